/*
 * Binds a list of ModuleInfoModel entries to grid cells that show a name, an icon loaded with
 * Glide and a count badge, and turns a tap on a cell into a callback with that cell's position.
 * Every row view gets the adapter itself as its click listener. onBindViewHolder stores the
 * position as the view's tag, and onClick reads it back for the GnItemClickListener set by the
 * owner.
 */
package com.garvanix.ynkfdx.main.bangong;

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

/**
 * Description: 功能菜单适配器
 */

public class BangongAdapter extends RecyclerView.Adapter<BangongAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Holds the caller's list object itself; it may be null, which getItemCount treats as empty.
     */
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();
    /**
     * Starts null; setOnItemClickListener must be called before any cell is tapped, since onClick
     * calls it without a check.
     */
    private GnItemClickListener mOnItemClickListener = null;
    private LayoutInflater inflater;

    public BangongAdapter(Context cont, ArrayList<ModuleInfoModel> moudles) {
        this.mContext = cont;
        this.moduleInfoList = moudles;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public BangongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.work_recycler_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One listener serves all rows; the position it needs comes from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(BangongAdapter.ViewHolder holder, int position) {
        ModuleInfoModel p = moduleInfoList.get(position);

        //设置主题菜单
        holder.name.setText(p.getMkName());

        // The placeholder shows while loading, and the same image stays when the logo fails to
        // load.
        Glide.with(mContext).load(p.getLogoPath())
                .apply(new RequestOptions().fitCenter()
                        .placeholder(R.drawable.img_normal)//图片加载出来前，显示的图片
                        .error(R.drawable.img_normal)//图片加载失败后，显示的图片
                )
                .into(holder.icon);

        // The badge hides only for the exact text "0"; any other value, for example "4", is shown
        // as given.
        if ("0".equals(p.getDspsl())) {
            holder.xmgl_num.setVisibility(View.GONE);
        } else {
            holder.xmgl_num.setVisibility(View.VISIBLE);
            holder.xmgl_num.setText(p.getDspsl());
        }

        // Set again on every bind because recycled views move between positions; onClick relies on
        // it.
        holder.itemView.setTag(position);

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView xmgl_num;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.work_item_name);
            xmgl_num = itemView.findViewById(R.id.work_item_num);
            icon = itemView.findViewById(R.id.work_item_icon);

        }
    }

    @Override
    public int getItemCount() {
        return moduleInfoList == null ? 0 : moduleInfoList.size();
    }

    @Override
    public void onClick(View v) {
        mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    /**
     * 自定义item的监听器
     */
    public interface GnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(GnItemClickListener listener) {
        mOnItemClickListener = listener;
    }


}
