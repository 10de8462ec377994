/*
 * Restarts an existing download, possibly on a different line. downloadVideoNode flips the bean's
 * switchNode flag to decide whether to request the other line or the given one.
 * getVideoDownloadUrl asks the server and retries once on the other line for state -1 or 1, or on
 * an error. downloadVideo then writes the new URL and node into the bean, deleting the partial
 * file when the node changed. It hands the bean to VideoDownloadUtils.isHaveDowding and tells the
 * DownloadActionListener. The singleton keeps the listener from the first getInstance call.
 */
package com.evdanix.video.download.api;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.ShareUtil;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import callback.DownloadActionListener;

public class VideoDownloading {

    private Context mContext;
    private static VideoDownloading instance;
    private DownloadActionListener callback ;
    /**
     * Reset on each downloadVideoNode call, so each call allows exactly one line switch.
     */
    private boolean isCutLine = false;


    private VideoDownloading(Context context, DownloadActionListener callback){

        mContext = context;
        this.callback = callback;
    }

    /**
     * The listener passed on later calls is ignored; the first one, possibly null, stays.
     */
    public static VideoDownloading getInstance(Context context, DownloadActionListener callback){

        if (instance == null){
            instance = new VideoDownloading(context,callback);
        }

        return instance;
    }

    public void downloadVideoNode(final DownloadInfoBean downloadInfoBean, final int datares){
        // Each restart stores true under "isShowFeedBack".
        ShareUtil.saveBooleanData(mContext,"isShowFeedBack",true);
        isCutLine = false;
        if (downloadInfoBean.isSwitchNode() == 0){
            downloadInfoBean.setSwitchNode(1);
            Log.e("NewDownloadActivity","downloadVideoNode:"+downloadInfoBean.getCurrentNode() + " datares:"+datares+ " isSwitchNode:"+downloadInfoBean.isSwitchNode());
            // The videoId string is parsed as an int, so a non-numeric id throws here before any
            // request is made.
            getVideoDownloadUrl(downloadInfoBean,downloadInfoBean.getCourseId(),Integer.parseInt(downloadInfoBean.getVideoId()),datares == 1 ? 2 :1,1);

        }else {
            downloadInfoBean.setSwitchNode(0);
            Log.e("NewDownloadActivity","downloadVideoNode:"+downloadInfoBean.getCurrentNode() + " datares:"+datares+ " isSwitchNode:"+downloadInfoBean.isSwitchNode());
            getVideoDownloadUrl(downloadInfoBean,downloadInfoBean.getCourseId(),Integer.parseInt(downloadInfoBean.getVideoId()),datares,1);
        }
    }

    private void getVideoDownloadUrl(final DownloadInfoBean downloadInfoBean, final int courseId, final int lectureId, int lineRoad, int videoType){
        Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl = HttpServer.getVideoHttp(mContext).getVideoUrl(courseId,lectureId,lineRoad,videoType,2);
        getVideoUrl.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<List<VideoUrlBean>>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> dataBean) {
                String videoPath="";
                switch (dataBean.getState()){
                    case 0:
                        // An empty list with state 0 ends here, with no retry and no listener
                        // call.
                        if(dataBean.getResInfo()!=null&&dataBean.getResInfo().size()>0){
                            // The list is not sorted here; index 1 is taken as it arrives when
                            // present and non-empty.
                            if (dataBean.getResInfo().size()>=2&&!TextUtils.isEmpty(dataBean.getResInfo().get(1).getVideoUrl())){
                                //高清视频
                                videoPath = dataBean.getResInfo().get(1).getVideoUrl() ;
                            }else {
                                //标清视频
                                videoPath = dataBean.getResInfo().get(0).getVideoUrl() ;
                            }
                            downloadVideo(videoPath,downloadInfoBean,lineRoad);
                        }
                        break;
                    case -1:
                        if (!isCutLine){
                            isCutLine = true;
                            getVideoDownloadUrl(downloadInfoBean,courseId,lectureId,lineRoad == 1 ? 2 :1 ,videoType);
                        }
                        break;
                    case 1:
                        if (!isCutLine){
                            isCutLine = true;
                            getVideoDownloadUrl(downloadInfoBean,courseId,lectureId,lineRoad ==1 ? 2 :1 ,videoType);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath",e.toString());
                if (!isCutLine){
                    isCutLine = true;
                    getVideoDownloadUrl(downloadInfoBean,courseId,lectureId,lineRoad == 1 ? 2 :1 ,videoType);
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }

    private void downloadVideo(String videoPath, DownloadInfoBean downloadInfoBean,int line) {

        // When the line changed, a non-empty partial file is removed, so the new URL's download
        // does not continue from bytes fetched from the other line.
        if(downloadInfoBean.getCurrentNode()!=line){
            File file = new File(downloadInfoBean.getFileSavePath());
            //如果文件存在
            long fileLength = 0;
            if (file.isFile()&&file.exists()) {
                fileLength = file.length();
            }

            if (fileLength>0){
                FileUtils.deleteOneFile(downloadInfoBean.getFileSavePath());
            }
        }
        downloadInfoBean.setDownloadUrl(videoPath);
        downloadInfoBean.setCurrentNode(line);

        //统计打点
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("videoId", String.valueOf(downloadInfoBean.getVideoId()));
        nodeMap.put("skuId", String.valueOf(downloadInfoBean.getSkuId()));
        // Node 1 gets one label and every other node the other.
        nodeMap.put("res", downloadInfoBean.getCurrentNode() == 1 ? "cc":"letv");
        MobclickAgent.onEvent(mContext, "video_down_node", nodeMap);

        // Exceptions are logged and swallowed so the listener below still runs.
        try {
            VideoDownloadUtils.getInstance().isHaveDowding(downloadInfoBean);
        }catch (Exception e){
            Log.e("NewDownloadActivity"," getLeDownloadUrl:"+e.toString());
        }

        // The listener may be null because getInstance accepts null.
        if (callback!=null){
            callback.onActionDone();
        }
    }

}
