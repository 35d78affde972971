/*
 * RecyclerView adapter for a flat contact list, showing each ChildBean's avatar, name, zw and
 * phone. Like the vote list, it attaches itself as the click listener when each view is created,
 * stores the position as the view tag on bind, and passes that tag to the registered
 * MyItemClickListener.
 */
package com.garvanix.ynkfdx.main.tongxunlu.adapter;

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
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.util.Validate;

import java.util.List;

/**
 * 通讯录列表适配器：头像、姓名、职务、电话
 */
public class Txl_adapter extends RecyclerView.Adapter<Txl_adapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ChildBean> items;
    private MyItemClickListener mOnItemClickListener = null;

    public interface MyItemClickListener {
        void setOnclick(View v, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mName;
        TextView mZw;
        TextView mPhone;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.txl_item_img);
            mName = view.findViewById(R.id.txl_item_name);
            mZw = view.findViewById(R.id.txl_item_zw);
            mPhone = view.findViewById(R.id.txl_item_phone);
        }
    }

    public Txl_adapter(Context mContext, List<ChildBean> itemBeans) {
        this.mContext = mContext;
        this.items = itemBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Txl_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.txl_item, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Txl_adapter.ViewHolder holder, int position) {
        ChildBean bean = items.get(position);
        holder.mName.setText(bean.getName());
        // Null zw and phone are replaced by an empty string, so recycled rows do not keep the
        // previous contact's text.
        holder.mZw.setText(Validate.isNullTodefault(bean.getZw(), ""));
        holder.mPhone.setText(Validate.isNullTodefault(bean.getPhone(), ""));
        // Glide shows img_normal while loading and when the image path cannot be loaded.
        Glide.with(mContext).load(bean.getTximage())
                .apply(new RequestOptions().fitCenter()
                        .placeholder(R.drawable.img_normal)
                        .error(R.drawable.img_normal))
                .into(holder.mIcon);
        // onClick reads this value back, so it is the position from the most recent bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Clicks are dropped while no listener has been set.
            mOnItemClickListener.setOnclick(v, (Integer) v.getTag());
        }
    }

    public void SetOnClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
