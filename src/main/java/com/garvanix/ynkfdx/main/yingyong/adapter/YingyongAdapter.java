/*
 * Shows each ModuleInfoModel as a grid cell with a name, an icon fetched with Glide and an
 * optional count badge. onBindViewHolder stores the position as the cell's tag. The single
 * OnClickListener shared by all cells reads that tag back and reports the position to the
 * registered GnItemClickListener. The constructor keeps the list it is given, so later changes to
 * that list show only after the adapter is notified.
 */
package com.garvanix.ynkfdx.main.yingyong.adapter;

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

import java.text.MessageFormat;
import java.util.ArrayList;

public class YingyongAdapter extends RecyclerView.Adapter<YingyongAdapter.ViewHolder> implements View.OnClickListener {



    /**
     * Replaced by the constructor's list; it may be null, and getItemCount then reports zero
     * items.
     */
    public ArrayList<ModuleInfoModel> moduleInfoList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    //定义回调接口
    private GnItemClickListener mOnItemClickListener = null;

    public YingyongAdapter(Context context, ArrayList<ModuleInfoModel> moduleInfoList) {
        this.mContext = context;
        this.moduleInfoList = moduleInfoList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public YingyongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is the click listener of every cell, so no listener is created per
        // holder.
        View v = inflater.inflate(R.layout.work_recycler_item, parent, false);
        // 将创建的View注册点击事件
        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        ModuleInfoModel item = moduleInfoList.get(position);

        holder.name.setText(item.getMkName());
        String yxlogin = "portal.example";
        String path = "http://{0}/yingxin/LoginAction.do";
        path = MessageFormat.format(path, yxlogin);

        // The icon URL is the formatted base path with the module's logoPath appended directly,
        // with no separator added.
        String mPath = path + item.getLogoPath();
        // Default request with the generic placeholder. For positions 0 to 6 the switch below
        // starts a second request into the same ImageView with a placeholder and error drawable
        // for that position, so only cells from position 7 on keep the generic one.
        Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.img_normal).error(R.drawable.img_normal)).into(holder.icon);

        switch (position) {
            case 0: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.tzgg).error(R.drawable.tzgg)).into(holder.icon);
                break;
            }
            case 1: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.xxcj).error(R.drawable.xxcj)).into(holder.icon);
                break;
            }
            case 2: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.zxdksq).error(R.drawable.zxdksq)).into(holder.icon);
                break;
            }
            case 3: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.hjxfsq).error(R.drawable.hjxfsq)).into(holder.icon);
                break;
            }
            case 4: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.xsf).error(R.drawable.xsf)).into(holder.icon);
                break;
            }
            case 5: {

                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.ybtjjf).error(R.drawable.ybtjjf)).into(holder.icon);
                break;
            }
            case 6: {
                Glide.with(mContext).load(mPath).apply(new RequestOptions().fitCenter().placeholder(R.drawable.bdxx).error(R.drawable.bdxx)).into(holder.icon);
                break;
            }
        }


        // The badge is hidden only for the exact string "0"; any other value, including null or
        // "00", makes it visible with that text.
        if("0".equals(item.getDspsl())){
            holder.xmgl_num.setVisibility(View.GONE);
        }else{
            holder.xmgl_num.setVisibility(View.VISIBLE);
            holder.xmgl_num.setText(item.getDspsl());
        }

        // onClick reads this tag back and casts it to int, so it must stay an Integer.
        holder.itemView.setTag(position);

    }


    @Override
    public int getItemCount() {
        return moduleInfoList == null ? 0 : moduleInfoList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView xmgl_num;
        public ImageView icon;

        /**
         * Looks up the three child views once per holder, so binding does not search the item
         * layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.work_item_name);
            xmgl_num = itemView.findViewById(R.id.work_item_num);
            icon = itemView.findViewById(R.id.work_item_icon);
        }


    }
    /**
     * 定义点击事件接口
     */
    public interface GnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * RecyclerView 点击事件触发,执行回调。
     */
    @Override
    public void onClick(View v) {
        // getTag()拿到view对应的position
        if (mOnItemClickListener != null) {
            // Clicks are ignored until setOnItemClickListener has supplied a listener.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 提供set方法供调用者设置点击事件的监听
     */
    public void setOnItemClickListener(GnItemClickListener listener) {
        // 赋值变量，方便后面调用
        this.mOnItemClickListener = listener;
    }
}
