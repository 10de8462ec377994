/*
 * Shows RandomCourse items in a RecyclerView, each with a cover and a title. setCourses replaces
 * the whole set and redraws everything. A row click goes to the shared ItemClickCallbacks listener
 * with the row's current adapter position.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.RandomCourse;
import com.torvofen.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended courses of the home page, in a grid: cover and title.
 */
public class CourseAdapter2 extends RecyclerView.Adapter<CourseAdapter2.Holder> {

    private final Context context;
    /**
     * The adapter's own list. setCourses copies into it and never keeps the caller's list.
     */
    private final List<RandomCourse> courses = new ArrayList<>();
    private ItemClickCallbacks.OnItemClickListener onItemClickListener;

    public CourseAdapter2(Context context) {
        this.context = context;
    }

    public void setCourses(List<RandomCourse> list) {
        // Clearing before adding makes this a replace, not an append. list must not be null.
        courses.clear();
        courses.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickCallbacks.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_course2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        RandomCourse course = courses.get(position);
        if (course.getCoverUrl() != null) {
            holder.coverView.setImageURI(ImageUtils.toUri(course.getCoverUrl()));
        } else {
            // A null Uri clears a recycled cell, so it does not keep the cover of its previous
            // course.
            holder.coverView.setImageURI((Uri) null);
        }
        holder.titleText.setText(course.getTitle());
        // Each bind sets a new click listener, replacing the one left from the item this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener is read when the click happens, and the position is the
                    // holder's current one, not the one it was bound with.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Holds the cover and title views found once when the row is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView coverView;
        final TextView titleText;

        Holder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_course2_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_course2_title);
        }
    }
}
