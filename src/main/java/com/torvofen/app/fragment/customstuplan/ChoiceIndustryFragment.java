/*
 * Shows an industry grid for the chosen job and forwards the tapped IndustryBean to
 * IndustryListener. initData creates the adapter and attaches it to industryGrid, and loadData
 * wires the item clicks. showIndustries fills the adapter and sets the job label and the prompt
 * text. The host must call showIndustries only after initData, since it uses the adapter.
 */
package com.torvofen.app.fragment.customstuplan;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvofen.app.adapter.IndustryAdapter;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.IndustryBean;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.customview.NoScrollGridView;

import java.util.ArrayList;

public class ChoiceIndustryFragment extends BaseFragment {

    NoScrollGridView industryGrid;
    TextView jobText;
    ImageView teacherHead;
    TextView teacherText;

    IndustryAdapter adapter;
    IndustryListener listener;

    @Override
    protected void initData() {

        adapter = new IndustryAdapter(activity);
        industryGrid.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

        industryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(null != listener) {
                    // The item is read back from the grid's adapter at the clicked position and
                    // cast to IndustryBean.
                    listener.onIndustrySelected((IndustryBean)parent.getAdapter().getItem(position));
                }
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public void showIndustries(ArrayList<IndustryBean> industries, String jobName) {
        adapter.setData(industries);

        jobText.setText(jobName);
        // Four prompts are possible: a job name matching the literal below picks the industry
        // wording and any other picks the interest wording, and a non-empty nickname is put in
        // front with a full-width comma. jobName must not be null, as equals is called on it.
        if(TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getNickName())) {
            if(jobName.equals("行业会计")) {
                teacherText.setText("选择你的行业吧,方便我们为你量身定制学习计划");
            } else {
                teacherText.setText("选择你感兴趣的内容吧,方便我们为你量身定制学习计划");
            }
        } else {
            if(jobName.equals("行业会计")) {
                teacherText.setText(UserManager.getInstance().getUserInfo().getNickName()+"，选择你的行业吧,方便我们为你量身定制学习计划");
            } else {
                teacherText.setText(UserManager.getInstance().getUserInfo().getNickName()+"，选择你感兴趣的内容吧,方便我们为你量身定制学习计划");
            }

        }
    }

    public void setListener(IndustryListener listener) {
        this.listener = listener;
    }

    public interface IndustryListener {
        public void onIndustrySelected(IndustryBean industry);
    }

}
