/*
 * Shows a grid or list of local image files, one per row, from a list of file-path strings.
 * onCreateViewHolder inflates the xxcj_img_item layout, and onBindViewHolder has Glide load the
 * file at that position into the row's ImageView.
 */
package com.garvanix.ynkfdx.main.xinxicaiji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garvanix.ynkfdx.R;

import java.io.File;
import java.util.ArrayList;

public class XxcjImgAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list reference, which may be
     * null; getItemCount copes with that case.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    public XxcjImgAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.xxcj_img_item, parent, false);
        return new ImgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImgViewHolder viewHolder = (ImgViewHolder) holder;
        // Each entry is taken as a filesystem path, and Glide loads it from that File.
        File file = new File(imagePaths.get(position));
        Glide.with(context)
                .load(file)
                .into(viewHolder.xxcj_img_item_img);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return imagePaths == null ? 0 : imagePaths.size();
    }

    private class ImgViewHolder extends RecyclerView.ViewHolder {
        private ImageView  xxcj_img_item_img;

        public ImgViewHolder(View itemView) {
            super(itemView);
            xxcj_img_item_img = itemView.findViewById(R.id.xxcj_img_item_img);
        }
    }
}
