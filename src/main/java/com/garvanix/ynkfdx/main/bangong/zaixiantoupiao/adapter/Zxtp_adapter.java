/*
 * Candidate list with single selection. The selected field holds one position, or -1 for none.
 * setSelected stores a new position and redraws every row, and onBindViewHolder compares each
 * row's position with it to choose the background and whether the selected marker shows. A click
 * only reports the tagged position to the listener; the adapter selects nothing by itself, so the
 * listener must call setSelected. Avatars load through Glide, with img_normal used as both
 * placeholder and error image.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Zxtp_M;

import java.util.List;

/**
 * 投票候选人适配器，选中的人选高亮并标记“已选”
 */
public class Zxtp_adapter extends RecyclerView.Adapter<Zxtp_adapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Zxtp_M> items;
    private MyItemClickListener mOnItemClickListener = null;
    /**
     * -1 matches no adapter position, so no row is highlighted until setSelected is called with a
     * real index.
     */
    private int selected = -1;//选中的位置，-1 为未选

    public interface MyItemClickListener {
        void setOnclick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mTouxiang;
        TextView mName;
        TextView mXueyuan;
        TextView mSelected;

        public ViewHolder(View view) {
            super(view);
            mTouxiang = view.findViewById(R.id.zxtp_item_touxiang);
            mName = view.findViewById(R.id.zxtp_item_name);
            mXueyuan = view.findViewById(R.id.zxtp_item_xueyuan);
            mSelected = view.findViewById(R.id.zxtp_item_selected);
        }
    }

    public Zxtp_adapter(Context mContext, List<Zxtp_M> itemBeans) {
        this.mContext = mContext;
        this.items = itemBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Zxtp_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.zxtp_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Zxtp_adapter.ViewHolder holder, int position) {
        Zxtp_M bean = items.get(position);
        holder.mName.setText(bean.getName());
        holder.mXueyuan.setText(bean.getXueyuan());
        // The same default image shows while the avatar loads and when the load fails.
        Glide.with(mContext).load(bean.getTouxiang_path())
                .apply(new RequestOptions().fitCenter()
                        .placeholder(R.drawable.img_normal)
                        .error(R.drawable.img_normal))
                .into(holder.mTouxiang);
        boolean isSelected = position == selected;
        // Both branches set a value, so a recycled row never keeps the highlight of the item it
        // showed before.
        holder.itemView.setBackgroundResource(isSelected ? R.drawable.office_item_selected : R.drawable.office_item_normal);
        // INVISIBLE rather than GONE keeps the marker's space, so a row does not change width when
        // it is selected.
        holder.mSelected.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Reports the position from the last bind, the same pattern the list adapter uses.
            mOnItemClickListener.setOnclick(v, (Integer) v.getTag());
        }
    }

    public void SetOnClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 选中一个人选（单选）
     */
    public void setSelected(int position) {
        // Example: with 0 selected, setSelected(2) makes row 0 normal and row 2 highlighted once
        // notifyDataSetChanged rebinds the visible rows; passing -1 clears the selection.
        selected = position;
        notifyDataSetChanged();
    }
}
