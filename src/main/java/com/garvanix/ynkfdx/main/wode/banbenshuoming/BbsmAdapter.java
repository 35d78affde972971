/*
 * Adapts a list of strings to a RecyclerView with one text row per entry. Each row is inflated
 * from bbsm_item, and its text view is found once, in the holder.
 */
package com.garvanix.ynkfdx.main.wode.banbenshuoming;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;

import java.util.List;

/**
 * 版本说明列表适配器，每行显示一条说明
 */
public class BbsmAdapter extends RecyclerView.Adapter<BbsmAdapter.ViewHolder> {

    /**
     * Held by reference, so the row count follows this list. A null list shows no rows.
     */
    private List<String> list;
    private LayoutInflater inflater;

    public BbsmAdapter(Context context, List<String> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View v = inflater.inflate(R.layout.bbsm_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.bbsm_item_text);
        }
    }
}
