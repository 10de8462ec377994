/*
 * Shows the horizontal function bar under the video player and routes taps on it. onCreateView
 * builds the bar, and if a navigation list for the current SKU is found cached as JSON, it feeds
 * it to setData. setData moves the "103" and "104" entries into a separate consult or membership
 * side entry, decides whether the more button appears and hands the rest to the adapter. Taps open
 * a QQ chat, call back into the host VideoPlayActivity, or broadcast a numeric code through the
 * utils VideoUtils singleton. The showxiaoneng flag records which side-entry mode is drawn, so
 * setConsultNum and onResume redraw the same one; the host must be a VideoPlayActivity, since the
 * code casts to it throughout.
 */
package com.evdanix.video.videoplay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evdanix.video.FunctionNavigationAdapter;
import com.evdanix.video.QQChatActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.DensityUtil;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.view.FunctionPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频底部功能列表
 */
public class FunctionFragment extends RxFragment implements View.OnClickListener{
    /**
     * Created in onCreateView; setData only pushes items to it once it exists.
     */
    private FunctionNavigationAdapter adapter;
    /**
     * The list last given to setData, with the "103" and "104" entries already removed. The
     * adapter receives this same list, so a click position and the popup's start index both index
     * straight into it.
     */
    private List<NavigatEntity> list;
    /**
     * Built on the first tap of the more button and reused on every later tap.
     */
    private FunctionPopupWindow mFunctionPopupWindow;
    private SimpleDraweeView msdv,sdv_xiaoneng;
    private FrameLayout fl_more;
    private LinearLayout ll_xiaoneng;
    private TextView tv_xiaoneng,tv_regvip_msg;
    private boolean showxiaoneng=true;//是否显示小能
    /**
     * Consult count shown on the side entry, read from ShareUtil under "consult" + courseId.
     */
    private int consultNum=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Does nothing if the popup was never built or is already hidden.
     */
    public void dissmissPop(){
        if(mFunctionPopupWindow!=null&& mFunctionPopupWindow.isShowing()){
            mFunctionPopupWindow.dismiss();
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Disk cache in a MyACache folder under the app's files directory; it is used below to
        // read the navigation list cached for this SKU.
        ACache mCache = ACache.get(new File(getContext().getFilesDir(), "MyACache"), 50000000L, Integer.MAX_VALUE);
        // The key is per course, so each course keeps its own consult count; the value is 0 when
        // nothing is stored.
        consultNum=ShareUtil.getIntegerData(getContext(),"consult"+((VideoPlayActivity)getActivity()).courseId,0);
        // Inflated without a parent, so the root element's layout_* attributes are not applied.
        View v= LayoutInflater.from(getContext()).inflate(R.layout.video_fragment_function,null);
        RecyclerView rv_function=(RecyclerView)v.findViewById(R.id.rv_function);
        fl_more=v.findViewById(R.id.fl_more);
        msdv=v.findViewById(R.id.sdv_more);
        ll_xiaoneng=v.findViewById(R.id.ll_xiaoneng);
        ll_xiaoneng.setOnClickListener(this);
        sdv_xiaoneng=v.findViewById(R.id.sdv_xiaoneng);
        tv_xiaoneng=v.findViewById(R.id.tv_xiaoneng);
        tv_regvip_msg=v.findViewById(R.id.tv_regvip_msg);

        fl_more.setOnClickListener(this);
        // Hidden until setData finds more items than the bar shows.
        fl_more.setVisibility(View.GONE);
        adapter=new FunctionNavigationAdapter(getContext());
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_function.setLayoutManager(manager);
        rv_function.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(View view, int position) {
                // Classify 2 opens QQChatActivity with the item's content as the qqUrl extra.
                // Classify 1 dispatches on the content code. Any other classify value does
                // nothing.
                if(list.get(position).getClassify()==2){//跳转qq
                    Intent intent=new Intent(getContext(),QQChatActivity.class);
                    intent.putExtra("qqUrl",list.get(position).getContent());
                    getActivity().startActivity(intent);
                }else if(list.get(position).getClassify()==1){
                    if(list.get(position).getContent().equals(VideoConstans.NAVIGAT_106)){//缓存
                        ((VideoPlayActivity)getActivity()).download();

                    }else if(list.get(position).getContent().equals(VideoConstans.NAVIGAT_105)){//反馈
                        // Feedback is limited per user per day. When the date stored under userId
                        // + "date" is today and the count stored under the user id is 3 or more,
                        // only a toast appears; otherwise the iscomplain flag is saved and the
                        // complaint popup opens. Example: stored date today with count 3 gives the
                        // toast, and with count 2 gives the popup.
                        try {
                            //判断一个日期是否是今天  true 提示反馈次数过多
                            if(SSXUtils.IsToday(ShareUtil.getLongData(getContext(),((VideoPlayActivity)getActivity()).userVideoInfo.getUserId()+"date",0))){
                                if(ShareUtil.getIntegerData(getContext(),((VideoPlayActivity)getActivity()).userVideoInfo.getUserId()+"",0)>=3){
                                    MyToast.showToast(getContext(),getContext().getString(R.string.video_complain_submit_countmax_toast),0);
                                }else {
                                    ShareUtil.saveBooleanData(getContext(),"iscomplain",true);
                                    ((VideoPlayActivity)getActivity()).showComplainPop();
                                }
                            }else {
                                ShareUtil.saveBooleanData(getContext(),"iscomplain",true);
                                ((VideoPlayActivity)getActivity()).showComplainPop();
                            }
                        }catch (Exception e){

                        }

                    }else if(list.get(position).getContent().equals(VideoConstans.NAVIGAT_107)){//分享
                        getVideoShareInfo();
                    }else if(list.get(position).getContent().equals(VideoConstans.NAVIGAT_103)){
                        // The codes 5, 9 and 19 go to the utils VideoUtils singleton; this
                        // fragment only chooses the code and its arguments.
                        com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(5,null,null, VideoConstans.POS_FREE_VIDEO);
                    } else if (list.get(position).getContent().equals(VideoConstans.NAVIGAT_109)) {
                        // 视频底部“关注微信”点击统计
                        MobclickAgent.onEvent(getContext(), "video_wxgzh_count");
                        com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(9,null,null, "");
                    }else {//其他tab
                        // Any other classify-1 content is forwarded as is with code 19, so an
                        // unrecognised content code still reaches the app.
                        com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(19,list.get(position).getContent());
                    }
                }
            }
        });
        // The cache key combines the navigation key with the user's SKU id, so each SKU has its
        // own cached bar. With no cached entry the bar stays empty until setData is called again.
        String str=mCache.getAsString(VideoConstans.CACHFUNCTIONAVIGATOR_KEY+((VideoPlayActivity)getActivity()).userVideoInfo.getSkuId());
        if(str!=null){
            setData(JSON.parseArray(str,NavigatEntity.class));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps and changes the given list itself. Entries are removed through its iterator, so the
     * list must support remove, and the caller sees the shorter list. It uses fl_more, so it
     * depends on the views bound in onCreateView.
     */
    public void setData(List<NavigatEntity> list){

        this.list=list;
        Iterator<NavigatEntity> iterator= list.iterator();
        while (iterator.hasNext()){
            NavigatEntity navigatEntity =iterator.next();
            // Entries with content "103" or "104" are always taken out of the bar. NAVIGAT_103
            // with appUrlType 1 switches the side entry to consult mode, and NAVIGAT_104 with
            // appUrlType 2 switches it to membership mode. If several qualify, the last one
            // processed wins, because each call overwrites the same views and the mode flag.
            if(navigatEntity.getContent().equals("104")|| navigatEntity.getContent().equals("103")){
                if(navigatEntity.getContent().equals(VideoConstans.NAVIGAT_103)&& VideoConstans.appUrlType==1){
                    showXiaoneng();
                }else if(navigatEntity.getContent().equals(VideoConstans.NAVIGAT_104) && VideoConstans.appUrlType==2){
                    showHuiYuan();
                }
                iterator.remove();
            }
        }
        // The bar shows two items when appType is 24 and three otherwise; the more button appears
        // only when items remain past that. Example: four items give 4 > 2 with appType 24 and 4 >
        // 3 otherwise, so it shows in both cases, while three items with another appType hide it.
        if(com.evdanix.video.utils.VideoUtils.getInstence().getAppType() ==24){
            if(list.size()>2){
                fl_more.setVisibility(View.VISIBLE);
            }else {
                fl_more.setVisibility(View.GONE);
            }
        }else {
            if(list.size()>3){
                fl_more.setVisibility(View.VISIBLE);
            }else {
                fl_more.setVisibility(View.GONE);

            }
        }

        if(adapter!=null){
            adapter.updateData(this.list);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.fl_more){
            // The popup and its item list are made once, from the items past the visible ones, so
            // its contents come from the list as it stood at the first tap.
            if(mFunctionPopupWindow==null){
                List<NavigatEntity> popList=new ArrayList<>();
                if(com.evdanix.video.utils.VideoUtils.getInstence().getAppType() ==24){//appType为24时从第三项开始放入弹窗
                    // The start index matches the visible count chosen in setData (2 for appType
                    // 24, else 3), so the popup holds exactly the hidden items. Example: five
                    // items with appType 24 put indexes 2, 3 and 4 in the popup.
                    for(int i=2;i<list.size();i++){
                        if(list.size()>0){
                            popList.add(list.get(i));
                        }
                    }
                }else {
                    for(int i=3;i<list.size();i++){
                        if(list.size()>0){
                            popList.add(list.get(i));
                        }
                    }
                }
                mFunctionPopupWindow=new FunctionPopupWindow(getContext(),popList);
            }
            int [] explotion=new int[2];
            msdv.getLocationOnScreen(explotion);
            // The x value centres the popup over the more icon: an icon at 900 px that is 60 px
            // wide, with a 300 px popup, gives 900 - (300 - 60) / 2 = 780. The y value is 54 dp
            // plus the height of a 16:9 area as wide as the screen, e.g. 1080 * 9 / 16 = 607 px in
            // integer maths. getWidth here is the videoplay VideoUtils in this package.
            mFunctionPopupWindow.showAtLocation(msdv, Gravity.NO_GRAVITY,explotion[0]-(mFunctionPopupWindow.getWidth()-msdv.getWidth())/2, DensityUtil.dip2px(getContext(),54)+VideoUtils.getWidth(getContext())*9/16);

        }else if(view.getId() == R.id.ll_xiaoneng){
            // The mode is read from the label text. Within this fragment only showHuiYuan for a
            // non-VIP user sets exactly 开通会员, so this branch is the membership button. Code 6 is
            // sent when the stored user id is positive, otherwise code 1.
            if(tv_xiaoneng.getText().toString().equals("开通会员")){//非vip状态
                if( UserVideoInfoDao.getInstence().getUser(getContext()).getUserId()>0){
                    com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(6, null,null,"");
                }else {
                    com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(1, null,null,"");
                }

            }else {
                // Consult mode: a non-VIP user, or a VIP user for whom getVipXn is true, commits a
                // consult through the activity, logs the analytics event and sends code 5. A VIP
                // user without getVipXn gets no action.
                if(!UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser()){//非vip
                    /**
                     * 提交咨询
                     */
                    ((VideoPlayActivity) getActivity()).commitConsult();
                    MobclickAgent.onEvent(getActivity(), "Freevideo_zixun", "免费视频咨询");//免费视频点击”咨询客服“后
                    com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(5, null,null, VideoConstans.POS_FREE_VIDEO);//小能
                }else if(com.evdanix.video.utils.VideoUtils.getInstence().getVipXn()){//vip开通小能
                    /**
                     * 提交咨询
                     */
                    ((VideoPlayActivity) getActivity()).commitConsult();
                    MobclickAgent.onEvent(getActivity(), "Freevideo_zixun", "免费视频咨询");//免费视频点击”咨询客服“后
                    com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(5, null,null, VideoConstans.POS_FREE_VIDEO);//小能
                }

            }
        }
    }
    /**
     * 开通会员
     */
    public void showHuiYuan(){
        // Membership mode always shows the side entry and hides its icon. The label's text and
        // style depend on VIP status, and onClick later branches on that text.
        ll_xiaoneng.setVisibility(View.VISIBLE);
        sdv_xiaoneng.setVisibility(View.GONE);
        if(UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser()){//vip状态
            tv_xiaoneng.setText("尊贵的会员，您好！");
            tv_xiaoneng.setTextColor(getResources().getColor(R.color.video_textcolor_vip_function));
            tv_xiaoneng.setBackgroundColor(Color.argb(0,0,0,0));
            tv_regvip_msg.setVisibility(View.GONE);
        }else {
            tv_xiaoneng.setText("开通会员");
            tv_regvip_msg.setVisibility(View.VISIBLE);
            tv_xiaoneng.setBackgroundResource(R.drawable.video_function_text_bg);
            tv_xiaoneng.setTextColor(getResources().getColor(R.color.video_textcolor_function));
        }
        // Records membership mode, so onResume and setConsultNum redraw this mode rather than the
        // consult one.
        showxiaoneng=false;
    }
    /**
     * 小能(咨询)
     */
    public void showXiaoneng(){
        // With no host activity it returns before touching any view or the mode flag.
        if(getActivity()==null){
            return;
        }
        // The count is read again from storage on each call, under the same per-course key used in
        // onCreateView.
        consultNum=ShareUtil.getIntegerData(getContext(),"consult"+((VideoPlayActivity)getActivity()).courseId,0);
        if(UserVideoInfoDao.getInstence().getUser(getContext()).isVipUser() && !com.evdanix.video.utils.VideoUtils.getInstence().getVipXn()){//vip用户未开通小能不显示小能入口
            ll_xiaoneng.setVisibility(View.GONE);
            sdv_xiaoneng.setVisibility(View.GONE);
        }else {
            ll_xiaoneng.setVisibility(View.VISIBLE);
            sdv_xiaoneng.setVisibility(View.VISIBLE);
            // Counts below 10000 are shown whole. Larger ones are shown in units of 10000 with one
            // decimal: 12345 becomes 1.2345 and shows as 1.2万次咨询, and 25000 shows as 2.5万次咨询.
            if(consultNum<10000){
                tv_xiaoneng.setText(consultNum+"次咨询");
            }else {
                DecimalFormat decimalFormat=new DecimalFormat("#.0");//保留小数点后一位小数
                String str=decimalFormat.format(consultNum/10000.0);
                tv_xiaoneng.setText(str+"万次咨询");
            }
            // A zero count hides only the label; the entry and icon stay visible.
            if(consultNum==0){
                tv_xiaoneng.setVisibility(View.GONE);
            }else {
                tv_xiaoneng.setVisibility(View.VISIBLE);
            }

        }
        showxiaoneng=true;
    }

    /**
     * 更新咨询次数，小能入口显示时刷新
     */
    public void setConsultNum(int consultNum) {
        // Stores the count, and redraws only when the side entry is visible and in consult mode;
        // otherwise nothing is redrawn.
        this.consultNum = consultNum;
        if(ll_xiaoneng.getVisibility()==View.VISIBLE){//入口可见时才刷新
            if(showxiaoneng){//当前显示的是小能
                showXiaoneng();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the visible side entry is redrawn in its current mode, so VIP status or a
        // stored count that changed elsewhere shows up.
        if(ll_xiaoneng.getVisibility()==View.VISIBLE){//入口可见时才刷新
            if(!showxiaoneng){//当前显示的是会员
                showHuiYuan();
            }else {
                showXiaoneng();
            }
        }
    }

    /**
     * 获取视频分享的一些基本信息
     */
    public void getVideoShareInfo() {
        // With no network connection, only a toast appears and no request is made.
        if (!SSXUtils.hasNetWorkConection(getContext())) {
            MyToast.showToast(getContext(), getContext().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
            return;
        }
        // Requests the share info for (appType, 5) on an IO thread. bindToLifecycle disposes the
        // request at the matching lifecycle event, and the result is delivered on the main thread,
        // where the host activity is cast and the broadcast sent.
        HttpServer.getKeTangHttp(getContext())
                .getNormalShareInfo(com.evdanix.video.utils.VideoUtils.getInstence().getAppType(),5)
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseModle<NormalShareInfo>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModle<NormalShareInfo>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }
                    @Override
                    public void onNext(@NonNull BaseModle<NormalShareInfo> normalShareInfoBaseModle) {
                        // Only state 0 triggers the analytics event and the code 3 broadcast,
                        // which carries the host activity's video and course fields along with the
                        // returned info; other states do nothing.
                        if (normalShareInfoBaseModle.getState() == 0) {
                            MobclickAgent.onEvent(getActivity(), "Free_video_share", "免费视频分享");//免费视频分享
                            com.evdanix.video.utils.VideoUtils.getInstence().sendBroadCastToApp(3,((VideoPlayActivity)getActivity()).videoName,((VideoPlayActivity)getActivity()).coursepicurl,((VideoPlayActivity)getActivity()). int_id, ((VideoPlayActivity)getActivity()).courseId,((VideoPlayActivity)getActivity()).sku,com.evdanix.video.utils.VideoUtils.getInstence().getAppType(),normalShareInfoBaseModle.getResInfo());
                        }
                    }
                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
