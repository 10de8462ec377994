/*
 * Shows today's study minutes, the run of consecutive study days and the lecture to resume, and
 * starts that lecture's video on tap. Two sources feed the resume lecture. setLectureIds resolves
 * a Lecture through the upload manager from a list of ids, and setLecture stores a LectureBean
 * that is used only when no Lecture with a non-zero id is resolved. onResume redraws everything
 * from this stored state and the cached calendar JSON, while loadData wires the click handlers.
 * Both need the view fields that the subclass binds when the view is created.
 */
package com.torvofen.app.fragment.studyplan;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.AppUtil;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.LectureBean;
import com.torvofen.app.bean.StudyCalendarBean;
import com.torvofen.app.cache.CacheManager;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class StudyTimeFragment extends BaseFragment {

    TextView studyTimeText;
    TextView studyDayText;
    TextView allTimeText;
    TextView lastTimeTitleText;  //上次学到
    TextView immediatelyStudyText;
    TextView encourageText;
    /**
     * Fallback lecture, shown and played only when lecture is null or has id 0.
     */
    LectureBean lectureBean;
    RelativeLayout firstInLayout;
    ImageView closeFirstView;
    RelativeLayout immediatelyStudyLayout;
    TextView studyTimeAddText;  //学习时长后面的+
    /**
     * Resolved from lectureIds. It is kept across resumes, so an empty id list on a later resume
     * leaves the previous value in place.
     */
    Lecture lecture;
    ArrayList<Integer> lectureIds;
    /**
     * Keeps the last parsed value, so an empty cache string on a later resume leaves the previous
     * streak on screen instead of resetting it to 0.
     */
    StudyCalendarBean calendarBean = null;

    @Override
    protected void initData() {

    }

    /**
     * Does nothing until the views are bound.
     */
    public void showFirstInLayout() {
        if (firstInLayout != null) {
            firstInLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onResume() {
        // study time in minutes
        long timeLong = UploadServiceManager.getUploadManager(activity).getDayPlayVideotime(activity) / (1000 * 60L);
        // Less than one whole minute (59999 ms gives 0) uses rh_color21, and one minute or more
        // uses rh_color20.
        if (timeLong < 1) {
            studyTimeText.setTextColor(getResources().getColor(R.color.rh_color21));
        } else {
            studyTimeText.setTextColor(getResources().getColor(R.color.rh_color20));
        }
        // The display is capped at two digits. 125 minutes shows "99" with the plus marker
        // visible, while 99 minutes shows "99" with the marker hidden.
        if (timeLong > 99) {
            studyTimeText.setText("99");
            studyTimeAddText.setVisibility(View.VISIBLE);
        } else {
            studyTimeText.setText(timeLong + "");
            studyTimeAddText.setVisibility(View.GONE);
        }
        encourageText.setText(NetworkUtils.getEncourageText(timeLong));
        // The lecture is looked up again on every resume while ids are set, replacing any value
        // set earlier by setLectureIds.
        if (lectureIds != null && lectureIds.size() > 0) {
            LogUtils.log("StudyTimeFragment", "size" + lectureIds.size() + "number");
            lecture = UploadServiceManager.getUploadManager(getActivity()).getLastNewLecture(lectureIds, UserManager.getInstance().getUser().getId());
            if (lecture != null) {
                LogUtils.log("StudyTimeFragment", "222" + lecture.getLectureName());
            } else {
                LogUtils.log("StudyTimeFragment", "222null");
            }
        }
        if (lecture != null && lecture.getId() != 0) {
            LogUtils.log("StudyTimeFragment", "lecture");
            lastTimeTitleText.setText("第" + lecture.getLectureOrder() + "节" + "    " + lecture.getLectureName());
            // getVideoLength must hold a whole number, which toMinutes reads as seconds; otherwise
            // Long.parseLong throws NumberFormatException.
            long lectureLong = Long.parseLong(lecture.getVideoLength());
            allTimeText.setText("共" + toMinutes(lectureLong) + "分钟");
        } else {
            LogUtils.log("StudyTimeFragment", "lectureBeanNet_not_null");
            if (lectureBean != null) {
                lastTimeTitleText.setText("第" + lectureBean.getLectureOrder() + "节" + "    " + lectureBean.getLectureTitle());
                allTimeText.setText("共" + toMinutes(lectureBean.getLectureLength()) + "分钟");
            } else {
                LogUtils.log("StudyTimeFragment", "lectureBeanNet_null");
            }
        }
        // The JSON cached under "study_calendar" is parsed with Gson into StudyCalendarBean; an
        // empty or missing string skips parsing.
        String calendarStr = CacheManager.getInstance(activity).getString("study_calendar");
        if (!TextUtils.isEmpty(calendarStr)) {
            calendarBean = new Gson().fromJson(calendarStr, StudyCalendarBean.class);
        }
        if (calendarBean != null) {
            studyDayText.setText(calendarBean.getContinuityDays() + "");
            if (calendarBean.getContinuityDays() == 0) {
                studyDayText.setTextColor(getResources().getColor(R.color.rh_color21));
            } else {
                studyDayText.setTextColor(getResources().getColor(R.color.rh_color20));
            }
        } else {
            studyDayText.setText("0");
            studyDayText.setTextColor(getResources().getColor(R.color.rh_color21));
        }
        super.onResume();
    }

    /**
     * Integer division truncates, so 119 seconds gives 1 and 59 seconds gives 0.
     */
    public long toMinutes(long second) {
        return (second / 60);
    }

    @Override
    protected void loadData() {
        // throttleFirst lets the first tap through and drops further taps for the next 2 seconds,
        // so a double tap starts the video once.
        RxView.clicks(immediatelyStudyLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                MobclickAgent.onEvent(activity, "kj_xuexijihua_lijixx");
                // A resolved Lecture starts its course with 0 as the last argument, while the
                // fallback passes its own lecture id. With neither, the tap only records the
                // analytics event.
                if (lecture != null && lecture.getId() != 0) {
                    startVideo(lecture.getCourseId(), 0);
                } else if (lectureBean != null) {
                    startVideo(lectureBean.getCourseId(), lectureBean.getLectureId());
                }
            }
        });
        closeFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstInLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initViews() {

    }

    public void setLecture(LectureBean lectureBean) {
        LogUtils.log("LectureBean", "LectureBean1" + (lectureBean != null ? lectureBean.getLectureTitle() : null));
        this.lectureBean = lectureBean;
        LogUtils.log("LectureBean", "LectureBean2");
        // Text is written here only when the views are bound and no Lecture is resolved, so a
        // resolved Lecture keeps priority. Otherwise onResume draws it later.
        if (lectureBean != null && lastTimeTitleText != null && allTimeText != null && lecture == null) {
            LogUtils.log("LectureBean", "LectureBean3");
            lastTimeTitleText.setText("第" + this.lectureBean.getLectureOrder() + "节" + "    " + this.lectureBean.getLectureTitle());
            allTimeText.setText("共" + toMinutes(this.lectureBean.getLectureLength()) + "分钟");
        }
    }

    public void setLectureIds(ArrayList<Integer> ids) {
        lectureIds = ids;
        if (ids != null && ids.size() > 0) {
            LogUtils.log("StudyTimeFragment", "size" + String.valueOf(ids.get(0)));
            // Without an activity the lookup is skipped, but the ids are already stored, so
            // onResume resolves them later.
            if (activity != null) {
                lecture = UploadServiceManager.getUploadManager(activity).getLastNewLecture(ids, UserManager.getInstance().getUser().getId());
            }
            if (lecture != null && lastTimeTitleText != null && allTimeText != null) {
                lastTimeTitleText.setText("第" + lecture.getLectureOrder() + "节" + "    " + lecture.getLectureName());
                long lectureLong = Long.parseLong(lecture.getVideoLength());
                allTimeText.setText("共" + toMinutes(lectureLong) + "分钟");
            }
        }
    }

    /**
     * Builds the playback options for the current user and passes them, together with number, to
     * AppUtil.startVideo.
     */
    public void startVideo(int courseId, int number) {
        UserVideoInfo videoInfo = new UserVideoInfo();
        videoInfo.setUserId(UserManager.getInstance().getUser().getId());
        videoInfo.setCourseId(courseId);
        videoInfo.setDicCodeId(-1);
        videoInfo.setSkuId(1);
        // The broadcast action is "video" followed by this app's package name.
        videoInfo.setBroadCastAction("video" + getContext().getPackageName());
        // Users without vip info are sent as non-VIP.
        if (UserManager.getInstance().getUser().getVipInfo() != null) {
            videoInfo.setVipUser(UserManager.getInstance().getUser().getVipInfo().isVip());
        } else {
            videoInfo.setVipUser(false);
        }
        videoInfo.setDeleteXiaoNeng(false);
        videoInfo.setDeleteBaoban(false);
        videoInfo.setLoginOfDownload(true);
        videoInfo.setIsAllowDownload(true);
        videoInfo.setShowChapterName(false);
        videoInfo.setDeleteShare(false);
        videoInfo.setIsToListActivity(1);
        AppUtil.getInstance().startVideo(getActivity(), videoInfo, number);
    }
}
