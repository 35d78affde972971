/*
 * RecyclerView adapter for the vote and questionnaire list, where each row shows a name and a
 * college. The adapter itself is the click listener, attached once to each row view when it is
 * created. Every bind stores the row's position as the view tag, and onClick reads that tag back
 * and passes it to the registered MyItemClickListener.
 */
package com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.bangong.zaixiantoupiao.bean.Tpgl_M;
import com.garvanix.ynkfdx.util.Validate;

import java.util.List;

/**
 * 在线投票、问卷调查列表适配器
 */
public class TpglListAdapter extends RecyclerView.Adapter<TpglListAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<Tpgl_M> items;
    /**
     * Stays null until setOnItemClickListener is called, so clicks before then do nothing.
     */
    private MyItemClickListener mOnItemClickListener = null;

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mXueyuan;

        public ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.tpgl_item_name);
            mXueyuan = view.findViewById(R.id.tpgl_item_xueyuan);
        }
    }

    public TpglListAdapter(Context mContext, List<Tpgl_M> itemBeans) {
        this.items = itemBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public TpglListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.tpgl_list_item, parent, false);
        // Attached once per created view rather than on every bind, because the same adapter
        // instance handles all rows.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TpglListAdapter.ViewHolder holder, int position) {
        Tpgl_M bean = items.get(position);
        holder.mName.setText(Validate.isNullTodefault(bean.getName(), ""));
        holder.mXueyuan.setText(Validate.isNullTodefault(bean.getXueyuan(), ""));
        // 点击时按 tag 取位置
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of causing an error.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag holds the position from the last bind; for example, a row bound at position
            // 3 reports 3 until it is bound again.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
