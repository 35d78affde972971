/*
 * Turns a list of FormType notices into rows showing a title, a time and a colored circular badge.
 * The badge's color and label come from the zt status code. The adapter itself is the click
 * listener on every row view. Binding stores each row's position as the view's tag, and onClick
 * reads it back to call the registered OnItemClickListener. The list is the caller's reference, so
 * the caller's changes show after notifyDataSetChanged.
 */
package com.garvanix.ynkfdx.main.yingyong.tongzhi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.main.yingyong.tongzhi.model.FormType;

import java.util.ArrayList;
import java.util.List;

public class FormTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * The initializer is replaced in the constructor. If the caller passes null, getItemCount
     * reports zero rows.
     */
    private List<FormType> list = new ArrayList<>();

    public FormTypeAdapter(Context context, List<FormType> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.formtype_text_tzgg, parent, false);
        FormTypeViewHolder hold = new FormTypeViewHolder(layout);
        // One shared listener serves all rows; the row is told apart by the tag set in
        // onBindViewHolder.
        layout.setOnClickListener(this);
        return hold;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FormTypeViewHolder hold = (FormTypeViewHolder) holder;
        hold.tzgg_item_title_tv.setText(list.get(position).getMc());
        hold.tzgg_item_time_tv.setText(list.get(position).getSj());
        //实现圆形的背景
        GradientDrawable myDrawable = (GradientDrawable) hold.tzgg_item_circle_tv.getBackground().mutate();
        // zt "1" gives an orange "其他" badge, "2" a blue "学院" badge and "3" an orange "宿管审核" badge.
        // Any other value changes neither color nor text.
        if (list.get(position).getZt().equals("1")) {
            myDrawable.setColor(Color.parseColor("#FF6E02"));
            hold.tzgg_item_circle_tv.setText("其他");
        } else if (list.get(position).getZt().equals("2")) {
            myDrawable.setColor(Color.parseColor("#46A3FF"));
            hold.tzgg_item_circle_tv.setText("学院");
        } else if (list.get(position).getZt().equals("3")) {
            myDrawable.setColor(Color.parseColor("#FF6E02"));
            hold.tzgg_item_circle_tv.setText("宿管审核");
        }
        // The position is boxed to Integer here and unboxed by the cast in onClick.
        holder.itemView.setTag(position);
    }

    private class FormTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView tzgg_item_circle_tv, tzgg_item_title_tv, tzgg_item_time_tv;

        public FormTypeViewHolder(View itemView) {
            super(itemView);
            tzgg_item_circle_tv = itemView.findViewById(R.id.tzgg_item_circle_tv);
            tzgg_item_title_tv = itemView.findViewById(R.id.tzgg_item_title_tv);
            tzgg_item_time_tv = itemView.findViewById(R.id.tzgg_item_time_tv);
        }
    }


    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The cast relies on onBindViewHolder having set an Integer tag on this view. Without
            // a registered listener, taps do nothing.
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
