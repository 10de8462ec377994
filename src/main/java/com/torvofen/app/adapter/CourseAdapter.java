/*
 * Shows courses in a RecyclerView and grows page by page. addCourses appends a page and announces
 * only the inserted range, and clear empties the list with a full redraw. Each bound row shows a
 * cover, a title and a study-count label. A row click goes to the listener with the holder's
 * current adapter position.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.bean.Course;
import com.torvofen.app.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A course list, page after page: cover, title and how many studied each course.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    /**
     * Owned by the adapter. addCourses copies items into it, so the caller's list can be reused
     * afterwards.
     */
    private final List<Course> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CourseAdapter(Context context) {
        this.context = context;
    }

    public Course getItem(int position) {
        return data.get(position);
    }

    public void addCourses(List<Course> courses) {
        // The start index is the size before adding. With 20 items and a page of 10, positions 20
        // to 29 are announced as inserted. courses must not be null.
        int start = data.size();
        data.addAll(courses);
        notifyItemRangeInserted(start, courses.size());
    }

    public void clear() {
        data.clear();
        // A full refresh is needed here because no removed range is reported.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        Course course = data.get(position);
        // Views are recycled, so a course with no cover must clear the image. Otherwise the
        // picture of the row this holder showed before would stay.
        if (course.getCoverUrl() != null) {
            holder.coverView.setImageURI(ImageUtils.toUri(course.getCoverUrl()));
        } else {
            holder.coverView.setImageURI((String) null);
        }
        holder.titleText.setText(course.getTitle());
        // The count is followed by a fixed suffix, e.g. 120 shows as 120人学习.
        holder.studyNumText.setText(course.getStudyNum() + "人学习");
        // The listener is read at click time, not bind time, so one set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is asked at click time because the bound position can be stale
                    // after insertions above this row.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the child views once per created row, so binding does not search the view tree
     * again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView coverView;
        final TextView titleText;
        final TextView studyNumText;

        Holder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_course_cover);
            titleText = (TextView) itemView.findViewById(R.id.tv_course_title);
            studyNumText = (TextView) itemView.findViewById(R.id.tv_course_study_num);
        }
    }
}
