/*
 * Shows CoursesBean entries in an AdapterView, each row with a cover, title, stage label and
 * percent label. setData copies the given list, with null meaning empty, and redraws. Row ids come
 * from each course's id.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.bean.CoursesBean;
import com.torvofen.app.util.ImageUtils;

import java.util.ArrayList;

/**
 * The courses of the current study plan, one stage a row: cover, title, stage and progress.
 */
public class PlanAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<CoursesBean> data = new ArrayList<>();

    public PlanAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<CoursesBean> courses) {
        data.clear();
        if (courses != null) {
            data.addAll(courses);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CoursesBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two courses with the same id get the same row id.
        return data.get(position).getCourseId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout's own row parameters
            // apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_plan_course, parent, false);
        }
        CoursesBean course = data.get(position);
        // The child views are looked up on every call, because no holder is cached on the row.
        SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_plan_course_cover);
        TextView title = (TextView) convertView.findViewById(R.id.tv_plan_course_title);
        TextView stage = (TextView) convertView.findViewById(R.id.tv_plan_course_stage);
        TextView percent = (TextView) convertView.findViewById(R.id.tv_plan_course_percent);
        if (course.getCoverUrl() != null) {
            cover.setImageURI(ImageUtils.toUri(course.getCoverUrl()));
        } else {
            // A recycled row with no cover URL has its old picture cleared.
            cover.setImageURI((String) null);
        }
        title.setText(course.getCourseTitle());
        // E.g. stage number 2 shows 第2阶段, and a percentage of 40 shows 40%.
        stage.setText("第" + course.getStageNO() + "阶段");
        percent.setText(course.getPercentage() + "%");
        return convertView;
    }
}
