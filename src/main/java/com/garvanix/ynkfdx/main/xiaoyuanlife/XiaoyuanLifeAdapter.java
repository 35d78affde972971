/*
 * Shows a list of ModuleInfoModel entries, each with a name, a logo loaded by Glide and a count
 * badge. The adapter is itself the click listener on every item view. onBindViewHolder stores each
 * item's position as its view's tag, and onClick reads it back and forwards the view and position
 * to the GnItemClickListener given through setOnItemClickListener.
 */
package com.garvanix.ynkfdx.main.xiaoyuanlife;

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
import com.garvanix.ynkfdx.login.bean.ModuleInfoModel;

import java.util.ArrayList;

public class XiaoyuanLifeAdapter extends RecyclerView.Adapter<XiaoyuanLifeAdapter.ViewHolder> implements View.OnClickListener{
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Must be set before any item is clicked, because onClick calls it without a null check.
     */
    private GnItemClickListener mOnItemClickListener=null;

    public XiaoyuanLifeAdapter(Context context, ArrayList<ModuleInfoModel> moduleInfoList) {
        this.mContext = context;
        this.moduleInfoList = moduleInfoList;
        inflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.work_recycler_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ModuleInfoModel p = moduleInfoList.get(position);
        holder.name.setText(p.getMkName());
        Glide.with(mContext).load(p.getLogoPath())
                .apply(new RequestOptions().fitCenter().placeholder(R.drawable.img_normal).error(R.drawable.img_normal)).into(holder.icon);
        // The badge is hidden only for the exact string "0"; any other value, including null,
        // keeps it visible, so "3" shows 3.
        if ("0".equals(p.getDspsl())) {
            holder.xmgl_num.setVisibility(View.GONE);
        } else {
            holder.xmgl_num.setVisibility(View.VISIBLE);
            holder.xmgl_num.setText(p.getDspsl());
        }
        // Rewritten on every bind, so a recycled view carries its current position rather than the
        // one it was created with.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no items.
        return (moduleInfoList == null) ? 0 : moduleInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView xmgl_num;
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.work_item_name);
            xmgl_num = itemView.findViewById(R.id.work_item_num);
            icon = itemView.findViewById(R.id.work_item_icon);
        }
    }
    public interface GnItemClickListener{
        public void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(GnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }
    @Override
    public void onClick(View view) {
        mOnItemClickListener.onItemClick(view, (int)view.getTag());
    }
}
