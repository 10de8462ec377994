/*
 * Resolves a download URL for one lecture video and registers it as a new download. Callers first
 * fill the course, lecture and name fields through a setParams overload, then call
 * addVideoDownloadList. That method picks a line and asks the video server for URLs. An empty
 * list, state -1 or 1, or an error leads to one retry on the other line, guarded by isCutLine. On
 * a usable response, downloadVideo builds a DownloadInfoBean and checks it with
 * VideoDownloadUtils.isExist. It then either queues the bean and stores a DownLoadVideo row, or
 * reports the existing state through AddDownloadCallback codes 1, 2 or 3.
 */
package com.evdanix.video.download.api;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.SSXPathUtils;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import callback.AddDownloadCallback;

public class VideoAddDownload {

    private Context mContext;
    private UserVideoInfo userVideoInfo;
    private VideoListDao videoListDao;
    private AddDownloadCallback callback;
    private DownLoadVideoDao downLoadVideoDao;
    private int  courseId  ;
    private int  lectureId ;
    private int  videoType ;
    private  String  courseName ;
    private  String  fileName ;
    /**
     * A value of 0 means the saved default line is used. Only the nine-argument setParams sets
     * this field and no overload clears it, so a value set once carries into later calls.
     */
    private  int lineRoad = 0;
    /**
     * Built on the first getInstance call; later contexts are ignored.
     */
    private static  VideoAddDownload  instance;
    /**
     * Allows at most one switch to the other line for each addVideoDownloadList call.
     */
    private boolean isCutLine = false;
    private  String chapterName;
    private  String lectureName;

    public static VideoAddDownload getInstance(Context context){
        if (instance == null){
            instance = new VideoAddDownload(context);
        }
        return  instance ;
    }

    public VideoAddDownload(Context context){

        mContext = context;
        videoListDao=VideoListDao.getInstence(mContext);
        // The user is read once, so skuId and userId stay those of the user present when this
        // object was built.
        userVideoInfo= UserVideoInfoDao.getInstence().getUser(mContext);
        downLoadVideoDao =new DownLoadVideoDao(mContext);
    }


    /**
     * @param callback
     * @param courseId
     * @param lectureId
     * @param videoType
     * @param courseName
     * @param fileName
     */
    public void setParams(AddDownloadCallback callback, int courseId, int lectureId, int videoType, String courseName, String fileName) {
        this.callback = callback;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.courseName = courseName;
        this.videoType = videoType;
        this.fileName = fileName;
        // Clearing the names keeps values from an earlier call out of the DownLoadVideo row
        // written later.
        this.chapterName = null;
        this.lectureName = null;
    }

    /**
     *
     * @param callback
     * @param courseId
     * @param lectureId
     * @param videoType
     * @param courseName
     * @param fileName
     * @param chapterName
     */
    public void setParams(AddDownloadCallback callback, int courseId, int lectureId, int videoType, String courseName, String fileName,String chapterName,String lectureName) {
        this.callback = callback;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.courseName = courseName;
        this.videoType = videoType;
        this.fileName = fileName;
        this.chapterName = chapterName;
        this.lectureName = lectureName;

    }

    public void setParams(AddDownloadCallback callback, int courseId, int lectureId, int videoType, String courseName, String fileName,String chapterName,String lectureName,int lineRoad) {
        this.callback = callback;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.courseName = courseName;
        this.videoType = videoType;
        this.fileName = fileName;
        this.chapterName = chapterName;
        this.lectureName = lectureName;
        this.lineRoad = lineRoad;
    }

    /**
     * 下载添加
     * @param setPath
     */
    public void addVideoDownloadList(boolean setPath){
        isCutLine = false;
        int line = lineRoad == 0 ? VideoDownloadUtils.getInstance().getVideoLine(mContext) :lineRoad ;

        // The request always passes 1 as its type; this.videoType is separate and is stored on the
        // bean instead.
        getVideoDownloadUrl(setPath,courseId,lectureId,line,1,userVideoInfo.getSkuId());

    }

    private void getVideoDownloadUrl(final boolean setPath, final int courseId, final int lectureId,  final int lineRoad, int videoType, final int skuId){
        // These snapshots are taken before the request. If setParams runs again for another video
        // while the request is in flight, onNext and onError restore this request's values before
        // downloadVideo reads the fields.
        final AddDownloadCallback savedCallback = callback;
        final int savedVideoType = this.videoType;
        final String savedCourseName = courseName;
        final String savedFileName = fileName;
        final String savedChapterName = chapterName;
        final String savedLectureName = lectureName;
        Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl = HttpServer.getVideoHttp(mContext).getVideoUrl(courseId,lectureId,lineRoad,videoType,2);
        getVideoUrl.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<List<VideoUrlBean>>>() {

            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Every request registers its Disposable with RxBus under the same key.
                RxBus.getInstance().addSubscription("popdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> dataBean) {
                setParams(savedCallback, courseId, lectureId, savedVideoType, savedCourseName, savedFileName, savedChapterName, savedLectureName);
                String videoPath="";
                switch (dataBean.getState()){
                    case 0:
                        if(dataBean.getResInfo()!=null&&dataBean.getResInfo().size()>0){
                            // Orders entries by ascending videoDefinition; the server's list is
                            // sorted in place.
                            Comparator videoDefinition = new Comparator(){
                                @Override
                                public int compare(Object o1, Object o2) {
                                    VideoUrlBean a = (VideoUrlBean)o1;
                                    VideoUrlBean b = (VideoUrlBean)o2;
                                    if(a.getVideoDefinition() < b.getVideoDefinition()){
                                        return -1;
                                    }else if(a.getVideoDefinition()==b.getVideoDefinition()){
                                        return 0;
                                    }else if(a.getVideoDefinition() > b.getVideoDefinition()){
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            Collections.sort(dataBean.getResInfo(),videoDefinition);
                            // After sorting, index 1 is the second-lowest definition. For example,
                            // definitions [3,1,2] become [1,2,3] and the URL with definition 2 is
                            // chosen, unless its URL is empty, in which case index 0 is used.
                            if (dataBean.getResInfo().size()>1){
                                if(dataBean.getResInfo().get(1)!=null&&!TextUtils.isEmpty(dataBean.getResInfo().get(1).getVideoUrl())){
                                    //高清视频
                                    videoPath =  dataBean.getResInfo().get(1).getVideoUrl();
                                }else {
                                    //标清视频
                                    videoPath =  dataBean.getResInfo().get(0).getVideoUrl();
                                }
                            }else {
                                // With a single entry its URL is used even if it is empty.
                                videoPath = dataBean.getResInfo().get(0).getVideoUrl() ;
                            }
                            // skuId travels as the res parameter and ends up in the analytics map.
                            downloadVideo(videoPath,setPath,lineRoad,skuId);
                        }else {
                            if (!isCutLine){
                                isCutLine = true ;
                                getVideoDownloadUrl(setPath,courseId,lectureId,lineRoad == 1 ? 2 :1 ,videoType,skuId);
                            }
                        }
                        break;
                    // States -1 and 1 are handled the same way; any other state does nothing, and
                    // the callback is never invoked.
                    case -1:
                            if (!isCutLine){
                                isCutLine = true ;
                                getVideoDownloadUrl(setPath,courseId,lectureId,lineRoad == 1 ? 2 :1,videoType,skuId);
                            }
                        break;
                    case 1:
                        if (!isCutLine){
                            isCutLine = true ;
                            getVideoDownloadUrl(setPath,courseId,lectureId,lineRoad == 1 ? 2 :1,videoType,skuId);
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath",e.toString());
                setParams(savedCallback, courseId, lectureId, savedVideoType, savedCourseName, savedFileName, savedChapterName, savedLectureName);
                // isCutLine is shared with onNext, so an error after a retry has already happened
                // ends quietly.
                if (!isCutLine){
                    isCutLine = true ;
                    getVideoDownloadUrl(setPath,courseId,lectureId,lineRoad == 1 ? 2 :1,videoType,skuId);
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }

    private void downloadVideo(String videoPath, boolean setPath,int line,int res) {
        Map<String, String> nodeMap = new HashMap<>();
        nodeMap.put("videoId", String.valueOf(lectureId));
        nodeMap.put("skuId", String.valueOf(res));
        nodeMap.put("line", String.valueOf(line));
        MobclickAgent.onEvent(mContext, "video_down_add", nodeMap);
        String downloadpath = "";
        // The file is always named after lectureId inside the chosen folder; for example, lecture
        // 57 saves to ".../57.mp4".
        if (setPath==true){
            downloadpath = SSXPathUtils.getVideoPath(mContext,courseId,true);
        }else {
            downloadpath = SSXPathUtils.getVideoPath(mContext,courseId,false);
        }
        String path = downloadpath+"/"+lectureId+".mp4";
        // The path is created before the task is registered, so the downloader finds the folder in
        // place.
        SSXPathUtils.createPath(path);
        Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + path + " videourl：" + videoPath + " sku：" + userVideoInfo.getSkuId() + " userid：" + userVideoInfo.getUserId());

        VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
        DownloadInfoBean bean = new DownloadInfoBean();
        bean.setDownloadUrl(videoPath);
        bean.setVideoSize("0");
        bean.setFileName(fileName);
        bean.setFileSavePath(path);
        bean.setVideoId(String.valueOf(lectureId));
        bean.setAutoResume(true);
        bean.setAutoRename(false);
        bean.setSkuId(userVideoInfo.getSkuId());
        // diccodeId is fixed at -1 and diccodeName carries the course name; the DownLoadVideo row
        // below uses the same pair.
        bean.setDiccodeId(-1);
        bean.setDiccodeName(courseName);
        bean.setPicpath(null);
        bean.setCourseId(courseId);
        bean.setCurrentNode(line);
        bean.setVideoType(videoType);
        // State 1 means the task is new and is queued. State 2 means it exists, and the DAO
        // decides between finished and unfinished. Any other state calls no callback.
        int state = videoDownloadUtils.isExist(bean);
        if (state==1){
            videoDownloadUtils.addDownTaskInfo(bean);
            // A row is written only when none exists for this lectureId, so re-adding a task does
            // not duplicate it. downloadState starts as the string "false".
            if (!downLoadVideoDao.findBoolean(Integer.valueOf(lectureId).intValue())){
                DownLoadVideo downLoadVideo=new DownLoadVideo();
                downLoadVideo.setDuiaId(lectureId);
                downLoadVideo.setTitle(lectureName);
                downLoadVideo.setSkuId(userVideoInfo.getSkuId());
                downLoadVideo.setDiccodeId(-1);
                downLoadVideo.setDiccodeName(courseName);
                downLoadVideo.setChapterName(chapterName);
                downLoadVideo.setCourseId(courseId);
                downLoadVideo.setUserId(userVideoInfo.getUserId());
                downLoadVideo.setIsSavedSD(setPath);
                downLoadVideo.setFilePath(path);
                downLoadVideo.setDownloadState("false");
                downLoadVideo.setVideoType(videoType);
                downLoadVideo.setId(lectureId);
                downLoadVideoDao.add(downLoadVideo);
            }
            TongJiApi.trackVideoDownloadAdd(userVideoInfo.getUserId(), String.valueOf(lectureId), courseName, userVideoInfo.getSkuId(), 0);

            Map<String, String> map = new HashMap<>();
            map.put("video_down_num_all", "全部用户");
            map.put("video_down_num_user", userVideoInfo.isVipUser() ? "vip" : "非vip");
            map.put("video_down_num_sku", String.valueOf(userVideoInfo.getSkuId()));
            MobclickAgent.onEvent(mContext, "video_down_num", map);
            // callback must have been set through setParams beforehand; code 1 carries the file
            // path, while codes 2 and 3 pass null.
            callback.addVideoDownload(1,path);
        }else if (state==2){
            boolean isVideoDownFinish = downLoadVideoDao.findVideoDownFinish(Integer.valueOf(lectureId));
            if(isVideoDownFinish){
                callback.addVideoDownload(2,null);
            }else{
                callback.addVideoDownload(3,null);
            }
        }
    }

}
