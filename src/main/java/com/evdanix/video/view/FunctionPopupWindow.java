/*
 * Shows a dropdown list of NavigatEntity items in a popup and routes each tap by the item's
 * classify value and content. Classify 2 opens a chat screen. Classify 1 compares the content with
 * VideoConstans codes to start a download, a share, a complaint form or an app broadcast. Several
 * branches, and the share request, cast the context to VideoPlayActivity, so the popup must be
 * created from that activity for them to work. Every tap ends with dismiss, whether or not an
 * action ran.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.FunctionAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.DensityUtil;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

public class FunctionPopupWindow extends PopupWindow {
    private View mMenuView;
    private FunctionAdapter adapter;
    private RecyclerView mrv;
    private Context context;

    public FunctionPopupWindow(final Context context, final List<NavigatEntity> list) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.video_popup_function, null);
        mrv = (RecyclerView) mMenuView.findViewById(R.id.rv_functionpop);
        adapter = new FunctionAdapter(context);
        mrv.setLayoutManager(new LinearLayoutManager(context));
        mrv.setAdapter(adapter);
        adapter.updateData(list);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(View v, int position) {
                // Adapter positions index the list captured by this listener, so that list must
                // stay aligned with what updateData received.
                if (list.get(position).getClassify() == 2) {
                    Intent intent = new Intent(context, QQChatActivity.class);
                    intent.putExtra("qqUrl", list.get(position).getContent());
                    context.startActivity(intent);
                }
                else if (list.get(position).getClassify()==1){
                    //分享、下载、投诉
                    if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_106)){
                        ((VideoPlayActivity) context).download();
                    }
                    else if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_107)){
                        // Share details are fetched from the server first; see getVideoShareInfo.
                        getVideoShareInfo();
                    }
                    else if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_103)){
                        // Broadcasts code 5 with POS_FREE_VIDEO and no other payload.
                        VideoUtils.getInstence().sendBroadCastToApp(5, null, null, VideoConstans.POS_FREE_VIDEO);
                    }else if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_105)){
                        //反馈
                        try{
                            // Daily complaint cap: the key userId+"date" holds a timestamp and the
                            // key userId holds a count. If the stored time is today and the count
                            // is 3 or more, only a toast appears; otherwise the complaint form
                            // opens. This class reads both keys but does not update them. If a
                            // cast or lookup throws, the catch ends the branch and the popup still
                            // dismisses.
                            if(SSXUtils.IsToday(ShareUtil.getLongData(context,((VideoPlayActivity)context).userVideoInfo.getUserId()+"date", 0L))){
                                //是当天
                                int count=ShareUtil.getIntegerData(context,""+((VideoPlayActivity)context).userVideoInfo.getUserId(), 0);
                                if (count>=3){
                                    MyToast.showToast(context,context.getString(R.string.video_complain_submit_countmax_toast),Toast.LENGTH_SHORT);
                                }else {
                                    // Stores the "iscomplain" flag before opening the form, in
                                    // both the under-cap path and the not-today path.
                                    ShareUtil.saveBooleanData(context, "iscomplain", true);
                                    ((VideoPlayActivity)context).showComplainPop();
                                }
                            }
                            else {
                                ShareUtil.saveBooleanData(context, "iscomplain", true);
                                ((VideoPlayActivity)context).showComplainPop();
                            }
                        }catch (Exception e){

                        }
                    }else if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_109)){
                        //关注微信公众号
                        MobclickAgent.onEvent(context,"video_wxgzh_count");
                        VideoUtils.getInstence().sendBroadCastToApp(9, null, null, "");
                    }
                    else {
                        // Any other classify-1 content is forwarded as broadcast code 19 with the
                        // content string.
                        VideoUtils.getInstence().sendBroadCastToApp(19, list.get(position).getContent());
                    }
                }
                // Runs for every classify value, including values other than 1 and 2 that trigger
                // no action.
                dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // Setting a background drawable, together with setOutsideTouchable below, lets outside
        // touches dismiss the popup.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        this.setWidth(DensityUtil.dip2px(context, 140));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // Returning false leaves every touch to the popup's normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }
    /**
     * Requests share info only when a network connection is reported; otherwise it does nothing.
     * The request runs on the io scheduler, is bound to the activity's lifecycle and delivers on
     * the main thread. A state of 0 logs an analytics event and broadcasts code 3 with the
     * activity's video fields plus the returned resInfo. Other states and errors produce no
     * visible result.
     */
    public void getVideoShareInfo(){
        if (SSXUtils.hasNetWorkConection(context)) {
            Observable<BaseModle<NormalShareInfo>> baseModleObservable = HttpServer.getKeTangHttp(context).getNormalShareInfo(VideoUtils.getInstence().getAppType(),5);
            Observer<BaseModle<NormalShareInfo>> disposableObserver = new Observer<BaseModle<NormalShareInfo>>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }
                @Override
                public void onNext(@NonNull BaseModle<NormalShareInfo> o) {
                    if (o.getState() == 0) {
                        MobclickAgent.onEvent(context, "Free_video_share", "免费视频分享");
                        //分享广播
                        VideoUtils.getInstence().sendBroadCastToApp(3, ((VideoPlayActivity) context).videoName, ((VideoPlayActivity) context).coursepicurl, ((VideoPlayActivity) context).int_id, ((VideoPlayActivity) context).courseId, ((VideoPlayActivity) context).sku, VideoUtils.getInstence().getAppType(), o.getResInfo());
                    }
                }
                @Override
                public void onError(@NonNull Throwable throwable) {
                }
                @Override
                public void onComplete() {
                }
            };
            // compose needs the context to be a VideoPlayActivity, or the cast throws before the
            // subscription starts.
            baseModleObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(((VideoPlayActivity) context).<BaseModle<NormalShareInfo>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disposableObserver);
        }
    }
}
