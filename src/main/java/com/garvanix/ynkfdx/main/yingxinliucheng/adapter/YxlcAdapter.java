/*
 * Draws the list of process steps as numbered rows in a RecyclerView. Each bind tints the number
 * badge by step status, shows or hides the description, and attaches the click listener if one is
 * set. The constructor keeps the caller's list reference as is, so the adapter shows whatever that
 * list holds at bind time. The listener is read during binding, so it should be set before the
 * rows are first bound.
 */
package com.garvanix.ynkfdx.main.yingxinliucheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.yingxinliucheng.Model.Yxlc_M;
import com.garvanix.ynkfdx.util.Validate;

import java.util.ArrayList;
import java.util.List;

public class YxlcAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The empty list is replaced by whatever the constructor receives, which may be null;
     * getItemCount guards that case.
     */
    private List<Yxlc_M> list=new ArrayList<>();
    public YxlcAdapter(Context mContext, List<Yxlc_M> list) {
        this.mContext=mContext;
        this.list = list;
    }
    //创建新 View，被 LayoutManager 所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.yxlc_item, parent, false);
        return new YxlcTypeViewHolder(v);
    }
    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        YxlcTypeViewHolder viewHolder = (YxlcTypeViewHolder) holder;
        // mutate() gives this row its own copy of the background, so changing its colour does not
        // recolour other rows sharing the same drawable. The cast assumes the layout gives the
        // number view a shape background.
        GradientDrawable myDrawable= (GradientDrawable) viewHolder.yxlc_item_number.getBackground().mutate();
        // Status "1" shows the highlight view behind a green badge. Otherwise the highlight is
        // hidden: "0" gives a grey badge, and anything else, including "2" and null, stays green.
        if("1".equals(list.get(position).getLczt())){
            viewHolder.yxlc_item_numberbg.setVisibility(View.VISIBLE);
            myDrawable.setColor(Color.parseColor("#58c241"));
        }else{
            viewHolder.yxlc_item_numberbg.setVisibility(View.INVISIBLE);
            if("0".equals(list.get(position).getLczt())){
                myDrawable.setColor(Color.parseColor("#999999"));
            }else{
                myDrawable.setColor(Color.parseColor("#58c241"));
            }
        }
        // The displayed number is position plus one, so the row at position 0 shows "1".
        viewHolder.yxlc_item_number.setText(""+(position+1));
        viewHolder.yxlc_item_lcmc.setText(list.get(position).getLcmc());
        if(Validate.noNull(list.get(position).getLcsm())){
            // A description of exactly "T" is treated as a marker and hides the text rather than
            // showing it.
            if("T".equals(list.get(position).getLcsm())){
                viewHolder.yxlc_item_lcsm.setVisibility(View.GONE);
            }else{
                viewHolder.yxlc_item_lcsm.setVisibility(View.VISIBLE);
                viewHolder.yxlc_item_lcsm.setText(list.get(position).getLcsm());
            }
        }else{
            viewHolder.yxlc_item_lcsm.setVisibility(View.GONE);
        }
        // The text colour is set on every bind because holders are recycled and would otherwise
        // keep the colour of an earlier row; "非必选" is shown in green.
        if(Validate.noNull(list.get(position).getLcsm())&&"非必选".equals(list.get(position).getLcsm())){
            viewHolder.yxlc_item_lcsm.setTextColor(Color.parseColor("#58c241"));
        }else{
            viewHolder.yxlc_item_lcsm.setTextColor(Color.parseColor("#333333"));
        }
        // Rows bound before setOnItemClickListener is called get no click handler until they are
        // bound again. The callback receives the position captured at bind time.
        if (listener!= null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is drawn.
        return list == null ? 0 : list.size();
    }

    private class YxlcTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView yxlc_item_number,yxlc_item_numberbg,yxlc_item_lcmc,
                yxlc_item_lcsm;
        public YxlcTypeViewHolder(View itemView) {
            super(itemView);
            yxlc_item_numberbg=itemView.findViewById(R.id.yxlc_item_numberbg);
            yxlc_item_number=itemView.findViewById(R.id.yxlc_item_number);
            yxlc_item_lcmc=itemView.findViewById(R.id.yxlc_item_lcmc);
            yxlc_item_lcsm=itemView.findViewById(R.id.yxlc_item_lcsm);
        }
    }
    //itemClick的回调接口
    public interface ItemCilckListener {
        void onItemClick(View v, int position);
    }
    private ItemCilckListener listener;

    public void setOnItemClickListener(ItemCilckListener listener) {
        this.listener = listener;
    }
}
