/*
 * Keeps per-lecture watch progress in a local UploadBean table and syncs it with one of two server
 * back ends, chosen by VideoConstans.appUrlType. saveUploadData writes a row in the LOACAL state
 * and raises the "isUpdateUpload" preference. uploadVideoHistory later sends those rows and marks
 * them UPLOADED, while downloadVideoHistory pulls server rows in pages of up to 100 and saves the
 * last update time as the start point for the next request. The other methods read the same table,
 * together with courses, chapters and lectures from VideoListDao, to build history lists and "last
 * watched" texts. Network observers register their disposables with RxBus under fixed keys, and
 * unSubscription calls RxBus.unSubscribe.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.ccutils.DateUtil;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instance state lasts between calls: updateTime carries over from one download to the next, and
 * the upload observer reads the uploadBeanList field when its response arrives, so another upload
 * started on this instance in the meantime replaces the list that observer walks.
 */
public class UploadManager {
	/**
	 * Only cleared in unSubscription; every other method uses ApplicationsHelper.context() or a
	 * context passed in.
	 */
	private Context mContext;

	public UploadManager(Context context) {
		mContext = context;
	}

	/**
	 * Batch of LOACAL rows read by the last uploadVideoHistory call, walked again by its response
	 * observer to mark rows as uploaded.
	 */
	private List<UploadBean> uploadBeanList;


	public void updateUploadUserId(int userId) {
		UploadBeanDao.getInstance().updateUploadBeanUserId(userId, ApplicationsHelper.context());
	}

	//将观看记录转换为展示用的历史记录，limit为0或超出列表长度时转换全部
	private List<VideoWatchHistory> getVideoWatchHistories(List<UploadBean> uploadBeans, int limit) {
		// Rows are converted in list order, and a row is dropped when its course or its lecture is
		// not found, so the result can be shorter than limit or empty.
		List<VideoWatchHistory> histories = new ArrayList<>();
		if (limit == 0 || limit > uploadBeans.size()) {
			limit = uploadBeans.size();
		}
		// A negative limit skips this loop and returns an empty list.
		for (int index = 0; index < limit; index++) {
			UploadBean bean = uploadBeans.get(index);
			Log.e("UploadManager", "str1:" + bean.getLectureId() + " courseId" + bean.getCourseId());
			Course course = VideoListDao.getInstence(ApplicationsHelper.context()).getCourseById(ApplicationsHelper.context(), -1, bean.getCourseId());
			if (course != null) {
				Log.e("UploadManager", "str1:" + course.getTitle() + " courseId" + course.getId());
				VideoWatchHistory history = new VideoWatchHistory();
				history.setCoverUrl(course.getImage());
				history.setTitle(course.getTitle());
				history.setCourseId(course.getId());
				Lecture lecture = VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByLectureId(ApplicationsHelper.context(), bean.getLectureId());
				Chapters chapter = VideoListDao.getInstence(ApplicationsHelper.context()).getChapterByLectureId(ApplicationsHelper.context(), bean.getLectureId());
				// A missing chapter still keeps the entry, just without the chart title and
				// chapter fields.
				if (lecture != null) {
					if (chapter != null) {
						// For example chapter order 2, lecture order 5 and lecture name "Intro"
						// give "第2部分/讲座5:Intro".
						history.setChartTitle("第" + chapter.getChapterOrder() + "部分/讲座" + lecture.getLectureOrder() + ":" + lecture.getLectureName());
						history.setChapterOrder(chapter.getChapterOrder());
						history.setChapterName(chapter.getChapterName());
					}
					history.setChapterId(lecture.getChapterId());
					history.setLectureId(lecture.getId());
					history.setLectureName(lecture.getLectureName());
					history.setLectureOrder(lecture.getLectureOrder());
					// The position is divided by 1000 before formatting because
					// turnSecondsToTimestr takes seconds; a position of 95000 is shown as 95
					// seconds.
					int videposition = VideoUtils.getInstence().getVideposition(lecture, bean);
					history.setDuration(videposition);
					// Only a progress of exactly "100" shows the completed label instead of the
					// watched time.
					history.setWatchTime(bean.getProgress().equals("100") ? "已学习完成" : DateUtil.turnSecondsToTimestr(videposition / 1000));
					histories.add(history);
				}
			}
		}
		return histories;
	}

	/**
	 * 缓存待上传的视频观看数据
	 * @param mCourse
	 * @param mLecture
	 * @param timeProgress
	 * @param userId
	 * @param skuId
     */
	public void saveUploadData(final Course mCourse,
							   final Lecture mLecture, final long timeProgress, final int userId, final int skuId) {
		// Emits the given lecture once and never completes; all the work is done in the observer's
		// onNext.
		Observable<Lecture> videoObservable = Observable.create(new ObservableOnSubscribe<Lecture>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Lecture> lectureObservableEmitter) throws Exception {
				lectureObservableEmitter.onNext(mLecture);
			}
		});

		Observer<Lecture> lessonObserver = new Observer<Lecture>() {

			@Override
			public void onError(Throwable e) {
				com.tencent.mars.xlog.Log.e("UploadManager", "saveUploadData onError " + e.toString());
			}

			@Override
			public void onSubscribe(@NonNull Disposable disposable) {
				RxBus.getInstance().addSubscription("savedate",disposable);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(Lecture lecture) {
				// The lecture table gets the new position and progress first, and the upload row
				// below is then built from the same lecture values.
				VideoListDao.getInstence(ApplicationsHelper.context()).updateLectureVideoPosition(lecture.videoPosition, lecture.id, ApplicationsHelper.context());
				VideoListDao.getInstence(ApplicationsHelper.context()).updateLectureProgress(lecture.progress, lecture.id, ApplicationsHelper.context());
				Chapters chapter = VideoListDao.getInstence(ApplicationsHelper.context()).getChapterByLectureId(ApplicationsHelper.context(), lecture.getId());
				// Rows are keyed by lecture id and user, so each user has one row per lecture;
				// when none exists a new record is started.
				UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lecture.getId(), userId, ApplicationsHelper.context());

				if (uploadBean == null) {
					uploadBean = new UploadBean();
					uploadBean.setAppType(VideoUtils.getInstence().getAppType());
					uploadBean.setLectureId((int) lecture.getId());
					uploadBean.setUserId(userId);
					// If the new bean already carries a time progress, the given value is added to
					// it; otherwise the given value is stored as is.
					if (TextUtils.isEmpty(uploadBean.getTimeProgress()))
						uploadBean.setTimeProgress(String.valueOf(timeProgress));
					else
						uploadBean.setTimeProgress(String.valueOf(timeProgress + Long.parseLong(uploadBean.getTimeProgress())));
					uploadBean.setUpdateTime(System.currentTimeMillis());
					uploadBean.setProgress(String.valueOf(lecture.progress));
					if (lecture.progress == 100)
						uploadBean.setIsFinish(1);
				} else {
					// An existing row has progress and time progress overwritten with the latest
					// values, not summed.
					uploadBean.setProgress(String.valueOf(lecture.progress));
					uploadBean.setTimeProgress(String.valueOf(timeProgress));
					uploadBean.setUpdateTime(System.currentTimeMillis());
					// isFinish is only ever set to 1 here and never back to 0, so a finished
					// lecture stays finished when it is watched again at lower progress.
					if (lecture.progress == 100)
						uploadBean.setIsFinish(1);
				}

				// Descriptive fields are filled only while the title is empty; when mCourse is
				// null the title stays empty, so these fields are rewritten on each later save.
				if (TextUtils.isEmpty(uploadBean.getTitle())) {
					if (chapter != null) {
						uploadBean.setChapterName(chapter.getChapterName());
						uploadBean.setChapterOrder(chapter.getChapterOrder());
					}
					uploadBean.setLectureOrder(lecture.getLectureOrder());
					if (mCourse != null) {
						uploadBean.setTitle(mCourse.getTitle());
					}
					uploadBean.setVideoLength(lecture.getVideoLength());
					uploadBean.setLectureName(lecture.getLectureName());
				}
				uploadBean.setSkuId(skuId);
				com.tencent.mars.xlog.Log.e("UploadManager", " onCreate watchtime： " + lecture.videoPosition);
				// The watch date is recorded once, on the first save where videoPosition is at
				// least 120000; later saves keep it.
				if (lecture.videoPosition >= 120000 && uploadBean.getWatchDate() == null) {
					uploadBean.setWatchDate(SSXUtils.getStringDateFromMilliseconds(System.currentTimeMillis()));
				}

				uploadBean.setCourseId(lecture.getCourseId());
				// The flag plus the LOACAL state are what uploadVideoHistory selects on, so
				// setting both before add puts this row in the next upload batch.
				ShareUtil.saveBooleanData(ApplicationsHelper.context(), "isUpdateUpload", true);
				uploadBean.setIsUpdate(VIDEOUPLOADSTATE.LOACAL.ordinal());
				UploadBeanDao.getInstance().add(ApplicationsHelper.context(), uploadBean);
				PlayStateDao.getInstence().saveData(ApplicationsHelper.context(), lecture, userId);
			}

		};
		videoObservable.observeOn(AndroidSchedulers.mainThread());
		// No scheduler is applied to videoObservable itself, so the emission and the whole onNext
		// run inside this subscribe call on the caller's thread, and the database writes finish
		// before saveUploadData returns.
		videoObservable.subscribe(lessonObserver);
	}

	/**
	 * Start time sent to the second back end; it begins at 1 and is replaced from UploadBeanDao
	 * once a download has stored rows and set "isUpdateDown".
	 */
	private long updateTime = 1;

	//下载VideoHistory
	@SuppressWarnings("unchecked")
	public void downloadVideoHistory(final int userId, Map<?, Integer> courseIdsMap) {
		// Joins the map's values in iteration order with a trailing comma, e.g. values 12 and 34
		// give "12,34,"; a null map gives an empty string. Only the second back end sends this
		// string.
		StringBuilder builder = new StringBuilder();
		if (courseIdsMap != null) {
			//拼接各项的值，以","作为分隔符
			for (Map.Entry<?, Integer> entry : courseIdsMap.entrySet()) {
				Integer courseId = entry.getValue();
				builder.append(courseId);
				builder.append(",");
			}
		}

		// The first back end resumes from the time saved per user after the last stored page, or
		// from 1 when none is saved.
		long downTime = ShareUtil.getLongData(ApplicationsHelper.context(), "updatedowntime" + userId, 1);
		com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory" + "  updateTime:" + updateTime + " type:" + 3);
		Observable<BaseModle<List<UploadBean>>> observable = null;
		try {
			if (VideoConstans.appUrlType == 1) {
				observable = HttpServer.getHttp(ApplicationsHelper.context()).downloadTakingHistory(
                        userId, downTime, VideoUtils.getInstence().getAppType());
			} else {
				// Until a download has stored rows, type 4 is sent with updateTime as it stands;
				// afterwards type 3 with the time UploadBeanDao reports for this user's DOWNLOAD
				// rows.
				boolean isUpdate = ShareUtil.getBooleanData(ApplicationsHelper.context(), "isUpdateDown", false);
				int downType = 4;

				if (isUpdate) {
					updateTime = UploadBeanDao.getInstance().getUploadUpdateTime(ApplicationsHelper.context(), VIDEOUPLOADSTATE.DOWNLOAD.ordinal(), userId);
					downType = 3;
				}

				observable = HttpServer.getKJSHttp(ApplicationsHelper.context()).kjsDownloadVideoHistory(
                        builder.toString(), userId, updateTime, downType);
			}
		} catch (Exception e) {
			// If building the request throws, observable stays null and nothing is subscribed
			// below, so neither VideoHelper download callback fires.
			e.printStackTrace();
		}
		Observer<BaseModle<List<UploadBean>>> observer = new Observer<BaseModle<List<UploadBean>>>() {
			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				VideoHelper.getInstance().onErrorDownload(e);
				com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory onError:" + e.toString());
			}

			@Override
			public void onSubscribe(@NonNull Disposable disposable) {
				RxBus.getInstance().addSubscription("dowload",disposable);
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(BaseModle<List<UploadBean>> downbean) {
				// Only states 0 and -1 lead to a VideoHelper callback; any other state is ignored.
				int state = downbean.getState();
				if (state == 0) {
					List<UploadBean> beans = downbean.getResInfo();
					if (beans != null && beans.size() > 0) {
						ShareUtil.saveBooleanData(ApplicationsHelper.context(), "isUpdateDown", true);
						for (UploadBean bean : beans) {
							// Rows from the second back end get their time progress reset to "0",
							// and every row is stamped with the requesting user id before saving.
							if (VideoConstans.appUrlType == 2) {
								bean.setTimeProgress("0");
							}
							bean.setUserId(userId);
						}
						UploadBeanDao.getInstance().saveData(ApplicationsHelper.context(), beans);
						//保存最后一条更新时间 用于下次时间更新标志点
						ShareUtil.saveLongData(ApplicationsHelper.context(), "updatedowntime" + userId, beans.get(beans.size() - 1).getUpdateTime());
					}
					//服务器最多返回100条  如果返回的记录达到100  需要再次去获取数据
					if (beans != null && beans.size() >= 100) {
						// The same map is reused; the first back end now starts from the time just
						// saved, and the second rereads updateTime from UploadBeanDao because
						// "isUpdateDown" is set. With 100 rows whose last update time is 5000, the
						// next request starts from 5000.
						downloadVideoHistory(userId, courseIdsMap);
					}
					// Fires once per page, so a history served as pages of 100, 100 and 50 rows
					// reports success three times.
					VideoHelper.getInstance().onCompletedDownload(true);
				} else if (-1 == state) {
					if (!TextUtils.isEmpty(downbean.getStateInfo()))
						com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory server exception:" + downbean.getStateInfo());
					VideoHelper.getInstance().onCompletedDownload(false);
				}
			}
		};
		if (observable != null) {
			observable.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observer);
		}
	}



	/**
	 * Stored in the database by ordinal (DOWNLOAD 0, LOACAL 1, UPLOADED 2), so reordering or
	 * inserting constants changes the meaning of rows already saved.
	 */
	private enum VIDEOUPLOADSTATE {
		DOWNLOAD,LOACAL, UPLOADED
	}

	//上传VideoHistory
	public void uploadVideoHistory(final int userId) {
		// Without the flag no query and no request are made.
		boolean isUpdate = ShareUtil.getBooleanData(ApplicationsHelper.context(), "isUpdateUpload", false);
		if (isUpdate) {
			uploadBeanList = UploadBeanDao.getInstance().findAllUpdateData(ApplicationsHelper.context(), VIDEOUPLOADSTATE.LOACAL.ordinal());
			JSONArray uploadVideoDatas = new JSONArray();
			// The rows are shared with the save path (one greenDAO session), so their update times
			// are copied here, as they were when the batch was read.
			final Map<Long, Long> readTimes = new HashMap<Long, Long>();
			for (UploadBean uploadBean : uploadBeanList) {
				readTimes.put(uploadBean.getId(), uploadBean.getUpdateTime());
				try {
					// Rows with progress "0" are left out of the payload; a row whose progress is
					// null throws here and is skipped by the catch.
					if (!uploadBean.getProgress().equals("0")) {
						JSONObject obj = new JSONObject();
						obj.put("userId", uploadBean.getUserId());
						obj.put("courseId", uploadBean.getCourseId());
						obj.put("lectureId", uploadBean.getLectureId());
						obj.put("appType", VideoUtils.getInstence().getAppType());
						obj.put("timeProgress", uploadBean.getTimeProgress());
						obj.put("progress", uploadBean.getProgress());
						obj.put("isFinish", uploadBean.getIsFinish());
						obj.put("updateDate", uploadBean.getUpdateTime());
						obj.put("skuId", uploadBean.getSkuId());
						obj.put("dataType", 0);
						uploadVideoDatas.put(obj);
					}
				} catch (Exception e) {
					continue;
				}
			}
			int appVersionCode = VideoUtils.getInstence().getVideoStep(ApplicationsHelper.context());

			// On an empty payload the method returns with the flag still set and the rows still
			// LOACAL, so the next call reads the same rows again.
			if(uploadVideoDatas.length() == 0)
				return;

			// The first back end also receives the channel from the "videoChannel" preference and
			// two version codes; the second gets only the user id and the JSON.
			Observable<BaseModle<Object>> observable = null;
			if (VideoConstans.appUrlType == 1) {
				observable = HttpServer.getHttp(ApplicationsHelper.context()).
						uploadVideoHistory(userId, uploadVideoDatas.toString(), ShareUtil.getStringData(ApplicationsHelper.context(), "videoChannel", "duia"), appVersionCode, SSXUtils.getAppVersionCode(ApplicationsHelper.context()), 1);
			} else {
				observable = HttpServer.getKJSHttp(ApplicationsHelper.context()).kjsUploadVideoHistory(userId, uploadVideoDatas.toString());
			}
			Observer<BaseModle<Object>> observer = new Observer<BaseModle<Object>>() {
				@Override
				public void onError(Throwable e) {
					e.printStackTrace();
					VideoHelper.getInstance().onErrorUpload(e);
					com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  onError:" + e.toString());
				}

				@Override
				public void onSubscribe(@NonNull Disposable disposable) {
					RxBus.getInstance().addSubscription("upload",disposable);
				}

				@Override
				public void onNext(BaseModle<Object> upbean) {
					int state = upbean.getState();
					if (state == 0) {
						ShareUtil.saveBooleanData(ApplicationsHelper.context(), "isUpdateUpload", false);
						// Every row in the batch is marked UPLOADED, including those left out of
						// the payload because their progress was "0" or their JSON failed. A row
						// saved again since the batch was read stays LOACAL and raises the flag.
						for (UploadBean uploadBean : uploadBeanList) {
							UploadBean current = UploadBeanDao.getInstance().findUploadBeanByLectureId(uploadBean.getLectureId(), userId, ApplicationsHelper.context());
							// For example a row read with update time 1000 and saved again at 2000
							// during the request compares unequal, so it is skipped here and sent
							// in the next batch.
							if (current != null && readTimes.containsKey(uploadBean.getId()) && current.getUpdateTime() != readTimes.get(uploadBean.getId())) {
								ShareUtil.saveBooleanData(ApplicationsHelper.context(), "isUpdateUpload", true);
								continue;
							}
							// Rows are marked by lecture id and user, the same key saveUploadData
							// uses, not by row id.
							UploadBeanDao.getInstance().updateUploadBean(uploadBean.getLectureId(), userId, VIDEOUPLOADSTATE.UPLOADED.ordinal(), ApplicationsHelper.context());
						}
						VideoHelper.getInstance().onCompletedUpload(true);
					} else if (-1 == state) {
						if (!TextUtils.isEmpty(upbean.getStateInfo()))
							com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  server exception:" + upbean.getStateInfo());
						// States other than 0 and -1 produce no upload callback, and the rows stay
						// LOACAL.
						VideoHelper.getInstance().onCompletedUpload(false);
					}
				}

				@Override
				public void onComplete() {

				}
			};
			observable.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observer);
		}

	}

	/**
	 * 重新统计个人中心的上传接口
	 * @param userVideoInfo
	 * @param chapterId
	 * @param lectureId
	 * @param isFinish
	 * @param updateDate
	 * @param serialNumber
	 *
	 */
	public void uploadVideoHistoryTj(UserVideoInfo userVideoInfo, long chapterId, long lectureId,
									 int timePposition, int isFinish, int progress,
									 long updateDate, String serialNumber,
									 int videoType, long beginTime, int beginSign) {

		// Builds one record with dataType 1, where the batch upload sends 0, playType 2 and
		// courseType equal to isVipCourse plus 1, so 0 becomes 1 and 1 becomes 2.
		try {
			JSONArray uploadVideoDatas = new JSONArray();
			JSONObject obj = new JSONObject();
			obj.put("userId", userVideoInfo.getUserId());
			obj.put("courseId", userVideoInfo.getCourseId());
			obj.put("chapterId", chapterId);
			obj.put("lectureId", lectureId);
			obj.put("appType", VideoUtils.getInstence().getAppType());
			obj.put("timeProgress", timePposition);
			obj.put("isFinish", isFinish);
			obj.put("progress", progress);
			obj.put("updateDate", updateDate);
			obj.put("dataType", 1);
			obj.put("serialNumber",serialNumber);
			obj.put("courseType",userVideoInfo.getIsVipCourse()+1);
			obj.put("skuId",userVideoInfo.getRskuId());
			obj.put("playType",2);
			obj.put("videoType",videoType);
			obj.put("videoTime", beginTime);
			obj.put("beginSign",beginSign);
			uploadVideoDatas.put(obj);

			int appVersionCode = VideoUtils.getInstence().getVideoStep(ApplicationsHelper.context());

			// Always goes through the first back end whatever appUrlType is. The response is only
			// logged, errors are ignored here and by the outer catch, and the disposable is not
			// registered with RxBus.
			HttpServer.getHttp(ApplicationsHelper.context()).
					uploadVideoHistory(userVideoInfo.userId, uploadVideoDatas.toString(), ShareUtil.getStringData(ApplicationsHelper.context(), "videoChannel", "debug"), appVersionCode, SSXUtils.getAppVersionCode(ApplicationsHelper.context()), 1).
					subscribeOn(Schedulers.io()).
					observeOn(AndroidSchedulers.mainThread()).
					subscribe(new Observer<BaseModle<Object>>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(BaseModle<Object> objectBaseModle) {
							com.tencent.mars.xlog.Log.e("UploadManager","uploadVideoHistoryTj:"+objectBaseModle.getStateInfo());
						}

						@Override
						public void onError(Throwable e) {
						}

						@Override
						public void onComplete() {
						}
					});
		} catch (Exception e) {

		}
	}

	//获取最近一次播放的视频信息
	public UploadBean getLastVideobyCoureseId(Context context, int courseId, int userId) {
		// Looks up the latest row for the course and this user; the overload below passes no user.
		return UploadBeanDao.getInstance().findLastOneByCourseId(context, courseId, userId);
	}

	public UploadBean getLastVideobyCoureseId(Context context, int courseId) {
		return UploadBeanDao.getInstance().findLastOneByCourseId(context, courseId);
	}

	//获取用户今天观看视频数量
	public int getTodayWatchVideo(long nowtime, int userId) {
		// Counts through UploadBeanDao for this user; the overload below passes no user.
		return UploadBeanDao.getInstance().getWatchTodayVideoNum(ApplicationsHelper.context(), nowtime, userId);
	}

	public int getTodayWatchVideo(long nowtime) {
		return UploadBeanDao.getInstance().getWatchTodayVideoNum(ApplicationsHelper.context(), nowtime);
	}

	/**
	 * Drops the stored context and calls RxBus.unSubscribe; the observers in this class register
	 * their disposables with RxBus under "savedate", "dowload", "upload" and "getCourseLect".
	 */
	public void unSubscription() {
		if (mContext != null) {
			mContext = null;
		}
		RxBus.getInstance().unSubscribe();

	}

	/**
	 * Returns the stored "playVideoTime" only when "playvideoDate" falls on today; otherwise, or
	 * if anything throws, the result is 0. The date is read through the given context and the time
	 * through the application context.
	 */
	public long getDayPlayVideotime(Context context) {
		long videotime = 0;
		try {
			long playvideoDate = ShareUtil.getLongData(context, "playvideoDate", 0);
			if (SSXUtils.IsToday(playvideoDate)) {
				videotime = ShareUtil.getLongData(ApplicationsHelper.context(), "playVideoTime", 0);
			}
		} catch (Exception e) {
		}
		return videotime;
	}

	/**
	 * A null list or no matching row gives null, and the lecture lookup can also return null.
	 */
	public Lecture getLastNewLecture(List<?> courseIds, int userId) {
		if (courseIds != null) {
			UploadBean upbean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationsHelper.context(), courseIds, userId);
			if (upbean != null) {
				return VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByLectureId(ApplicationsHelper.context(), upbean.getLectureId());
			}
		}
		return null;
	}

	/**
	 * 获取用户上次播放视频
	 * @param context
	 * @param courseId
	 * @return
	 */
	public String getLastVideoInfo(Context context, int courseId) {
		String videoinfo = VideoListDao.getInstence(context).getChapterForJs(context, courseId);
		return videoinfo;
	}

	public String getLastVideoInfobyCoureseId(Context context, int courseId) {
		String videoinfo = null;
		UploadBean upbean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationsHelper.context(), courseId);
		if (upbean != null) {
			// When the row has a video length and a lecture order above 0, the text is built from
			// the orders stored on the row, e.g. chapter 2 and lecture 3 give "第2章第3节" followed by
			// the time. Otherwise the lecture and its chapter title come from VideoListDao; the
			// result is null when no row or no lecture is found.
			if (!TextUtils.isEmpty(upbean.videoLength) && upbean.getLectureOrder()>0) {
				int videposition = VideoUtils.getInstence().getVideposition(upbean);
				String time = DateUtil.turnSecondsToTimestr(videposition / 1000);
				int chapterOrder = upbean.getChapterOrder();
				int lectureOrder = upbean.getLectureOrder();
				videoinfo = "第" + chapterOrder + "章第" + lectureOrder + "节" + time;
			} else {
				Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(ApplicationsHelper.context(), upbean.getLectureId());
				if (lecture != null) {
					int videposition = VideoUtils.getInstence().getVideposition(lecture, upbean);
					String time = DateUtil.turnSecondsToTimestr(videposition / 1000);
					String chapterTitle = VideoListDao.getInstence(ApplicationsHelper.context()).getChapterLectureTitle(context, lecture.getId());
					videoinfo = chapterTitle + time;
				}
			}
		}
		return videoinfo;
	}

	public String getLastVideoInfobyCoureseId(Context context, int courseId,int userId) {
		String videoinfo = null;
		UploadBean upbean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationsHelper.context(), courseId,userId);
		if (upbean != null) {
			com.tencent.mars.xlog.Log.e("UploadMannager","getLastVideoInfobyCoureseId courseId:"+courseId+" userId:"+userId);
			// Same two paths as the overload without a user, but the row is chosen for this user
			// and the video length is read through its getter.
			if (!TextUtils.isEmpty(upbean.getVideoLength()) && upbean.getLectureOrder()>0) {
				int videposition = VideoUtils.getInstence().getVideposition(upbean);
				String time = DateUtil.turnSecondsToTimestr(videposition / 1000);
				int chapterOrder = upbean.getChapterOrder();
				int lectureOrder = upbean.getLectureOrder();
				videoinfo = "第" + chapterOrder + "章第" + lectureOrder + "节" + time;
			} else {
				Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(ApplicationsHelper.context(), upbean.getLectureId());
				if (lecture != null) {
					com.tencent.mars.xlog.Log.e("UploadMannager","getLastVideoInfobyCoureseId courseId:"+courseId+" userId:"+userId);
					int videposition = VideoUtils.getInstence().getVideposition(lecture, upbean);
					String time = DateUtil.turnSecondsToTimestr(videposition / 1000);
					String chapterTitle = VideoListDao.getInstence(context).getChapterLectureTitle(context, lecture.getId());
					videoinfo = chapterTitle + time;
				}
			}
		}
		return videoinfo;
	}

	public List<VideoWatchHistory> getVideoWatchInfo(List<Integer> courseIds, int userId) {
		List<UploadBean> beans = UploadBeanDao.getInstance().findAllUploadBean(ApplicationsHelper.context(), courseIds, userId);
		// Returns null rather than an empty list when no rows match; a non-null result can still
		// be empty when none of the rows' courses or lectures are found.
		if (beans != null && beans.size() > 0) {
			return getVideoWatchHistories(beans, 0);
		}
		return null;
	}

	public List<VideoWatchHistory> getVideoWatchInfoList(List<Integer> courseIds, int userId) {
		List<UploadBean> beans = UploadBeanDao.getInstance().findAllUploadBeanByCourseId(ApplicationsHelper.context(), courseIds, userId);
		// Same null rule as getVideoWatchInfo, with rows from the course-based DAO query.
		if (beans != null && beans.size() > 0) {
			return getVideoWatchHistories(beans, 0);
		}
		return null;
	}

	public List<VideoWatchHistory> getVideoWatchInfo(int userId) {
		List<UploadBean> beans = UploadBeanDao.getInstance().findAllUploadBean(ApplicationsHelper.context(), userId);
		// Same conversion over all of this user's rows.
		if (beans != null && beans.size() > 0) {
			return getVideoWatchHistories(beans, 0);
		}
		return null;
	}

	public List<UploadBean> getVideoWatchInfo(int userId, int skuId) {
		// A skuId of 0 drops the sku filter.
		if (skuId == 0) {
			return UploadBeanDao.getInstance().findListUploadBean(ApplicationsHelper.context(), userId);
		} else {
			return UploadBeanDao.getInstance().findListUploadBean(ApplicationsHelper.context(), userId, skuId);
		}
    }

	public List<UploadBean> getVideoWatchInfo(int userId, int courseId, int skuId) {
		// A courseId of 0 drops the course filter and filters by sku only.
		if (courseId == 0) {
			return UploadBeanDao.getInstance().findListUploadBeanBySkuId(ApplicationsHelper.context(), userId, skuId);
		} else {
			return UploadBeanDao.getInstance().findListUploadBeanBySkuId(ApplicationsHelper.context(), userId,courseId, skuId);
		}
	}

	public void getCourseLecture() {
		// Sends one request per row, so a course that appears in several rows is fetched several
		// times; nothing is sent when there are no rows or no network.
		List<UploadBean> mUb = UploadBeanDao.getInstance().findAllUploadBeaneq(ApplicationsHelper.context());
		if (mUb != null && mUb.size() > 0) {
			if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
				for (UploadBean bean : mUb) {
					Observable<BaseModle<Video>> observable = null;
					if (VideoConstans.appUrlType == 1) {
						observable = HttpServer.getHttp(ApplicationsHelper.context()).getCourseLectures(bean.getCourseId());
					} else {
						observable = HttpServer.getKJSHttp(ApplicationsHelper.context()).getKJSCourseLectures(bean.getCourseId());
					}
					Observer<BaseModle<Video>> observer = new Observer<BaseModle<Video>>() {

						@Override
						public void onSubscribe(@NonNull Disposable disposable) {
							RxBus.getInstance().addSubscription("getCourseLect",disposable);
						}

						@Override
						public void onError(Throwable e) {
							com.tencent.mars.xlog.Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
						}

						@Override
						public void onComplete() {
						}

						@Override
						public void onNext(BaseModle<Video> value) {
							if (value.getState() == 0 && value.getResInfo() != null) {
								// Saved lectures feed the lookups in getVideoWatchHistories and
								// getLastVideoInfobyCoureseId.
								VideoListDao.getInstence(ApplicationsHelper.context()).saveData(ApplicationsHelper.context(), value.getResInfo());
							}
						}
					};
					observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
				}
			}
		}
	}

	public void getCourseLecture(final UploadCallback callback) {
		// Same requests as the method above, plus a callback on each saved response.
		List<UploadBean> mUb = UploadBeanDao.getInstance().findAllUploadBeaneq(ApplicationsHelper.context());
		if (mUb != null && mUb.size() > 0) {
			if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
				for (UploadBean bean : mUb) {
					Observable<BaseModle<Video>> observable = null;
					if (VideoConstans.appUrlType == 1) {
						observable = HttpServer.getHttp(ApplicationsHelper.context()).getCourseLectures(bean.getCourseId());
					} else {
						observable = HttpServer.getKJSHttp(ApplicationsHelper.context()).getKJSCourseLectures(bean.getCourseId());
					}
					Observer<BaseModle<Video>> observer = new Observer<BaseModle<Video>>() {

						@Override
						public void onSubscribe(@NonNull Disposable disposable) {
							RxBus.getInstance().addSubscription("getCourseLect",disposable);
						}

						@Override
						public void onError(Throwable e) {
							com.tencent.mars.xlog.Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
						}

						@Override
						public void onComplete() {
						}

						@Override
						public void onNext(BaseModle<Video> value) {
							if (value.getState() == 0 && value.getResInfo() != null) {
								VideoListDao.getInstence(ApplicationsHelper.context()).saveData(ApplicationsHelper.context(), value.getResInfo());
								// Called once per successful response, possibly many times, and
								// never with false; no call happens when there are no rows, no
								// network, or every request fails.
								callback.onCompleted(true);
							}
						}
					};
					observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
				}
			}
		}
	}
}
