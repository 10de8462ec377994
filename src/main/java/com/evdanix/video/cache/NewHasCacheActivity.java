/*
 * Lists the videos already cached for one course, or for one dictionary code when diccodeId is
 * positive, and lets the user play, select and delete them or open a popup to download more.
 * initResources reads intent extras and online config and creates the DAOs, and initOpration
 * relies on them to fill the shared row list through addDownloadData and show it in
 * HasCacheAdapter. After every delete, addDownloadData rebuilds both list and
 * downLoadVideoListlist from DownLoadVideoDao. Whether edit_ll is visible decides if a row tap
 * toggles selection or starts VideoPlayActivity. reloadFootPro fills the footer with cached size
 * against free storage.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.CourseDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.ApplicationsHelper;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.view.Pop_Force_Share;
import com.evdanix.video.view.Pop_download;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***
 * 新缓存界面
 * 
 **/

public class NewHasCacheActivity extends BaseActivity {
	/**
	 * Shown and hidden together with edit_ll when edit mode is switched in onClick.
	 */
	private RelativeLayout linetop;
	/** 包含章节标题和视频元素 */
	private List<NewHasCacheBean> list;
	private LinearLayout edit_ll;
	private TextView select_all;
	/**
	 * True while select_all reads "取消"; onClick reads it to restore that label when edit mode is
	 * closed.
	 */
	private boolean is_select_all = false;
	private TextView delete;
	private RelativeLayout rl_all;
	/** 可编辑 item列表*/
	private SwipeMenuListView lv_newcache;
	private HasCacheAdapter hasCacheAdapter;

	public DownLoadVideoDao downLoadVideoDao;

	/***  onMenuitemclick    list.get(i).getTpye () ==0的实际 对应得 下载视频list里面的内容  **/
	private List<DownLoadVideo> downLoadVideoListlist;

	/** 缓存的视频占用大小 */
	private TextView cache_size_text;
	/** 底部进度条 */
	private ProgressBar foot_progress;
	private RelativeLayout rl_addnewvideo;
	private ImageView iv_bar_right;
	private TextView back_title, bar_title;
	private LinearLayout action_bar_back;
	private TextView tv_bar_right;
	public int chapterId = 0;
	public  String chapterRank=null;

	/**
	 * Passed unchanged to every Pop_download built here.
	 */
	public int sku;
	/**
	 * Read from the intent with a default of -1; a positive value makes the queries key on the
	 * dictionary code, otherwise they key on courseId.
	 */
	public int diccodeId;
	public int courseId;
	public VideoListDao videoListDao;
	/** 显示标题线 */
	private boolean isShowtitlebarLine=true;
	private  View v_line;

	private Pop_download download_PopWindow;

	private PopupWindow popDialog = null;
	private Context mAppContext;

	private UserVideoInfo uvi;

	/** 分享 */
	private  Pop_Force_Share mPopForceShare;

	private DownLoadCourseDao downLoadCourseDao;
	/**
	 * Set once in setContentLayout; it gates the storage path chooser and the SD card branch of
	 * the footer.
	 */
	public boolean hasExtSDCard = false;

	public String diccodeName = "";
	public String coursepicurl = "";
	/**
	 * Milliseconds, computed in initResources from the online config value.
	 */
	public static long Share_Interval ;
	/**
	 * Either 0 or 1, derived in initResources and passed to Pop_download.dowloadVideo on resume.
	 */
	private int datares = 0;
	// 显示分享
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2184) {
				MyToast.showToast(getApplicationContext(),
						"目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT);
			}
			return;
		}
	};

	@Override
	public void setContentLayout() {
		// Makes the status bar white with dark icons and lets the layout fit system windows.
		ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).navigationBarEnable(false).init();
		setContentView(R.layout.video_activity_newhascache);
		hasExtSDCard = SDcardUtil.isSDCardExsit(ApplicationsHelper.context());
		if(getIntent()!=null)
		{
			// Layouts that start this screen can pass isShowline=false to hide v_line in initView;
			// it defaults to true.
			isShowtitlebarLine=getIntent().getBooleanExtra("isShowline",true);
		}
	}

	@Override
	public void initView() {
		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
		select_all = (TextView) findViewById(R.id.select_all);
		delete = (TextView) findViewById(R.id.delete);
		linetop = (RelativeLayout) findViewById(R.id.linetop);
		lv_newcache = ((SwipeMenuListView) findViewById(R.id.lv_newcache));

		cache_size_text = (TextView) findViewById(R.id.cache_size_text);
		foot_progress = (ProgressBar) findViewById(R.id.foot_progress);
		rl_addnewvideo = (RelativeLayout) findViewById(R.id.rl_addnewvideo);
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		v_line=   findViewById(R.id.v_line);
		if(!isShowtitlebarLine)
		{
			v_line.setVisibility(View.GONE);
		}
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds a single red delete item per row, so the menu index 0 seen in onMenuItemClick
			// is always that item.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 58,
						58)));
				// set item width
				deleteItem.setWidth(SSXUtils.dip2px(mAppContext, 70));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(15);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		lv_newcache.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		lv_newcache.setMenuCreator(creator);

	}

	@Override
	public void initListener() {
		action_bar_back.setOnClickListener(this);
		tv_bar_right.setOnClickListener(this);
		rl_addnewvideo.setOnClickListener(this);
		select_all.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	@Override
	public void initOpration() {
		bar_title.setText(getString(R.string.newhascachetitile));

		tv_bar_right.setText(getString(R.string.newhascacherightbar));
		iv_bar_right.setVisibility(View.INVISIBLE);
		back_title.setText("   ");
		tv_bar_right.setVisibility(View.VISIBLE);
		list = new ArrayList<NewHasCacheBean>();

		// Both branches load from the local database; diccodeId only changes which queries
		// addDownloadData runs.
		if (diccodeId > 0) {
			getLocalData();
		} else {
			getLocalData();
		}

		// Only video rows react: the cached file, its lecture notes and its DB row are removed,
		// then the rows are rebuilt and the adapter refreshed.
		lv_newcache.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {

				if (((NewHasCacheBean) list.get(position)).getType() == 0) {

					if (index == 0) {

						long vid = ((NewHasCacheBean) list.get(position))
								.getDownLoadVideo().getDuiaId();
						Log.e("NewHasCacheActivity",
								"onMenuitemClick position : " + position + " index:" + index
										+ " duiaId:" + vid + "path："
										+ downLoadVideoDao.findFilePath(((NewHasCacheBean) list
										.get(position)).getDownLoadVideo().getDuiaId()));
						deleteFileAndDBbyId(
								((NewHasCacheBean) list.get(position))
										.getDownLoadVideo().getDuiaId(),courseId);
						addDownloadData();
						// 改变数据
						hasCacheAdapter.notifyDataSetChanged();
					}
				}

				return false;
			}
		});

		lv_newcache.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// In edit mode a tap on a video row flips its selection; header rows ignore taps
				// in both modes.
				if (edit_ll.getVisibility() == View.VISIBLE
						&& ((NewHasCacheBean) list.get(i)).getType() == 0) {
					if (((NewHasCacheBean) list.get(i)).isSelected()) {
						((NewHasCacheBean) list.get(i)).setIsSelected(false);
					} else {
						((NewHasCacheBean) list.get(i)).setIsSelected(true);
					}

					// Each video row adds 1 if selected and subtracts 1 if not, so num equals plus
					// or minus the video count only when all are selected or all are unselected.
					// With 3 videos and 2 selected, num is 1, so the label falls back to "全选";
					// with all 3 selected, num is 3 and the label becomes "取消".
					int num = 0;
					Iterator<NewHasCacheBean> it = list.iterator();
					while (it.hasNext()) {
						NewHasCacheBean cb = it.next();

						if (cb.getType() == 0) {
							if (cb.isSelected()) {
								num++;
							} else {
								num--;
							}
						}

					}

					if ((num > 0 && num == downLoadVideoListlist.size())
							|| (num < 0 && Math.abs(num) == downLoadVideoListlist
									.size())) {

						if (num > 0) {
							select_all.setText("取消");
							is_select_all = true;
							// Header rows get the same flag too, so list state matches what the
							// select_all button does.
							Iterator<NewHasCacheBean> it2 = list.iterator();
							while (it2.hasNext()) {
								NewHasCacheBean cb = it2.next();
								cb.setIsSelected(true);
							}

						} else {
							select_all.setText("全选");
							is_select_all = false;
							Iterator<NewHasCacheBean> it2 = list.iterator();
							while (it2.hasNext()) {
								NewHasCacheBean cb = it2.next();
								cb.setIsSelected(false);
							}
						}

					} else {
						select_all.setText("全选");
						is_select_all = false;
					}

					hasCacheAdapter.notifyDataSetChanged();
				} else if (edit_ll.getVisibility() == View.GONE
						&& ((NewHasCacheBean) list.get(i)).getType() == 0) {// 跳转播放界面
					Log.e("NewVideoPager",
							"跳转播放  Lsuu："
									+ ((NewHasCacheBean) list.get(i))
											.getDownLoadVideo().getUu()
									+ " lsvu:"
									+ ((NewHasCacheBean) list.get(i))
											.getDownLoadVideo().getVu()
									+ " uvi.sku:" + uvi.getSkuId());

					uvi.setCourseId(courseId);
					uvi.setDicCodeId(diccodeId);
					// skuId comes from the intent with a default of 0 and replaces whatever the
					// stored user info held.
					uvi.setSkuId(getIntent().getIntExtra("skuId", 0));
					UserVideoInfoDao.getInstence().setUser(getBaseContext(),
							uvi);

					Intent intent = new Intent(mAppContext,
							VideoPlayActivity.class);
					intent.putExtra(
							"cacheVideoPlayPath",
							((NewHasCacheBean) list.get(i)).getDownLoadVideo()
									.getFilePath());

					intent.putExtra(
							"id",
							((NewHasCacheBean) list.get(i)).getDownLoadVideo()
									.getDuiaId());

					intent.putExtra("chapterId", ((NewHasCacheBean) list.get(i)).getDownLoadVideo()
							.getChapterId());

					// chapterRank is sent only when chapter names are shown, formatted like
					// "第3章:name" from the video's chapter number and name.
					if(uvi.isShowChapterName()) {
						intent.putExtra("chapterRank", "第" + ((NewHasCacheBean) list.get(i)).getDownLoadVideo()
								.getMyChapterId() + "章:" + ((NewHasCacheBean) list.get(i)).getDownLoadVideo()
								.getChapterName());
					}

					intent.putExtra(
							"videoName",
							((NewHasCacheBean) list.get(i)).getDownLoadVideo()
									.getTitle());
					intent.putExtra("diccodeName",
							((NewHasCacheBean) list.get(i)).getDownLoadVideo()
									.getDiccodeName());
					// play_progress carries the video's index in downLoadVideoListlist, not a time
					// offset.
					intent.putExtra("play_progress",
							locateVideo(((NewHasCacheBean) list.get(i)).getDownLoadVideo().getDuiaId()));
					intent.putExtra("fromapp", true);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);

				}
			}
		});

	}

	@Override
	public void initResources() {
		// The config value is a count of hours when VideoConstans.versionCode is 1 and of minutes
		// otherwise.
		String Share_Interval_reason = OnlineConfigManager.getInstance().getCachedValue(this,
				"Share_Interval");
		if (Share_Interval_reason != null && !"".equals(Share_Interval_reason)) {
			if (VideoConstans.versionCode == 1) {
				// With "2" this gives 2*60*60*1000 = 7,200,000 ms; the else branch gives 2*60*1000
				// = 120,000 ms.
				Share_Interval = Long.parseLong(Share_Interval_reason) * 60L * 60L * 1000L;
			} else {
				Share_Interval = Long.parseLong(Share_Interval_reason) * 60L * 1000L;
			}
		} else {
			// A missing or empty value makes the interval 0.
			Share_Interval = 0;
		}

		// datares is 0 for an empty string or "0" and 1 for any other value.
		String  strres = OnlineConfigManager.getInstance().getCachedValue(ApplicationsHelper.context(), "datares");
		if(strres.isEmpty())
		{
			datares = 0 ;
		}else{
			if(strres.equals("0"))
			{
				datares = 0 ;
			}else{
				datares = 1 ;
			}
		}
		downLoadCourseDao = new DownLoadCourseDao(ApplicationsHelper.context());
		// Both ids default to -1 when the extra is absent.
		diccodeId = getIntent().getIntExtra("diccodeId", -1);

		courseId = getIntent().getIntExtra("courseId", -1);
		mAppContext = getApplicationContext();

		// Falls back to a fresh UserVideoInfo so later setters and isShowChapterName calls have an
		// object.
		uvi = UserVideoInfoDao.getInstence()
				.getUser(ApplicationsHelper.context());
		if (uvi == null) {
			uvi = new UserVideoInfo();
		}
		uvi.setCourseId(courseId);
		// initDB must run here because videoListDao is used on the next statement and
		// downLoadVideoDao in initOpration.
		initDB();

		Course course = videoListDao.getCourseById(
				ApplicationsHelper.context(), diccodeId, courseId);
		// diccodeName keeps its empty default when no course matches.
		if (course != null) {
			diccodeName = course.getTitle();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshed on every resume, since downloads or deletes may have changed the cache while
		// away.
		reloadFootPro();
		
		if(download_PopWindow != null) {
			download_PopWindow.updateVideoInfo();
		}
		
		
		// When the download popup is visible, the "isgoonvideo" flag is true and the
		// "is_start_234cache" flag is false, the download of the popup's current videoIndex is
		// started again with datares.
		if(download_PopWindow != null && download_PopWindow.isShowing()) {
			if(download_PopWindow != null && download_PopWindow.isShowing()) {
				if(ShareUtil.getBooleanData(ApplicationsHelper.context(), 
						"isgoonvideo", false)) {

					if(ShareUtil.getBooleanData(ApplicationsHelper.context(), "is_start_234cache", false)) {
						
					} else {
						
						download_PopWindow.dowloadVideo(download_PopWindow.videoIndex,datares);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Linear search by duiaId. A video that is not found yields 0, the same as the first video;
	 * for ids [7, 9, 12], looking up 12 returns 2.
	 */
	private int locateVideo(long duiaId) {
		for (int i = 0; i < downLoadVideoListlist.size(); i++) {
			if (downLoadVideoListlist.get(i).getDuiaId() == duiaId) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Rows must be built before the adapter is set, because getCount reads list and the adapter
	 * renders straight from it.
	 */
	private void getLocalData() {
		addDownloadData();

		download_PopWindow = new Pop_download(this, itemsOnClick,
				"NewHasCache", rl_all, sku, courseId, diccodeId);

		hasCacheAdapter = new HasCacheAdapter(mAppContext);
		lv_newcache.setAdapter(hasCacheAdapter);
	}

	/**
	 * Fetches the course's lectures from one of two endpoints chosen by VideoConstans.appUrlType,
	 * saves them, restores chapter data and rebuilds the screen. An error or a missing network
	 * falls back to getLocalData.
	 */
	public void getCourseForNet() {
		// 课程详情：
		if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
			Observable<BaseModle<Video>> observable = null;
			if (VideoConstans.appUrlType == 1) {
				observable = HttpServer.getHttp(ApplicationsHelper.context()).getCourseLectures(courseId);
			}else {
				observable = HttpServer.getKJSHttp(ApplicationsHelper.context()).getKJSCourseLectures(courseId);
			}

			Observer<BaseModle<Video>> observer = new Observer<BaseModle<Video>>() {
				@Override
				public void onComplete() {

				}

				@Override
				public void onError(Throwable e) {
					dismissProgressDialog();
					getLocalData();
				}

				@Override
				public void onSubscribe(@NonNull Disposable d) {

				}

				@Override
				public void onNext(BaseModle<Video> courseModel) {
					// The course image is copied into coverUrl before saving, so restoreVideoData
					// can later compare the stored cover with the downloaded course's picture.
					if (courseModel.getResInfo() != null) {
						{
							coursepicurl = courseModel.getResInfo().getCourse().getImage();
							courseModel.getResInfo().getCourse().setCoverUrl(courseModel.getResInfo().getCourse().getImage());
							VideoListDao.getInstence(getBaseContext()).saveData(mAppContext, courseModel.getResInfo());
							/** update db finished */
							restoreVideoData();
							// 更新本地数据库信息
							addDownloadData();
						}

					} else {
						addDownloadData();
					}

					// Same rebuild as getLocalData, done here because the popup and adapter must
					// reflect the updated rows.
					download_PopWindow = new Pop_download(
							NewHasCacheActivity.this, itemsOnClick,
							"NewHasCache", rl_all, sku, courseId, diccodeId);

					hasCacheAdapter = new HasCacheAdapter(mAppContext);
					lv_newcache.setAdapter(hasCacheAdapter);

				}
			};

			// The request runs on the IO scheduler and the observer on the main thread, composed
			// with bindToLifecycle from the base activity.
			observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.compose(this.<BaseModle<Video>>bindToLifecycle())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(observer);

		} else {
			dismissProgressDialog();
			getLocalData();
		}
	}

	/** 恢复 视频数据 更新信息 和章节数据 */
	private void restoreVideoData() {
		if(uvi.isShowChapterName()) {
			if (diccodeId > 0) {
				if (downLoadCourseDao.findIsRestore(diccodeId)) {
					// 走这里则 表示 这个diccode 已经恢复过
				} else {
					List<DownLoadVideo> downList = downLoadVideoDao.findAllDownLoad(diccodeId);
					// 恢复
					// 根据list查询列表 找章节号
					for (DownLoadVideo down : downList) {
						int chapterId = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(down.getDuiaId(), mAppContext);
						Chapters chapter = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(mAppContext, down.getDuiaId());
						if (chapter != null) {
							downLoadVideoDao.restoreById(down.getDuiaId(), chapter, chapterId);
						} else {
							// 如果没 则删除这条信息，删除缓存视频
							FileUtils.deleteOneFile(downLoadVideoDao.findFilePath(down.getDuiaId()));
							downLoadVideoDao.deleteOneById(down.getDuiaId(), diccodeId);
						}
					}
					downLoadCourseDao.setRestore(diccodeId, true);
				}
			} else {

				if (downLoadCourseDao.findIsRestoreByCourseId(courseId)) {
					// 走这里则 表示 这个courseId 已经恢复过
				} else {
					List<DownLoadVideo> downList = downLoadVideoDao.findAllDownLoadByCourseId(courseId);

					// 恢复
					// 根据list查询列表 找章节号
					for (DownLoadVideo down : downList) {
						int chapterId = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(down.getDuiaId(), mAppContext);
						Chapters chapter = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(mAppContext, down.getDuiaId());
						if (chapter != null) {
							downLoadVideoDao.restoreById(down.getDuiaId(), chapter, chapterId);
						} else {
							// 如果没 则删除这条信息，删除缓存视频
							FileUtils.deleteOneFile(downLoadVideoDao.findFilePath(down.getDuiaId()));
							downLoadVideoDao.deleteOneByIdByCousrId(down.getDuiaId(), courseId);
						}
					}
					downLoadCourseDao.setRestoreByCourseId(courseId, true);
				}
			}
		}else{
			// 恢复
			if (diccodeId > 0) {
				downLoadCourseDao.setRestore(diccodeId, true);
			}else{
				downLoadCourseDao.setRestoreByCourseId(courseId, true);
			}
		}

		DownLoadCourse course=null;
		if (diccodeId > 0) {
			course = downLoadCourseDao.findByDiccode(diccodeId);
		}else{
			course = downLoadCourseDao.findByCourseId(courseId);
		}

		// picpath is replaced only when the course has a non-null cover that differs from it.
		if (course != null) {
			if (diccodeId > 0) {
				Course couno = CourseDao.getInstance().getCourseByDicCodeId(
						mAppContext, diccodeId);
				if (couno != null) {
					if (couno.getCoverUrl() != null
							&& !couno.getCoverUrl()
									.equals(course.getPicpath())) {
						downLoadCourseDao.setPic(diccodeId, couno.getCoverUrl());
					}
				}
			}else{
				Course couno = CourseDao.getInstance().getCourseByCourseId(
						mAppContext, courseId);
				if (couno != null) {
					if (couno.getCoverUrl() != null
							&& !couno.getCoverUrl()
									.equals(course.getPicpath())) {
						downLoadCourseDao.setPic(courseId, couno.getCoverUrl());
					}
				}
			}
		}

	}

	/**
	 * Clears list, reloads the videos in the DAO's sort order, and copies each lecture's study
	 * count and length into both the DB row and the in-memory object. It then builds the rows.
	 */
	private void addDownloadData() {
		list.clear();
		if (diccodeId > 0) {
			downLoadVideoListlist = downLoadVideoDao.findAllDownLoadSortByChapter(diccodeId,courseId);
		} else {
			downLoadVideoListlist = downLoadVideoDao.findAllDownLoadSortByCourseId(courseId);
		}

		for (int i = 0; i < downLoadVideoListlist.size(); i++) {
			Lecture lecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(mAppContext, downLoadVideoListlist.get(i).getDuiaId());
			if(lecture != null) {
				downLoadVideoDao.updateStudyNumAndLength(downLoadVideoListlist.get(i).getDuiaId(), lecture);
				downLoadVideoListlist.get(i).setStudyNum(lecture.studyNum);
				downLoadVideoListlist.get(i).setVideoLength(lecture.videoLength);
			}
		}

		if(uvi.isShowChapterName()) {
			// Assumes same-chapter videos are adjacent. For chapter numbers [1, 1, 2], i=0 adds
			// header 1 and video 0, i=1 adds video 1, and i=2 sees a new chapter and adds header 2
			// and video 2, giving 5 rows.
			int tempChapterId = 0;
			for (int i = 0; i < downLoadVideoListlist.size(); i++) {
				if (i == 0) {
					NewHasCacheBean newHasCacheBean = new NewHasCacheBean();
					newHasCacheBean.setDownLoadVideo(downLoadVideoListlist.get(0));
					newHasCacheBean.setType(1);
					list.add(newHasCacheBean);
					tempChapterId = downLoadVideoListlist.get(0).getMyChapterId();
				}
				if (tempChapterId == downLoadVideoListlist.get(i).getMyChapterId()) {
					NewHasCacheBean newHasCacheBean2 = new NewHasCacheBean();
					newHasCacheBean2.setDownLoadVideo(downLoadVideoListlist.get(i));
					newHasCacheBean2.setType(0);
					list.add(newHasCacheBean2);
				} else {
					NewHasCacheBean newHasCacheBean = new NewHasCacheBean();
					newHasCacheBean.setDownLoadVideo(downLoadVideoListlist.get(i));
					newHasCacheBean.setType(1);
					list.add(newHasCacheBean);
					tempChapterId = downLoadVideoListlist.get(i).getMyChapterId();
					NewHasCacheBean newHasCacheBean2 = new NewHasCacheBean();
					newHasCacheBean2.setDownLoadVideo(downLoadVideoListlist.get(i));
					newHasCacheBean2.setType(0);
					list.add(newHasCacheBean2);
				}
			}
		}else{
			// Flat mode: one video row per download and no headers.
			list.clear();
			int size = downLoadVideoListlist.size();
			int i = 0;
			for(i=0;i<size;i++){
				NewHasCacheBean newHasCacheBean = new NewHasCacheBean();
				newHasCacheBean.setDownLoadVideo(downLoadVideoListlist.get(i));
				newHasCacheBean.setType(0);
				list.add(newHasCacheBean);
			}
		}
		
	}
	
	/**
	 * Starts with internal storage totals. When an external card exists and the user chose it, a
	 * non-empty "free-total" string from SDcardUtil replaces both values.
	 */
	private void reloadFootPro() {
		String full = SDcardUtil.getSDTotalSize(mAppContext);
		String left = SDcardUtil.getSDAvailableSize(mAppContext);

		boolean isSelect = GetSharesUtils.getDownloadChoose(mAppContext);

		if (hasExtSDCard && isSelect) {
			String str = SDcardUtil.getFreeString(SDcardUtil.isSDCardExsit1(mAppContext));

			if (!TextUtils.isEmpty(str)) {
				left = str.split("-")[0];
				full = str.split("-")[1];
			}
		}

		// formatSizeNum treats this value as megabytes.
		double fillsize = SSXPathUtils.getFileSize(mAppContext);
		Log.e("NewHasCacheActivity", "reloadFootPro 已缓存size："+fillsize);
		String curleft = formatSizeNum(fillsize);

		// 底部进度条赋值
		if (curleft.equals("0.0Byte(s)")) {
			cache_size_text.setText("已缓存0MB,剩下" + left + "可用");
		} else {
			cache_size_text.setText("已缓存" + curleft + ",剩下" + left + "可用");
		}

		// Sizes are scaled by 100 to keep two decimals as ints, and max is multiplied by 1024 for
		// each unit step between the total and the cached size. For a 32.00G total and 512.00MB
		// cached, max = 3200*1024 = 3,276,800 and progress = 51,200, or 1.5625%. When cached is in
		// GB and the total in MB, neither value is set.
		if (full.contains("G")) {
			if (curleft.contains("G")) {
				foot_progress.setMax((int) (Double.parseDouble(full.split("G")[0]) * 100));
				foot_progress.setProgress((int) (Double.parseDouble(curleft.split("G")[0]) * 100));
			} else if (curleft.contains("M")) {
				foot_progress.setMax((int) (Double.parseDouble(full.split("G")[0]) * 100) * 1024);
				foot_progress.setProgress((int) (Double.parseDouble(curleft.split("M")[0]) * 100));
			} else if (curleft.contains("K")) {
				foot_progress.setMax((int) (Double.parseDouble(full.split("G")[0]) * 100) * 1024 * 1024);
				foot_progress.setProgress((int) (Double.parseDouble(curleft.split("K")[0]) * 100));
			}
		} else if (full.contains("M")) {
			if (curleft.contains("M")) {
				foot_progress.setMax((int) (Double.parseDouble(full.split("M")[0]) * 100));
				foot_progress.setProgress((int) (Double.parseDouble(curleft.split("M")[0]) * 100));
			} else if (curleft.contains("K")) {
				foot_progress.setMax((int) (Double.parseDouble(full.split("M")[0]) * 100) * 1024);
				foot_progress.setProgress((int) (Double.parseDouble(curleft.split("K")[0]) * 100));
			}
		}

	}

	/**
	 * Input is in MB. 0 gives "0MB", 512.3 gives "512.30MB", 1024 itself stays "1024.00MB", and
	 * 1536 gives "1.50GB".
	 */
	private String formatSizeNum(double size) {
		if (size == 0) {
			return "0MB";
		}
		if (size > 1024) {
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			String filesize = df.format(size / 1024);// 返回的单位是GB
			return filesize + "GB";
		} else {
			DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
			String filesize = df.format(size); // 返回的单位是MB
			return filesize + "MB";
		}

	}

	/** 适配器 **/
	private class HasCacheAdapter extends BaseAdapter {
		private final Context mContext;
		private final LayoutInflater mInflater;

		public HasCacheAdapter(Context context) {
			mContext = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Side effect: select_all and delete are not clickable while there are no rows.
			if (list.size() == 0) {
				select_all.setClickable(false);
				delete.setClickable(false);
			} else {
				select_all.setClickable(true);
				delete.setClickable(true);
			}
			return list.size();
		};

		@Override
		public int getViewTypeCount() {
			// Must stay 2, because getItemViewType returns the row type directly and the type is
			// only ever 0 or 1.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return ((NewHasCacheBean) list.get(position)).getType();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);

		};

		@Override
		public long getItemId(int position) {
			return position;

		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VideoHolder vholder = null;
			TitleHolder tholder = null;
			// A recycled convertView always matches this position's type, since the ListView
			// recycles per view type, so the tag cast below fits.
			if (convertView == null) {
				int t = getItemViewType(position);

				if (t == 0) {

					vholder = new VideoHolder();
					convertView = mInflater.inflate(
							R.layout.video_item_newhascachevideo, null);
					vholder.imageView = (ImageView) convertView
							.findViewById(R.id.iv_newhascacheitem_video);
					vholder.video = (TextView) convertView
							.findViewById(R.id.tv_newhascacheitem_video);
					vholder.tv_videolist_timelength = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
					vholder.tv_videolist_pernum = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
					vholder.iv_videolist_point = (ImageView) convertView.findViewById(R.id.iv_videolist_point);
					convertView.setTag(vholder);
				} else if (t == 1) {
					tholder = new TitleHolder();
					convertView = mInflater.inflate(
							R.layout.video_item_newhascache_title, null);
					tholder.title = (TextView) convertView
							.findViewById(R.id.tv_newhascacheitem_title);
					convertView.setTag(tholder);
				}

			} else {
				int t = getItemViewType(position);
				if (t == 0) {
					vholder = (VideoHolder) convertView.getTag();
				} else if (t == 1) {
					tholder = (TitleHolder) convertView.getTag();
				}
			}

			int t = getItemViewType(position);

			if (t == 0) {
				vholder.video.setText(((NewHasCacheBean) list.get(position))
						.getDownLoadVideo().getTitle());
				// A length that is empty or the literal "null" leaves the text untouched. A value
				// with ':' or '.' is shown as is; otherwise it is parsed as seconds, so "125"
				// becomes 125,000 ms before formatting.
				if(!TextUtils.isEmpty(((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength()) && !((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength().equals("null")) {
					if (((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength().contains(":") ||((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength().contains(".") ) {
						vholder.tv_videolist_timelength.setText(((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength() + "时长");
					} else {
						vholder.tv_videolist_timelength.setText(com.evdanix.video.videoplay.VideoUtils.converLongTimeToStr(Long.parseLong(((NewHasCacheBean) list.get(position)).getDownLoadVideo().getVideoLength()) * 1000) + "时长");
					}
					}
				// A study count of 0 hides both the count and its dot icon.
				if (((NewHasCacheBean) list.get(position)).getDownLoadVideo()
						.getStudyNum() == 0) {
					vholder.tv_videolist_pernum.setVisibility(View.GONE);
					vholder.iv_videolist_point.setVisibility(View.GONE);
				} else {
					vholder.tv_videolist_pernum.setVisibility(View.VISIBLE);
					vholder.iv_videolist_point.setVisibility(View.VISIBLE);
					vholder.tv_videolist_pernum.setText(((NewHasCacheBean) list.get(position)).getDownLoadVideo().getStudyNum() + "人学习");
				}
				// The check icon shows only in edit mode and reflects the row's selection.
				if (edit_ll.getVisibility() == View.VISIBLE) {

					if (((NewHasCacheBean) list.get(position)).isSelected()) {
						vholder.imageView.setImageResource(R.drawable.kchc_1_3x);
					} else {
						vholder.imageView.setImageResource(R.drawable.kchc_2_3x);
					}
					vholder.imageView.setVisibility(View.VISIBLE);
				} else {
					vholder.imageView.setVisibility(View.GONE);
				}

			} else if (t == 1) {
				// The header text is built from the first video of its chapter, like "第2章:name".
				tholder.title.setText("第"
						+ ((NewHasCacheBean) list.get(position))
								.getDownLoadVideo().getMyChapterId() + "章:"
						+ ((NewHasCacheBean) list.get(position))
								.getDownLoadVideo().getChapterName());
			}
			return convertView;

		}

	}

	private class TitleHolder {
		private TextView title;

	}

	private class VideoHolder {
		private ImageView imageView;
		private TextView video;
		private TextView tv_videolist_timelength;
		private TextView tv_videolist_pernum;
		private ImageView iv_videolist_point;
	}

	/**
	 * The popup is built once and reused; later calls toggle it. pop_confirm_tv only dismisses it,
	 * while pop_concel_tv's handler performs the delete.
	 */
	private void openDialog() {
		if (popDialog == null) {
			View view = LayoutInflater.from(mAppContext).inflate(
					R.layout.video_dialog_cacheactdelete, null);

			TextView pop_confirm_tv = (TextView) view
					.findViewById(R.id.pop_confirm_tv);
			TextView pop_concel_tv = (TextView) view
					.findViewById(R.id.pop_concel_tv);

			popDialog = new PopupWindow(view, -1, -1);

			pop_confirm_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popDialog.dismiss();

				}
			});

			pop_concel_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Deletes every selected video row, then rebuilds the rows, the adapter and
					// the footer. An empty result also hides the edit button and the edit bar.
					popDialog.dismiss();
					Iterator<NewHasCacheBean> it = list.iterator();
					while (it.hasNext()) {
						NewHasCacheBean cb = it.next();
						if (cb.isSelected() && cb.getType() == 0) {
							deleteFileAndDBbyId(cb.getDownLoadVideo()
									.getDuiaId(),courseId);

						}
					}

					addDownloadData();
					hasCacheAdapter.notifyDataSetChanged();
					reloadFootPro();
					if (list.size() == 0) {
						tv_bar_right.setVisibility(View.GONE);
						edit_ll.setVisibility(View.GONE);
					}
					MyToast.showToast(mAppContext, "删除完毕", Toast.LENGTH_SHORT);
				}
			});

		}

		if (popDialog.isShowing()) {
			popDialog.dismiss();
		} else {
			popDialog.showAtLocation((View) findViewById(R.id.rl_all),Gravity.NO_GRAVITY, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	}

	/** item 对应的数据源 **/
	public class NewHasCacheBean {

		private boolean isSelected = false;
		private DownLoadVideo downLoadVideo;
		private int type = 0;// 0 表示视频 1表示 章节

		public DownLoadVideo getDownLoadVideo() {
			return downLoadVideo;
		}

		public int getType() {
			return type;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setDownLoadVideo(DownLoadVideo downLoadVideo) {
			this.downLoadVideo = downLoadVideo;
		}

		public void setIsSelected(boolean s) {
			this.isSelected = s;

		}

		public void setType(int type) {
			this.type = type;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_back) {
			finish();
		} else if (v.getId() == R.id.tv_bar_right) {
			// Leaving edit mode keeps the selection flags and restores select_all's label from
			// is_select_all.
			if (edit_ll.getVisibility() == View.VISIBLE) {
				edit_ll.setVisibility(View.GONE);
				linetop.setVisibility(View.GONE);
				if (!is_select_all) {
					select_all.setText("全选");
				} else {
					select_all.setText("取消");
				}
				tv_bar_right.setText("编辑");
			} else {
				edit_ll.setVisibility(View.VISIBLE);
				linetop.setVisibility(View.VISIBLE);
				tv_bar_right.setText("完成");
			}

		} else if (v.getId() == R.id.select_all) {
			// Sets or clears the flag on every row, headers included.
			if (!is_select_all) {
				select_all.setText("取消");
				is_select_all = true;
				Iterator<NewHasCacheBean> it = list.iterator();
				while (it.hasNext()) {
					NewHasCacheBean cb = it.next();
					cb.setIsSelected(true);
				}

			} else {
				select_all.setText("全选");
				is_select_all = false;
				Iterator<NewHasCacheBean> it = list.iterator();
				while (it.hasNext()) {
					NewHasCacheBean cb = it.next();
					cb.setIsSelected(false);
				}

			}

			if (lv_newcache.getAdapter() != null) {
				hasCacheAdapter.notifyDataSetChanged();
			}

		} else if (v.getId() == R.id.delete) {

			// The confirm popup opens only if at least one video row is selected.
			if (lv_newcache.getAdapter() != null) {
				boolean isSelect = false;
				Iterator<NewHasCacheBean> it = list.iterator();
				while (it.hasNext()) {
					NewHasCacheBean cb = it.next();
					if (cb.isSelected() && cb.getType() == 0) {
						isSelect = true;
						break;
					}
				}

				if (isSelect) {
					openDialog();
				} else {
					MyToast.showToast(ApplicationsHelper.context(), "没有数据可以删除", Toast.LENGTH_SHORT);
				}
			}

		} else if (v.getId() == R.id.rl_addnewvideo) {
			// Adding videos requires a network connection and VideoUtils.isAllowDown for this
			// dictionary code and course.
			if (!SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
				MyToast.showToast(ApplicationsHelper.context(),getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
				return;
			}

			if(VideoUtils.getInstence().isAllowDown(this, diccodeId,courseId)) {
				showDownloadPopWindow();
			}

		}
	}

	/**
	 * Builds a new full-screen popup on each call, highlights the storage currently chosen, and
	 * records that the chooser has been shown. Each option saves its choice and closes the popup.
	 */
	public void showChooseDialog() {
		View view = LayoutInflater.from(ApplicationsHelper.context()).inflate(R.layout.video_dialog_choose_path, null);
		TextView tv_space_phone = (TextView) view.findViewById(R.id.tv_space_phone1);
		TextView file_sdcard_dialog_sure = (TextView) view.findViewById(R.id.tv_space_sd1);

		boolean isSelect = GetSharesUtils.getDownloadChoose(ApplicationsHelper.context());

		if (isSelect) {
			tv_space_phone.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
			file_sdcard_dialog_sure.setTextColor(getResources().getColor(R.color.video_bottom));
		} else {
			tv_space_phone.setTextColor(getResources().getColor(R.color.video_bottom));
			file_sdcard_dialog_sure.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
		}

		popChooseDialog = new PopupWindow(view, -1, -1);
		popChooseDialog.setFocusable(true);
		popChooseDialog.setOutsideTouchable(true);
		popChooseDialog.showAtLocation((View) findViewById(R.id.rl_all),Gravity.NO_GRAVITY, 0, 0); // 设置layout在PopupWindow中显示的位置
		GetSharesUtils.setHasShowChoose(ApplicationsHelper.context(), true);

		tv_space_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 默认是手机内存
				GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), false);
				popChooseDialog.dismiss();

			}
		});

		file_sdcard_dialog_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 默认是sdcard
				GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), true);
				popChooseDialog.dismiss();
			}
		});
	}

	public PopupWindow popChooseDialog = null;

	/**
	 * Receives clicks from inside Pop_download: the close control toggles the popup, and the path
	 * control opens the storage chooser only when an external card was found.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.pop_close_fl) {
				showDownloadPopWindow();
			} else if (v.getId() == R.id.pop_down_choosepath_tv) {// 下载地址选择对话框
				if (hasExtSDCard) {
					showChooseDialog();
				} else {
					MyToast.showToast(ApplicationsHelper.context(), "您的手机缺少外置SD卡," + "无法选择!", Toast.LENGTH_SHORT);
				}

			}
		}
	};

	/** 显示下载视频 popwindow */
	private void showDownloadPopWindow() {
		if (download_PopWindow == null) {
			return;
		}

		if (download_PopWindow.isShowing()) {
			download_PopWindow.dismiss();
		} else {
			// When targetSdkVersion is exactly 21, the popup is offset by rl_all's screen
			// position; otherwise it is placed at 0,0 from the bottom center.
			if (mAppContext.getApplicationInfo().targetSdkVersion == 21) {
				int[] location = new int[2];
				rl_all.getLocationOnScreen(location);

				download_PopWindow.showAtLocation(
						(View) findViewById(R.id.rl_all),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,location[0],
						location[1]);
			} else {
				download_PopWindow.showAtLocation(
						(View) findViewById(R.id.rl_all),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
			}
			download_PopWindow.listviewUpdata();
		}

		// positionList is cleared after both showing and dismissing.
		if (download_PopWindow.positionList != null) {
			download_PopWindow.positionList.clear();
		}

	}

	/**
	 * downLoadVideoDao is a new instance here, while videoListDao comes from
	 * VideoListDao.getInstence.
	 */
	private void initDB() {
		downLoadVideoDao = new DownLoadVideoDao(ApplicationsHelper.context());
		videoListDao = VideoListDao.getInstence(getBaseContext());
	}

	/** 删除视频文件 根据 id */
	private void deleteFileAndDBbyId(long duiaId,int courseId) {

		String filepath = downLoadVideoDao
				.findFilePath(duiaId);

		com.evdanix.video.utils.FileUtils.deleteOneFile(filepath);

		// 再删除数据库
		downLoadVideoDao.deleteOneByIdByCousrId(duiaId,courseId);

		LectureNotes notes = ChapterLectureDao.getInstence().getLectureNotesById(mAppContext, duiaId);
		if (notes != null) {
			String path = notes.getSavePath();
			if (!TextUtils.isEmpty(path)) {
				Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath："+path);
				com.evdanix.video.utils.FileUtils.deleteOneFile(path);
				ChapterLectureDao.getInstence().delSaveLectureNotes(mAppContext, notes);
			}
		}
	}

	// - ------------强制分享------------------------
	private void showForceShareWindow() {
		if (mPopForceShare == null) {
			mPopForceShare = new Pop_Force_Share(this, handler);
		}
		mPopForceShare.changePortView();
		mPopForceShare.showAtLocation((View) findViewById(R.id.rl_all), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onBackPressed() {
		// 强制分享弹窗显示时不响应返回键
		if (mPopForceShare != null && mPopForceShare.isShowing()) {
			return;
		}

		super.onBackPressed();

	}
}
