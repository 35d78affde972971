/*
 * Shows a list of ChildBean entries in a RecyclerView, inflating one row layout per holder and
 * filling the name, zw and phone text views when a row is bound. Row clicks go through the adapter
 * itself: each bound row carries its position as the view tag, and onClick passes that tag to the
 * listener set with setOnItemClickListener.
 */
package com.garvanix.ynkfdx.main.tongxunlu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.tongxunlu.bean.ChildBean;
import com.garvanix.ynkfdx.util.Validate;

import java.util.List;

public class TxlSearchAdapter extends RecyclerView.Adapter<TxlSearchAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference and not copied, so the caller's later edits show after a notify call; a
     * null list gives zero rows.
     */
    private List<ChildBean> items;
    private MyItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mChildName;
        TextView mBumen;
        TextView mZhiwu;
        ImageView mIcon;

        public ViewHolder(View view) {
            super(view);
            mIcon = view.findViewById(R.id.img);
            mChildName = view.findViewById(R.id.item_name);
            mBumen = view.findViewById(R.id.item_bumen);
            mZhiwu = view.findViewById(R.id.item_zhiwu);
        }
    }

    public TxlSearchAdapter(Context mContext, List<ChildBean> itemBeans) {
        this.mContext = mContext;
        this.items = itemBeans;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public TxlSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets RecyclerView add the row itself, while parent still
        // supplies the layout params.
        View v = inflater.inflate(R.layout.child, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One adapter-wide listener serves every row, since the row is told apart later by its
        // tag.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(TxlSearchAdapter.ViewHolder holder, int position) {
        ChildBean bean = items.get(position);

        holder.mChildName.setText(bean.getName());
        // An empty or missing zw shows nothing. mBumen shows zw, and mZhiwu shows the phone.
        if (Validate.isNull(bean.getZw())) {
            holder.mBumen.setText(Validate.isNullTodefault(bean.getZw(), ""));
        } else {
            // A present zw is wrapped in full-width brackets after two leading spaces.
            holder.mBumen.setText("  （" + Validate.isNullTodefault(bean.getZw(), "") + "）");
        }
        holder.mZhiwu.setText(Validate.isNullTodefault(bean.getPhone(), ""));

        // The position stored here is read back in onClick, and it is the position as of this
        // bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag that onBindViewHolder stored on the row view.
        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
