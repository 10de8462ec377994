/*
 * Records each user's viewing progress per lecture and works out from it whether that user has
 * finished a whole chapter, keeping both in greenDAO tables reached through SQLiteHelper. saveData
 * writes a lecture row and then calls resetStateBySkuId, which marks the chapter finished once
 * every lecture row of that chapter for that user is finished. The lookup methods first read the
 * current user from UserVideoInfoDao and return null when there is none. The lecture-by-lecture
 * and chapter lookups narrow rows by the user's dic code id, or by its course id when the dic code
 * id is -1.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.PlayStateChapterByUserDao;
import com.evdanix.video.bean.PlayStateLectureByUser;
import com.evdanix.video.bean.PlayStateLectureByUserDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class PlayStateDao {
	private ArrayList<Lecture> lectureList;
	private static PlayStateDao instence;
	/**
	 * Creates one shared instance on first use; recoverInstence clears it, so the next call builds
	 * a new one.
	 */
	public static PlayStateDao getInstence() {
		if (instence == null) {
			instence = new PlayStateDao();
		}
		return instence;
	}
	public static void recoverInstence() {
		instence = null;
	}
	
	/**
	 * 该用户在讲次所在章节下的讲次都已看完时，把章节状态标记为已看完
	 * @param context
	 * @param skuId
	 * @param lecture
	 * @param userId
	 */
	public void resetStateBySkuId(Context context,int skuId,Lecture lecture,int userId) {
		if (lecture == null) {
			return;
		}
		// status stays 0 when the chapter has no rows for this user. It becomes 1 at the first
		// unfinished lecture and 2 while the lectures seen so far are finished. For flags [1, 1,
		// 0] the loop ends at 1 and the chapter is left alone; for [1, 1] it ends at 2 and the
		// chapter is marked.
		int status = 0;
		List<PlayStateLectureByUser> findAll =null;
		findAll = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateLectureByUserDao().queryBuilder().where(PlayStateLectureByUserDao.Properties.ChapterId.eq(lecture.chapterId), PlayStateLectureByUserDao.Properties.UserId.eq(userId)).list();
		if (findAll != null && findAll.size() >= 0) {
			for (PlayStateLectureByUser lec : findAll) {
				if (lec.getIsSeeFinish() == 0) {
					status = 1;
					break;
				} else if (lec.getIsSeeFinish() == 1) {
					status = 2;
				}
			}
			if (status == 2) {
				PlayStateChapterByUser chapterData = null;
				AbstractDao<PlayStateChapterByUser, ?> dao = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateChapterByUserDao();
				ArrayList<PlayStateChapterByUser> chapterList = (ArrayList<PlayStateChapterByUser>) dao
						.queryBuilder().where(PlayStateChapterByUserDao.Properties.Id.eq(lecture.getChapterId()),PlayStateChapterByUserDao.Properties.UserId.eq(userId)).
						list();
				// An existing chapter row is updated; when the list is empty a new row is
				// created.
				if (chapterList != null) {
					// The chapter row is matched by chapter id and user id; a new row takes the
					// chapter id as its id, together with the sku, user and course ids.
					if (chapterList.size() > 0) {
						chapterData = chapterList.get(0);
					}
					if (chapterData == null) {
						chapterData = new PlayStateChapterByUser();
						chapterData.setId(lecture.getChapterId());
						chapterData.setDicCodeId(skuId);
						chapterData.setUserId(userId);
						chapterData.setCourseId(lecture.getCourseId());
					}
							chapterData.setIsSeeFinish(1);
							dao.insertOrReplace(chapterData);
				}
			}
		}
	}
	public void saveData(Context context, Lecture lecture, int userId) {
		if (lecture == null) {
			return;
		}
		PlayStateLectureByUser lectureState = new PlayStateLectureByUser();
		lectureState.setUserId(userId);
		lectureState.setDicCodeId(lecture.getDicCodeId());
		lectureState.setChapterId(lecture.getChapterId());
		lectureState.setId(lecture.getId());
		lectureState.setCourseId(lecture.getCourseId());
			// A lecture counts as finished only at progress 100 or more and for a user id above
			// zero. Otherwise 0 is written, which replaces an earlier finished flag stored under
			// the same lecture id.
			if (lecture.getProgress() >= 100&&userId>0) { //100为已学完
				lectureState.setIsSeeFinish(1);
			} else {
				lectureState.setIsSeeFinish(0);
			}
		SQLiteHelper.getHelper(context).getDaoSession().getPlayStateLectureByUserDao().insertOrReplace(lectureState);
		// This runs after the insert, so the chapter check already sees this lecture's new flag;
		// the lecture's dic code id is passed as the sku id.
		resetStateBySkuId(context ,lecture.dicCodeId, lecture, userId);
	}

	public PlayStateLectureByUser getLectureState(Context context,int userId) {
		UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
		if (user == null) {
			return null;
		}
		// Rows are filtered by the userId argument rather than by the current user's id, and the
		// first row the query returns is used.
		List<PlayStateLectureByUser> findAll = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateLectureByUserDao().queryBuilder().where(PlayStateLectureByUserDao.Properties.UserId.eq(userId)).list();
		if (findAll != null && findAll.size() > 0) {
			return findAll.get(0);
		}
		return null;
	}
	public PlayStateLectureByUser getLectureState(Context context,Lecture lecture) {
		UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
		if (user == null) {
			return null;
		}
		ArrayList<PlayStateLectureByUser> findAll = null;
		// When both the dic code id and the course id are -1, no query runs and the method returns
		// null.
		if (user.getDicCodeId() != -1) {
			findAll = (ArrayList<PlayStateLectureByUser>) SQLiteHelper.getHelper(context).getDaoSession().getPlayStateLectureByUserDao().queryBuilder().where(PlayStateLectureByUserDao.Properties.DicCodeId.eq(user.getDicCodeId())).list();
		}else if(user.getCourseId() != -1){
			findAll = (ArrayList<PlayStateLectureByUser>) SQLiteHelper.getHelper(context).getDaoSession().getPlayStateLectureByUserDao().queryBuilder().where(PlayStateLectureByUserDao.Properties.CourseId.eq(user.getCourseId())).list();
		}
		if (findAll != null && findAll.size() > 0) {
			for (PlayStateLectureByUser lec : findAll) {
				if (lec.getUserId() == user.getUserId() && lec.getChapterId() == lecture.getChapterId() && lec.getId() == lecture.getId() ) {
					return lec;
				}
			}
		}
		return null;
	}
	/**
	 * 获取当前用户在指定章节的播放状态
	 * 
	 * @param courseId 章节id
	 * @return
	 */
	public PlayStateChapterByUser getChapterState(Context context,int courseId) {
		if (context == null) {
			return null;
		} 
		UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
		if (user == null) {
			return null;
		}
		
		AbstractDao<PlayStateChapterByUser, ?> dao = SQLiteHelper.getHelper(context).getDaoSession().getPlayStateChapterByUserDao();
		ArrayList<PlayStateChapterByUser> list = null;
		if (user.getDicCodeId() != -1) {
			list = (ArrayList<PlayStateChapterByUser>) dao.queryBuilder().where(PlayStateChapterByUserDao.Properties.DicCodeId.eq(user.getDicCodeId())).list();
		}else if(user.getCourseId() != -1){
			list = (ArrayList<PlayStateChapterByUser>) dao.queryBuilder().where(PlayStateChapterByUserDao.Properties.CourseId.eq(user.getCourseId())).list();
		} 
		if (list != null && list.size() > 0) {
			for (PlayStateChapterByUser chapter : list) {
				// The courseId argument is compared with the chapter row's id, which
				// resetStateBySkuId sets to the chapter id.
				if (chapter.getUserId() == user.getUserId() && chapter.getId() == courseId) {
					return chapter;
				}
			}
		}
		return null;
	}

}
