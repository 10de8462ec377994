/*
 * Lists candidate jobs under a greeting header and forwards the PositionBean the user picks to
 * JobListener. initData builds the header, adds it to jobList and then attaches a new JobAdapter.
 * loadData routes the adapter's item callback to the listener. setJobs replaces the adapter's
 * data, so it needs initData to have run.
 */
package com.torvofen.app.fragment.customstuplan;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.adapter.JobAdapter;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.bean.PositionBean;
import com.torvofen.app.manager.UserManager;

import java.util.ArrayList;

public class ChoiceJobFragment extends BaseFragment {

    ListView jobList;

    JobAdapter adapter;

    JobListener listener;

    @Override
    protected void initData() {
        View head = View.inflate(activity, R.layout.item_job_head, null);
        TextView teacherText = (TextView)head.findViewById(R.id.tv_teacher_text);
        // An empty nickname gives the plain greeting; otherwise the nickname is placed after "Hi,"
        // and before a full-width comma.
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getNickName()))
            teacherText.setText("学习动力来源于清晰的目标，你梦想成为一名");
        else
            teacherText.setText("Hi,"+ UserManager.getInstance().getUserInfo().getNickName() + "，学习动力来源于清晰的目标，你梦想成为一名");

        // The header is added before setAdapter, the order that older ListView versions require.
        jobList.addHeaderView(head);
        adapter = new JobAdapter(activity);
        jobList.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        adapter.setJobItemListener(new JobAdapter.JobItemListener() {
            @Override
            public void onPositionSelected(PositionBean positionInfo) {

                if(null != listener) {
                    listener.onJobSelected(positionInfo);
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public void setJobs(ArrayList<ListPlanItemBean> jobs) {
        adapter.setData(jobs);
    }

    public void setListener(JobListener listener) {
        this.listener = listener;
    }

    public interface JobListener {
        public void onJobSelected(PositionBean position);
    }

}
