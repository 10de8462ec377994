/*
 * Shows a row of head images in a RecyclerView from a list of image URL strings. setData replaces
 * the list and redraws. Each bind passes the string at that position through ImageUtils.toUri into
 * the image view. Rows have no click handling.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Head images of users who study the same plan, in a row.
 */
public class StuHeadAdapter extends RecyclerView.Adapter<StuHeadAdapter.Holder> {

    private final Context context;
    private final List<String> data = new ArrayList<>();

    public StuHeadAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> headImages) {
        data.clear();
        // headImages must not be null. It is copied, so later changes to the caller's list are not
        // seen until setData runs again.
        data.addAll(headImages);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_stu_head, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each entry goes straight to ImageUtils.toUri with no null check here.
        holder.headView.setImageURI(ImageUtils.toUri(data.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView headView;

        Holder(View itemView) {
            super(itemView);
            headView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_stu_head);
        }
    }
}
