/*
 * Shows a bottom-anchored feedback dialog where the user enters a phone number or email and a
 * message, and sends them to the server. onCreateView runs init, setParam, initView and
 * setListener in that order: setParam needs the window that init fetches, and setListener needs
 * the views that initView finds. Each onResume restores the saved phone number and may prefill the
 * message from keys in ShareUtil. Submitting checks both fields and then either asks for
 * confirmation or uploads logs and sends at once; the request runs on an io thread and its result
 * comes back on the main thread. When whereFrom is 0, the host must be VideoPlayActivity: its
 * fields are read, and its video is restarted when the dialog closes.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdanix.logupload.UpLoadLog;
import com.evdanix.unique_id.DuiaUniqueID;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.videoplay.VideoLayoutParams;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class Pop_complain extends DialogFragment implements TextWatcher, View.OnClickListener {
    private View complainView;
    private LinearLayout complain_close;
    private FrameLayout complain_fl_ext;

    public EditText complain_phone;
    /**
     * Key under which the last non-empty phone or email is kept in mACache, so it survives across
     * dialog instances.
     */
    private final String PHONE_KEY = "complainPhone";
    private EditText complain_content;
    private final String CONTENT_KEY = "complainContent";
    private TextView complain_wordsize;
    private Button complain_submit;
    private Window window;
    private Dialog dialog;
    private Activity context;
    private ACache mACache;

    /**
     * These keys are read from ShareUtil when the dialog resumes and on submit; of them, this
     * class writes only FEEDBACKSUCCESS_KEY, on resume and after a reply.
     */
    public static final String FAILUREMSG_KEY = "failureMsg";
    public static final String COMPLAINTYPE_KEY = "complainType";
    public static final String COMPLAINVIDEOID = "complainVideoId";

    public static final String ISCOMPLAIN_KEY = "iscomplain";
    public static final String FEEDBACKSUCCESS_KEY = "comfeedbacksucess";

    /**
     * 0 means the host is VideoPlayActivity, whose userVideoInfo and courseId are used on submit;
     * any other value uses this class's userVideoInfo and courseId fields.
     */
    private int whereFrom = 0;
    private UserVideoInfo userVideoInfo;
    private DownLoadVideoDao downLoadVideoDao;
    /**
     * Set only when the prefill finds a downloaded video; otherwise it stays 0 or keeps the last
     * value found.
     */
    private int courseId = 0 ;


    private int popHeight;

    public Pop_complain() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, for the no-title style
        // to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        init();
        setParam();
        initView();
        setListener();
        return complainView;
    }

    private void init() {
        context = getActivity();
        //缓存意见反馈
        mACache = ACache.get(new File(context.getFilesDir(), "myComplain"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        //用户信息
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        // getDialog is available here because DialogFragment builds its dialog before
        // onCreateView; setParam needs this window.
        window = getDialog().getWindow();
        complainView = View.inflate(context, R.layout.video_pop_complain, null);
        downLoadVideoDao = new DownLoadVideoDao(context);
    }

    private InputMethodLayout root_layout;

    private void initView() {
        root_layout = (InputMethodLayout) complainView.findViewById(R.id.complain_root_layout);
        complain_close = (LinearLayout) complainView.findViewById(R.id.complain_close);
        complain_fl_ext = (FrameLayout) complainView.findViewById(R.id.complain_fl_ext);
        complain_phone = (EditText) complainView.findViewById(R.id.complain_phone);
        complain_content = (EditText) complainView.findViewById(R.id.complain_content);
        complain_wordsize = (TextView) complainView.findViewById(R.id.complain_wordsize);
        complain_submit = (Button) complainView.findViewById(R.id.complain_submit);
    }

    private void setParam() {
        // Example: a 1920 px screen, a player height of 608, a status bar of 72 and 5dp equal to
        // 15 px give 1920 - 608 - 72 + 15 = 1255 px.
        popHeight = SSXUtils.getHeight(context) - VideoLayoutParams.computeContainerSize(context, 16, 9).height - SSXUtils.getStatusHeight(context)+SSXUtils.dip2px(context,5);//屏幕高-播放器高度-状态栏的高度+5dp
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // 设置window背景
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, popHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Pop显示输入法
     */
    private boolean isShowInput = false;

    /**
     * 点击事件接口
     */
    private void setListener() {
        complain_close.setOnClickListener(this);
        complain_submit.setOnClickListener(this);
        complain_content.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any success flag left by an earlier submission each time the dialog comes back to
        // the front.
        ShareUtil.saveBooleanData(context, Pop_complain.FEEDBACKSUCCESS_KEY, false);
        setViewContent();
    }

    private void setViewContent() {
        // An empty or missing cached value clears the field, so a phone number typed in a field
        // that no longer exists is not shown again.
        String complainPhone = mACache.getAsString(PHONE_KEY);
        if (!TextUtils.isEmpty(complainPhone)) {
            complain_phone.setText(complainPhone);
        } else {
            complain_phone.setText(null);
        }

        // The message is cleared on every resume; any unsent text is lost, and only the phone
        // number is cached by saveComplainStr.
        complain_content.setText(null);
        // The prefill is added only when ISCOMPLAIN_KEY is false, and false is also the default
        // when the key is unset.
        if (!ShareUtil.getBooleanData(context, Pop_complain.ISCOMPLAIN_KEY, false)) {
            StringBuilder sb = new StringBuilder();
            // Type 0 is the playing page. The parts are joined without separators: chapter "A",
            // lecture "B" and failure message "C" give "ABC" followed by the video hint string.
            if (ShareUtil.getIntegerData(context, Pop_complain.COMPLAINTYPE_KEY, 0) == 0) {//来自播放页面
                VideoListDao videoListDao = VideoListDao.getInstence(context);
                Lecture lectureBean = videoListDao.getLectureByLectureId(context, ShareUtil.getIntegerData(context, Pop_complain.COMPLAINVIDEOID, 0));
                // This cast requires the host activity to be VideoPlayActivity whenever the
                // complaint type is 0.
                if (!TextUtils.isEmpty(((VideoPlayActivity)context).chapterName)) {
                    sb.append(((VideoPlayActivity)context).chapterName);
                }
                if (lectureBean != null) {
                    sb.append(lectureBean.getLectureName());
                }
                sb.append(ShareUtil.getStringData(context, Pop_complain.FAILUREMSG_KEY, ""));
                sb.append(getString(R.string.video_complain_hint_video));
            } else {
                // Any other type looks up the downloaded video by the same id. If none is found,
                // the message stays empty and courseId is not changed.
                DownLoadVideo video = downLoadVideoDao.findByDuiaId(ShareUtil.getIntegerData(context, Pop_complain.COMPLAINVIDEOID, 0));
                if (video != null) {
                    courseId = video.getCourseId();
                    sb.append(video.getDiccodeName());
                    sb.append(video.getChapterName());
                    sb.append(video.getTitle());
                    sb.append(ShareUtil.getStringData(context, Pop_complain.FAILUREMSG_KEY, ""));
                    sb.append(getString(R.string.video_complain_hint_down));
                }
            }
            complain_content.setText(sb);
        }
        // setText also triggers afterTextChanged, but this call sets the counter even when no text
        // was set.
        setWordSize(getContentStr());
    }


    @Override
    public void onClick(View v) {
        // Closing saves the phone number before dismissing, so it is filled in the next time the
        // dialog opens.
        if (v.getId() == R.id.complain_close) {
            saveComplainStr();
            count = 0;
            isShowInput = false;
            if (whereFrom==0){
                Log.e("videostart", "吐槽");
                ((VideoPlayActivity)context).mVideoView.start();
            }
            dismiss();
        } else if (v.getId() == R.id.complain_submit) {
            requestSubmit();
        }
    }

    private void requestSubmit() {
        // Checks run in order: both fields must be non-empty, then the contact must pass either
        // the email check or the mobile check. Only then does ISCOMPLAIN_KEY choose the path.
        if (TextUtils.isEmpty(getContentStr()) || TextUtils.isEmpty(getPhoneStr())) {
            MyToast.showToast(context, "您需要填写联系方式和反馈内容后才可以提交", 0, 16, 0, 50);
            return;
        } else if (!SSXUtils.checkEmail(getPhoneStr()) && !SSXUtils.isMobileNO(getPhoneStr())) {
            MyToast.showToast(context, "请输入正确的邮箱或手机号", 0, 16, 0, 50);
            return;
        } else if (ShareUtil.getBooleanData(context, Pop_complain.ISCOMPLAIN_KEY, true)) {
            if (whereFrom==0){
                // For whereFrom 0 the sku, course and user ids come from the playing activity;
                // otherwise from the local user record and courseId.
                showAlertDialog(VideoUtils.getInstence().getAppType(),((VideoPlayActivity)context).userVideoInfo.getSkuId(), ((VideoPlayActivity)context).courseId, ((VideoPlayActivity)context).userVideoInfo.getUserId(), 1);
            }else {
                showAlertDialog(VideoUtils.getInstence().getAppType(), userVideoInfo.getSkuId(), courseId, userVideoInfo.getUserId(), 1);
            }
        } else {
            // With the flag false there is no confirmation: logs are uploaded and the feedback is
            // sent with route 2.
            if (whereFrom==0){
                complaiFunction(VideoUtils.getInstence().getAppType(),((VideoPlayActivity)context).userVideoInfo.getSkuId(), ((VideoPlayActivity)context).courseId, ((VideoPlayActivity)context).userVideoInfo.getUserId(), 1);
            }else {
                complaiFunction(VideoUtils.getInstence().getAppType(), userVideoInfo.getSkuId(), courseId, userVideoInfo.getUserId(), 1);
            }
        }
    }

    /**
     * 意见反馈提交
     *
     * @param appType   来源
     * @param skuId
     * @param courseId
     * @param userId
     * @param classify  问题分类
     */
    public void submitComplain(int appType, int skuId, int courseId, int userId, int classify, int whereFrom, String versionNum, String modelNum, String sysNum) {
        // The parameter whereFrom shadows the field and carries the route value, 1 or 2, from
        // clickEvent. Content and phone are read when the call is built, not when it completes.
        Observable<BaseModle> complainLesson = HttpServer.getKeTangHttp(context).collectFeedBack(appType, skuId, courseId, userId, classify, whereFrom, getContentStr(), 1, versionNum, modelNum, sysNum, getPhoneStr());
        //将被观察者和观察者联系起来
        Observer<BaseModle> observer = new Observer<BaseModle>() {
            @Override
            public void onError(Throwable e) {
                Log.e("Pop_complain", " submitComplain onError exception :"+e.toString());
                MyToast.showToast(context, "提交失败，请稍后重试", 0);
            }

            @Override
            public void onNext(BaseModle value) {
                // State 0 is success. State -1 shows the server's message if it has one. Any other
                // state does nothing visible.
                if (value.getState() == 0) {
                    MyToast.showToast(context, context.getString(R.string.video_complain_submit_sucess), 0);
                    ShareUtil.saveBooleanData(context, Pop_complain.FEEDBACKSUCCESS_KEY, true);
                    // After success the cached content key and both fields are cleared; the null
                    // checks cover a view that was never set up.
                    if (mACache != null) {
                        mACache.remove(CONTENT_KEY);
                    }
                    if (complain_content != null) {
                        complain_content.setText(null);
                    }
                    if (complain_phone != null) {
                        complain_phone.setText(null);
                    }
                    // The field was just cleared, so the counter shows "0/500".
                    setWordSize(complain_content.getText().toString());
                    // The count is of today's feedback: an earlier day's count starts again from 0.
                    saveComplainCount(SSXUtils.IsToday(ShareUtil.getLongData(context, userId + "date", 0))
                            ? ShareUtil.getIntegerData(context, userId + "", 0) : 0, userId);
                } else if (value.getState() == -1) {
                    ShareUtil.saveBooleanData(context, Pop_complain.FEEDBACKSUCCESS_KEY, false);
                    if (!TextUtils.isEmpty(value.getStateInfo())) {
                        MyToast.showToast(context, value.getStateInfo(), 0);
                        Log.e("Pop_complain", " submitComplain server exception :"+value.getStateInfo());
                    }
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on an io thread, and the observer, which shows toasts and edits views,
        // runs on the main thread.
        complainLesson.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }


    /**
     * 保存当前提交的次数和时间
     *
     * @param count
     * @param userId
     */
    private void saveComplainCount(int count, int userId) {
        // Per-user keys: for userId 42 and count 2, "42date" gets the current time and "42" gets
        // 3.
        ShareUtil.saveLongData(context, userId + "date", System.currentTimeMillis());
        ShareUtil.saveIntegerData(context, userId + "", count + 1);
    }

    /**
     * 设置dialog的位置
     *
     * @param gravity
     */
    public void setDialogGravity(int gravity) {
        // window is null until init has run in onCreateView, so calling this earlier has no
        // effect.
        if (window != null)
            window.setGravity(gravity);
    }

    /**
     * 保存输入的手机号到本地
     */
    public void saveComplainStr() {
        // An empty field leaves the cached number unchanged; it does not erase it.
        if (!TextUtils.isEmpty(getPhoneStr())) {
            mACache.put(PHONE_KEY, getPhoneStr());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the counter in step with every edit of the message field.
        setWordSize(s.toString());
    }


    /**
     * 获取投诉的联系方式
     *
     * @return
     */
    public String getPhoneStr() {
        // Returns an empty string before initView has found the field, so callers never receive
        // null.
        if (complain_phone != null) {
            return complain_phone.getText().toString();
        } else {
            return "";
        }
    }

    int count = 0;

    /**
     * 获取投诉的内容
     *
     * @return
     */
    public String getContentStr() {
        if (complain_content != null) {
            return complain_content.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Null until showAlertDialog has been called once.
     */
    public Dialog getAlertDialog() {
        return dialog;
    }


    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;

    }
    public int getWhereFrom() {
        return whereFrom;
    }

    public void setWordSize(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only shows the count and colours it; nothing here cuts the text. Example: 120
            // characters show "120/500" in the normal colour, and 500 or more show in red.
            complain_wordsize.setText(str.length() + "/500");
            if (str.length() >= 500) {
                complain_wordsize.setTextColor(Color.RED);
            } else {
                complain_wordsize.setTextColor(context.getResources().getColor(R.color.video_complain_wordsize_color));
            }
        } else {
            complain_wordsize.setText("0/500");
            complain_wordsize.setTextColor(context.getResources().getColor(R.color.video_complain_wordsize_color));
        }
    }

    /**
     * The Dialog instance is reused while the view is rebuilt each call. Left runs the log upload
     * and then submits with 2. Right submits directly with 1. When whereFrom is 0, any dismissal
     * resumes playback on VideoPlayActivity.
     */
    public void showAlertDialog(final int appType, final int skuId, final int courseId, final int userId, final int classify) {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.MyDialog1);
        }
        View v = View.inflate(context, R.layout.video_dialog_alert, null);
        TextView leftText = (TextView) v.findViewById(R.id.dialog_alert_left);
        TextView rightText = (TextView) v.findViewById(R.id.dialog_alert_right);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complaiFunction(appType, skuId, courseId, userId, classify);
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEvent(appType, skuId, courseId, userId, classify,1);
            }
        });
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The listener is replaced on each call. It also fires when clickEvent dismisses the
        // dialog, which is how playback restarts on that path.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (whereFrom==0){
                    Log.e("videostart", "吐槽");
                    ((VideoPlayActivity)context).mVideoView.start();
                }
            }
        });
        dialog.show();
    }

    /**
     * whereFrom here is the route value sent to the server; this.whereFrom below is the host flag.
     */
    private void clickEvent(final int appType, final int skuId, final int courseId, final int userId, final int classify,int whereFrom) {
        // Saved first so the contact survives whether or not the send can go ahead.
        saveComplainStr();
        if (SSXUtils.hasNetWorkConection(context)) {
            submitComplain(appType, skuId, courseId, userId, classify, whereFrom, SSXUtils.getAppVersionCode(context), SSXUtils.getAndroidPhoneModel(), SSXUtils.getAndroidSysVersion());
            // Dismissing the confirmation dialog restarts playback through its listener; the else
            // branch restarts it only on the direct path, where no dialog exists.
            if (dialog!=null){
                dialog.dismiss();
            }else {
                if (this.whereFrom==0){
                    Log.e("videostart", "吐槽");
                    ((VideoPlayActivity)context).mVideoView.start();
                }
            }
            // The fragment closes right away; the request finishes later and reports only by
            // toast.
            dismiss();
        } else {
            saveComplainStr();
            if (dialog != null) {
                dialog.dismiss();
            }
            dismiss();
            // When offline, nothing is sent or queued; the user must open the dialog and submit
            // again.
            MyToast.showToast(context, "没有网络，请联网提交～", 0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing this fragment first lets the same instance be shown again. Any exception is
            // printed and swallowed, so a failed show does not crash the host.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void complaiFunction(final int appType, final int skuId, final int courseId, final int userId, final int classify) {
        ArrayList<String> upLoadFileNames = new ArrayList<>();
        // Three file names and two directories under external storage, both built from the package
        // name, are handed to UpLoadLog with the user name.
        upLoadFileNames.add("User_info.db");
        upLoadFileNames.add("videodata");
        upLoadFileNames.add("shejujun_download_xutils.db");
        ArrayList<String> upLoadFilePaths = new ArrayList<>();
        upLoadFilePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/lelog/");
        upLoadFilePaths.add(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/video/videolog/");
        // The pattern matches names of the form tiku_<x>.db<suffix> or any name containing
        // "native"; how it is applied is up to UpLoadLog.
        UpLoadLog.getInstance().uploadLogToOss(upLoadFileNames, null, getUserName(context), upLoadFilePaths, ".*tiku_(.+)\\.db(.*)|.*native.*");
        // The upload is started but not waited for; the feedback is sent at once with route 2.
        clickEvent(appType, skuId, courseId, userId, classify,2);
    }

    /**
     * 获取用户ID
     * @param mContext
     * @return
     */
    private String getUserName(Context mContext){
        // Uses the user id as text. When the id is 0 or less, the device id from DuiaUniqueID is
        // used instead; if that throws a SecurityException, the id text, such as "0", is returned.
        String userName = String.valueOf(userVideoInfo.getUserId());
        try{
            if(userVideoInfo.getUserId() <= 0){
                userName = DuiaUniqueID.Companion.getInstance().getUniqueID();
            }
        }catch (SecurityException e){
            e.printStackTrace();
        }
        return userName;
    }
}
