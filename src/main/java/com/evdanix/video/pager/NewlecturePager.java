/*
 * Shows the PDF handout of the lecture for the activity's current video. initView reuses or
 * inflates the root view and calls refreshWebView, which loads the user and the chapter list that
 * initData needs. initData flattens the lectures, finds the current one and looks up its notes
 * record. A cached or saved path is posted to the handler as message 1. Without a record the PDF
 * is downloaded on an io thread, written to fileStoreDir, recorded in the database and announced
 * as message 0. The handler runs display, which opens the file in the PDFView or falls back to
 * downloading, the offline image or the error layout.
 */
package com.evdanix.video.pager;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BasePager;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.lecturenotes.FileCallBack;
import com.evdanix.video.download.lecturenotes.FileSubscriber;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.StringUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.tencent.mars.xlog.Log;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.annotations.NonNull;
import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class NewlecturePager extends BasePager implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener{
	FileCallBack<ResponseBody> callBack;
	/**
	 * Index into lecturesList of the lecture being shown.
	 */
	public int position_current =0;
	private PDFView pdfView;
	private TextView tv_fail;
	private View view;

	/**
	 * Files are stored under this directory as "<lecture id>.pdf"; getLecturePdf recomputes the
	 * same path before each download.
	 */
	String fileStoreDir = Environment.getExternalStorageDirectory()	+ "/Android/data/" + this.context.getPackageName() + "/cache/lecture/";
	public List<Lecture> lecturesList;
	private LinearLayout loading,error;
	private ImageView conn_error_img;
	/**
	 * Held weakly so a later initView can reuse the inflated view while it is still alive.
	 */
	private WeakReference<View> mRootView = null;
	public String videoID;
	private int pageNumber = 0;
	private UserVideoInfo userVideoInfo;
	private long chapterId;
	
	public NewlecturePager(Context context) {
		super(context);
	}

	@Override
	public void initData() {
		lecturesList = new ArrayList<Lecture>();
		loading.setVisibility(View.VISIBLE);
		// Each chapter with lectures adds its first lecture and then all of its lectures, so
		// chapters [a, b] and [c] give [a, a, b, c].
		if (userVideoInfo.isShowChapterName()) {
			for (int i = 0; i < videoList.size(); i++) {
				if (videoList.get(i).lectures != null && videoList.get(i).lectures.size() > 0) {
					lecturesList.add(videoList.get(i).lectures.get(0));
					lecturesList.addAll(videoList.get(i).lectures);
				}
			}
		}else {
			List<Lecture> listLecture = VideoListDao.getInstence(context).getData(context,userVideoInfo).getLectures();
			if (listLecture != null) {
				lecturesList.addAll(listLecture);
			}
		}
		videoID = ((VideoPlayActivity)context).get_VideoId();
		// The last match wins, so with [a, a, b, c] and video a the index is 1. With no match,
		// position_current keeps its earlier value.
		for (int i = 0; i < lecturesList.size(); i++) {
			if (videoID.equals(String.valueOf(lecturesList.get(i).id))) {
				position_current = i;
			}
		}
		if (lecturesList.size() > 0) {
			// An out-of-range index returns here and leaves the loading layout visible.
			if (position_current >= lecturesList.size()) {
				return;
			}
			LectureNotes lectureNotes = ChapterLectureDao.getInstence().getLectureNotesById(context, lecturesList.get(position_current).getId());
			if (lectureNotes!=null) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// The cache path is preferred over the save path; a record with neither flag posts
				// nothing, and loading stays shown.
				if (lectureNotes.getIsCache()) {
					Log.e("NewLecturePager", "cache lecturepath:"+lectureNotes.getCachPath());
					bundle.putString("path", lectureNotes.getCachPath());
					message.what = 1;
					message.setData(bundle);
					handler.sendMessage(message);
				}else if (lectureNotes.getIsSave()) {
					Log.e("NewLecturePager", "save lecturepath:"+lectureNotes.getSavePath());
					bundle.putString("path", lectureNotes.getSavePath());
					message.what = 1;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} else {
				hasLecturePdf();
			}
		} else {
			loading.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
			if (pdfView!=null) {
				pdfView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public View initView() {
		if (mRootView == null) {
			view = null;
		} else {
			view = mRootView.get();
		}
		if (view == null) {
			view = View.inflate(context, R.layout.video_viewpager_lecture, null);
			mRootView = new WeakReference<View>(view);
		} else {
			// A view that still has a parent cannot be added to another one, so the reused view is
			// detached first.
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) parent;
				group.removeView(view);
			}
		}
		pdfView = (PDFView)view.findViewById(R.id.pdfView);
		conn_error_img = (ImageView)view.findViewById(R.id.conn_error_img);
		loading = (LinearLayout)view.findViewById(R.id.loading);
		error = (LinearLayout)view.findViewById(R.id.error);
		tv_fail = (TextView) view.findViewById(R.id.tv_fail);
		// This must run before initData, which reads userVideoInfo and videoList.
		refreshWebView();
		return view;
	}

	private void getLecturePdf() {
		if (!TextUtils.isEmpty(lecturesList.get(position_current).getLectureHandoutsUrl())) {
			String lectureUrl = "";
			// Mode 2 uses the handout address after StringUtil's replacement; otherwise it is
			// appended to a host chosen by versionCode.
			if (VideoConstans.appUrlType == 2) {
				lectureUrl= StringUtil.getStringReplaceCN(lecturesList.get(position_current).getLectureHandoutsUrl());
			} else{
				if (VideoConstans.versionCode == 3) {
					lectureUrl = "http://tu.test.vendor.example/"+ lecturesList.get(position_current).getLectureHandoutsUrl();
				}else {
					lectureUrl = "http://tu.vendor.example/"+ lecturesList.get(position_current).getLectureHandoutsUrl();
				}
			}
			Log.e("NewLecturePager", "getLecturePdf lectureUrl:"+lectureUrl + " LectureHandoutsUrl:"+lecturesList.get(position_current).getLectureHandoutsUrl());
			fileStoreDir = Environment.getExternalStorageDirectory()+ "/Android/data/" + context.getPackageName() + "/cache/lecture/";
			Flowable<ResponseBody> downPdfFile = HttpServer.getDownHttp(context).getDownPdfFile(lectureUrl);
			// Only onError changes the UI; the file itself is written in doOnNext below.
			callBack = new FileCallBack<ResponseBody>(fileStoreDir, lecturesList.get(position_current).id+ ".pdf") {
				@Override
				public void onStart() {
				}

				@Override
				public void onError(Throwable e) {
					Log.e("NewLecturePager", "getLecturePdf onError:"+e.toString());
					loading.setVisibility(View.GONE);
					error.setVisibility(View.VISIBLE);
					conn_error_img.setVisibility(View.GONE);
					pdfView.setVisibility(View.GONE);
					e.printStackTrace();
				}
				@Override
				public void onCompleted() {
			
				}
				@Override
				public void onSuccess(ResponseBody responseBody) {
				
				}
				@Override
				public void progress(long progress, long total) {
					
				}
			};
			// Final copies are captured here so the io-thread step records the lecture and
			// directory chosen now, even if the fields change later.
			final Lecture lecture = lecturesList.get(position_current);
			final String storeDir = fileStoreDir;
			final FileCallBack<ResponseBody> fileCallBack = callBack;
			// Both the download and the file and database writes run on io threads, and only the
			// FileSubscriber is observed on the main thread.
			downPdfFile.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext(new Consumer<ResponseBody>() {

				@Override
                public void accept(@NonNull ResponseBody responseBody) throws Exception {
                   if (responseBody!=null) {
					    fileCallBack.saveFile(responseBody);
					    LectureNotes lectureNotes = new LectureNotes();
					    lectureNotes.setIsCache(true);
					    lectureNotes.setIsSave(false);
					    lectureNotes.setId(lecture.getId());
			    		lectureNotes.setCachPath(storeDir+lecture.id+".pdf");
			    		lectureNotes.setChapterid(lecture.getChapterId());
			    		lectureNotes.setCourseId(lecture.getCourseId());
			    		lectureNotes.setLectureName(lecture.getLectureName());
			    		lectureNotes.setUrl(lecture.getLectureHandoutsUrl());
			    	  ChapterLectureDao.getInstence().saveLectureNotes(context, lectureNotes);
			    	  Log.e("NewLecturePager", "saveLecturePdf: name:"+lectureNotes.getLectureName()+" filePath:"+lectureNotes.getCachPath()+" courseId:"+lectureNotes.getCourseId());
			    	  // Message 0 rebuilds the path from fileStoreDir and position_current as they
			    	  // are when the handler runs.
			    	  handler.sendEmptyMessage(0);
			       }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new FileSubscriber<ResponseBody>(callBack));
		}else {
			// A lecture without a handout URL goes straight to the error layout.
			error();
		}
	}
	
	private void hasLecturePdf() {
		if (SSXUtils.hasNetWorkConection(context)) {
			loading.setVisibility(View.VISIBLE);
			getLecturePdf();
		}else {
			loading.setVisibility(View.GONE);
			// Offline shows only the connection-error image, not the generic error layout.
			conn_error_img.setVisibility(View.VISIBLE);
			error.setVisibility(View.GONE);
			pdfView.setVisibility(View.GONE);
		}
	}
	/**
	 * 页面销毁
	 */
	public void destroy() {
        // pdfView is null if initView never ran.
        if (pdfView != null) {
            pdfView.recycle();
        }
    }
	@Override
	public void loadComplete(int nbPages) {
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Tracked for the listener, though display resets it to 0 on every load.
		pageNumber = page;
	}

	/**
	 * An empty path shows the error layout, and a path whose file is missing falls back to
	 * hasLecturePdf, which downloads it again or shows the offline image.
	 */
	private void display(String path){
		if (TextUtils.isEmpty(path)) {
			error();
		}else {
		File pdfFile = new File(path);
		Log.e("NewLecturePager", "open LecturePdf:file exists:"+pdfFile.exists());
			if (pdfFile.exists()) {
				error.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				conn_error_img.setVisibility(View.GONE);
				pdfView.setVisibility(View.VISIBLE);
				try {
					pageNumber = 0;
					// Only exceptions thrown while setting up the load reach the toast; page
					// errors later go to onPageError.
					pdfView.fromFile(pdfFile)
							.defaultPage(pageNumber)
							.onPageChange(this)
							.enableAnnotationRendering(true)
							.onLoad(this)
							.onPageError(this)
							.pageFitPolicy(FitPolicy.WIDTH)
							.load();
				} catch (Exception e) {
					MyToast.showToast(context, "pdf加载失败", Toast.LENGTH_SHORT);
					Log.e("NewLecturePager", "open LecturePdf:file load:"+e.toString());
				}
			}else {
				hasLecturePdf();
			}
		
		}
		
	}
	
	/**
	 * Created without a Looper, so it posts to the looper of the thread that built this pager.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				display(fileStoreDir+lecturesList.get(position_current).id+".pdf");
			}
			if (msg.what == 1) {
				display(msg.getData().getString("path"));
			}
		};
	};
	
	@Override
	public void onPageError(int page, Throwable t) {
		
	}
	
	private OnRenderListener renderListener = new OnRenderListener() {
		@Override
		public void onInitiallyRendered(int nbPages) {
			pdfView.jumpTo(nbPages);
		}
	};
	
	public void refreshWebView() {
		// context must be a VideoPlayActivity or this cast throws.
		chapterId=((VideoPlayActivity)context).chapterId;
		userVideoInfo =UserVideoInfoDao.getInstence().getUser(context);
		// When chapter names are off, videoList stays empty and initData reads the lectures from
		// the DAO instead.
		videoList.clear();
		if(userVideoInfo.isShowChapterName()) {
			videoList=VideoListDao.getInstence(context).getData(context,userVideoInfo).getChapters();
		}
		
	}
	
	public void updataData(int position) {
		// initData runs its id match afterwards, so a lecture matching the activity's current
		// video id overrides this position.
		position_current = position;
		if (pdfView!=null) {
			pdfView.recycle();
		}
		initData();
	}
	/**
	 * The generic error layout, with the PDF and the offline image hidden.
	 */
	private void error(){
		loading.setVisibility(View.GONE);
		error.setVisibility(View.VISIBLE);
		conn_error_img.setVisibility(View.GONE);
		pdfView.setVisibility(View.GONE);
	}
}
