/*
 * Binds one recommended lesson row: initView inflates the row and finds its views. refreshView
 * shows the course title, a watch count in units of ten thousand and the cover image, highlights
 * the row that is playing and sets the click handler. That handler asks the RecommendContract
 * listener, passed in as extra data, to switch lessons.
 */
package com.evdanix.living_sdk.living.holder;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.LivingToast;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;
import com.evdanix.living_sdk.living.ui.vod.recommend.RecommendContract;
import com.evdanix.living_sdk.living.util.LivingUtil;
import com.duiaextral.ImageLoaderUtil;

public class RecommendHolder<T> extends BaseHolder<T> {
    private static final String TAG = "RecommendHolder";
    private ImageView view_pic;
    private TextView view_title;
    private TextView view_num;
    private RelativeLayout rl_parent;
    RecommendContract.RCDataListener recListener;
    private RecommendTeacherLesson bean;
    private Activity context;
    public RecommendHolder(Activity context) {
        super(context);
        this.context=context;
    }

    @Override
    public void refreshView() {
        bean= (RecommendTeacherLesson) getData();
        recListener=(RecommendContract.RCDataListener)getOtherData();
        // A null bean stops binding and leaves the views as they were; the listener is still read
        // before this check.
        if(null==bean)return;
        view_title.setText(bean.getCourseTitle());
        // Rounds up to whole thousands: 123456 becomes 124, then live/10 shows "12.4万"; a count
        // from 1 to 1000 shows "0.1万".
        double live=Math.ceil((int)bean.getWacthCount()/1000.0);
        view_num.setText(String.valueOf(live/10) + "万");
        view_pic.setTag(getP());
        ImageLoaderUtil.displayImage(LivingUtil.getHttpUrl(bean.getCourseCover()),view_pic,R.drawable.living_item_recommend_cover);
        // The row turns grey only when its course id matches getVodMsg and its position is the
        // current play index, so other rows of the same course stay white.
        if(bean.getCourseId().equals(recListener.getVodMsg())&&recListener.getCurrentPlayIndex()==getP()){
            rl_parent.setBackgroundColor(0xfff0f0f0);
        }else {
            rl_parent.setBackgroundColor(Color.WHITE);
        }
        setItemOnlcik();
    }

    private void setItemOnlcik() {
        rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection only a toast is shown; with one, clicking the row
                // already playing does nothing and any other row asks the listener to play this
                // position and course.
                if(LivingUtils.hasNetWorkConection(context)){
                    if(recListener.getCurrentPlayIndex()==getP()){
                        return;
                    }else{
                        recListener.changeLessonPlay(getP(),bean.getCourseId());
                    }
                }else{
                    LivingToast.showToast(context,context.getString(R.string.net_error_tip), 1);
                }
            }
        });
    }

    @Override
    public View initView(Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.living_item_recommend, null);
        //找到控件
        view_pic= (ImageView) view.findViewById(R.id.view_pic);
        view_title= (TextView) view.findViewById(R.id.view_title);
        view_num= (TextView) view.findViewById(R.id.view_num);
        rl_parent= (RelativeLayout) view.findViewById(R.id.view_item_recommend_group);
        return view;
    }
}
