/*
 * Lists ListPlanItemBean groups in an AdapterView. Each row shows the group's category description
 * and, below it, one TextView per PositionBean of that group. Rows are recycled, so getView
 * rebuilds the job views on every call. A click on a job view hands that PositionBean to the
 * JobItemListener, which is read at click time and may be unset.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.bean.PositionBean;

import java.util.ArrayList;

/**
 * The jobs of the plan wizard: a row for each group, with a button for each of its jobs. A click
 * on a job is told to the JobItemListener.
 */
public class JobAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list. setData copies into it and treats null as empty.
     */
    private final ArrayList<ListPlanItemBean> groups = new ArrayList<>();
    private JobItemListener jobItemListener;

    public JobAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ListPlanItemBean> data) {
        groups.clear();
        if (data != null) {
            groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setJobItemListener(JobItemListener jobItemListener) {
        this.jobItemListener = jobItemListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ListPlanItemBean getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_job, null);
        }
        ListPlanItemBean group = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_job_group)).setText(group.getCategoryDesc());
        LinearLayout jobsLayout = (LinearLayout) convertView.findViewById(R.id.ll_jobs);
        // A recycled row still holds the previous group's job views. Without this removal they
        // would pile up under the new group.
        jobsLayout.removeAllViews();
        // A group whose job list is null shows only its title.
        if (group.getPositionBeens() != null) {
            // job is final, so each click listener captures its own PositionBean. A group with 3
            // jobs adds 3 views, each reporting a different job.
            for (final PositionBean job : group.getPositionBeens()) {
                // Built in code with default style and layout parameters, a fresh view on each
                // getView.
                TextView jobText = new TextView(context);
                jobText.setText(job.getCategoryDesc());
                jobText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (jobItemListener != null) {
                            jobItemListener.onPositionSelected(job);
                        }
                    }
                });
                jobsLayout.addView(jobText);
            }
        }
        return convertView;
    }

    public interface JobItemListener {
        void onPositionSelected(PositionBean positionInfo);
    }
}
