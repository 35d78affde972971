/*
 * RecyclerView adapter that shows each File_M as an item_choose_file row with its upper-cased
 * type, its title and a checkbox mirroring isChecked. A click passes the holder's current adapter
 * position to the registered listener. The adapter never changes the checked state itself, so the
 * listener must update the File_M (for example with toggle) and notify the adapter before the
 * checkbox can change.
 */
package com.garvanix.ynkfdx.choosefile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvanix.ynkfdx.R;
import com.garvanix.ynkfdx.choosefile.model.File_M;

import java.util.List;

/**
 * 选择文件列表：文件类型、文件名、选中状态；点击交给 onItemClickListener
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {
    private Context context;
    private List<File_M> list;
    private onItemClickListener listener;

    public FileListAdapter(Context context, List<File_M> list) {
        this.context = context;
        this.list = list;
    }

    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        File_M file = list.get(position);
        // toUpperCase needs a non-null type; File_M starts fileType as an empty string, so an item
        // whose type was never set shows blank.
        holder.type.setText(file.getFileType().toUpperCase());
        holder.title.setText(file.getFileTitle());
        // Set on every bind because recycled holders keep the previous item's checkbox state.
        holder.check.setChecked(file.isChecked());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when the click happens, so the position stays
                    // right after items are inserted or removed; it is -1 (NO_POSITION) if the row
                    // was removed before the click was handled.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because size is called on it
        // directly.
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView title;
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.file_item_type);
            title = itemView.findViewById(R.id.file_item_title);
            check = itemView.findViewById(R.id.file_item_check);
        }
    }
}
