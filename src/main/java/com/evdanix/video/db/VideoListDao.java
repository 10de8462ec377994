/*
 * Reads and writes the locally stored course tree (course, its chapters, and each chapter's
 * lectures) through the greenDAO DAOs taken from SQLiteHelper's session, plus the user video
 * record. A course is found either by its dic code, when the caller's dic code is positive, or
 * else by its numeric id, and the same choice then picks which chapters and lectures belong to it.
 * Lookup methods build position labels such as "第2章第3节" from query order, getData assembles a
 * Video for display, and saveData writes a downloaded Video back while deleting stored chapters
 * and lectures absent from it. One shared instance is obtained with getInstence and can be reset
 * with recoverInstence.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ChaptersDao;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.CourseDao;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureDao;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListDao {    
	/**
	 * Scratch lists used only by saveData to hold the rows stored before new data is written;
	 * getData declares locals of the same names that hide these fields.
	 */
	List<Chapters> chapters1;
	List<Lecture> lectures1;
    private LectureDao lectureDao;
	private ChaptersDao chaptersDao;
	private CourseDao courseDao;
	private com.evdanix.video.bean.UserVideoInfoDao userVideoInfoDao;
	
    /**
     * Lazily created shared instance; the Context passed on the first getInstence call is the one
     * used to reach SQLiteHelper, and later Contexts are ignored until recoverInstence clears it.
     */
    private static VideoListDao instence = null;    
    public static VideoListDao getInstence(Context context) {    
        if (instence == null) {    
            instence = new VideoListDao(context);    
        }
        return instence;    
    }

    /**
     * Dropping the instance makes the next getInstence build new DAOs from the then-current helper
     * session.
     */
    public static void recoverInstence(){
    	instence = null;
    }
  
    /**
     * All four DAOs come from the same DaoSession, so reads and writes across course, chapter,
     * lecture and user tables go through one session.
     */
    public VideoListDao(Context context) { 
    	lectureDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureDao();
    	chaptersDao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersDao();
    	courseDao = SQLiteHelper.getHelper(context).getDaoSession().getCourseDao();
    	userVideoInfoDao = SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
    } 
    /**
     * 根据章节id获取到章节及其小节
     * @param context
     * @return
     */
    public ArrayList<Chapters> getChapterByChapterId(Context context,int chapterId){
    	 // Filters on the chapter's primary key, so the list holds at most one chapter; lectures
    	 // attached below are not sorted. An empty result gives null rather than an empty list.
    	 ArrayList<Chapters> list=(ArrayList<Chapters>) chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(chapterId)).list();
    	 if (list != null && list.size() > 0) {
    		for (Chapters chapters : list) {
    			ArrayList<Lecture> lectures = (ArrayList<Lecture>) lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters.getId())).list();
				chapters.setLectures(lectures);
			}
			return list;
		}
		return null;
    }
    /**
     * 根据小节id获取到所属章节
     * @param context
     * @param lectureId
     * @return
     */
    public Chapters getChapterByLectureId(Context context,long lectureId){
    	// Two-step lookup: the lecture row supplies its chapter id, which is then resolved to the
    	// chapter; null if either row is missing.
    	Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	if (lecture != null) {
    		Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
    		return chapters;
		}
    	return null;
    }
    
    /**
     * Same search as getChapterLectureTitle but the label omits the second 第, e.g. chapter 2,
     * lecture 3 gives "第2章3节". Returns "" when the lecture is unknown and null when it is not
     * found inside its course's chapters.
     */
    public String getChapterForJs(Context context,int lectureId) {
    	Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	if (lecture == null){
        	return "";
        } else {
    		Course course;
    		// A positive dic code on the lecture means the course is matched by dic code;
    		// otherwise the lecture's course id is used.
    		if (lecture.getDicCodeId() > 0) {
    			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
    		} else {
    			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
    		}
    		if (course != null) {
    			List<Chapters> list = null;
    			if (course.getDicCodeId() > 0) {
    				list = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(course.getDicCode())).list();
    			} else {
    				if (course.getId() > 0) {
	    				list = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(course.getId())).list();
    				}
    			}
    			if (list != null && list.size() > 0) {
    				// Chapter position counts from 1 in the order the chapter query returns, which
    				// has no ordering clause; lecture position counts from 1 in ascending
    				// LectureOrder within the lecture's own chapter.
    				int chapterSize = 1;
    				for (Chapters chapters : list) {
    					if (chapters.getId() == lecture.getChapterId()) {
    						List<Lecture> list1 = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapters.getId())).list();
    						if(list1 != null && list1.size() > 0){
    							int lectureSize = 1;
    							for(Lecture l:list1){
    								if (l.getId() == lectureId) {
    									return "第" + chapterSize + "章" + lectureSize + "节";
    								}
    								lectureSize ++;
    							}
    						}
    					}
    					chapterSize ++;
    				}
    			}
    		}
        }
    	return null;
    }
    
	/**
	 * Returns the first chapter by ChapterOrder for the user's course, preferring the dic code
	 * when positive; null for a null user, a non-positive course id without dic code, or no
	 * chapters.
	 */
	public Chapters getChapterIdByCourseId(Context context, UserVideoInfo user) {
			if (user == null) {
				return null;
			}
			List<Chapters> list = null;
			if (user.getDicCodeId() > 0) {
				list = chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.DicCodeId.eq(user.getDicCodeId())).list();
			} else {
				if (user.getCourseId() > 0) {
					list = chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(user.getCourseId())).list();
				}
			}
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		return null;
	}
	/**
	 * 根据小节id获取到章节，标题 --》第几章第几节
	 * @param context
	 * @param lectureId
	 * @return
	 */
	public String getChapterLectureTitle(Context context,long lectureId) {
    	Lecture lecture = lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
        if(lecture == null){
        	return "";
        }else{
    		Course course;
    		if (lecture.getDicCodeId() > 0) {
    			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(lecture.getDicCodeId())).unique();
    		} else {
    			course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(lecture.getCourseId())).unique();
    		}
    		if (course != null) {
    			List<Chapters> list = null;
    			if (course.getDicCodeId() > 0) {
    				list = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(course.getDicCode())).list();
    			} else {
    				if (course.getId() > 0) {
	    				list = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(course.getId())).list();
    				}
    			}
    			if (list != null && list.size() > 0) {
    				int chapterSize = 1;
    				for (Chapters chapters : list) {
    					if (chapters.getId() == lecture.getChapterId()) {
    						List<Lecture> list1 = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapters.getId())).list();
    						if(list1 != null && list1.size() > 0){
    							int lectureSize = 1;
    							for(Lecture l:list1){
    								if (l.getId() == lectureId) {
    									return "第" + chapterSize + "章第" + lectureSize + "节";
    								}
    								lectureSize ++;
    							}
    						}
    					}
    					chapterSize ++;
    				}
    			}
    		}
        }
    	return null;
    }
	/**
	 * 根据小节ID，获取到第几章
	 * @param lecture
	 * @param context
	 * @return
	 */
	public String getChapterRankByChapterId(Lecture lecture,Context context){
		// The chapter number comes from the stored ChapterOrder rather than a counted position, so
		// order 4 gives "第4章"; null if the chapter row is missing.
		List<Chapters> list=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).list();
		if (list != null && list.size() > 0) {
			return "第" + list.get(0).getChapterOrder() + "章";
		}
		return null;
	}
    /**
     * 根据课程id获取到课程信息
     * @param context
     * @param dicCode
     * @param id
     * @return
     */
 	public Course getCourseById(Context context, int dicCode, int id) {
		// The read runs inside a database transaction, and endTransaction sits in finally so the
		// transaction is closed even when the query throws.
		courseDao.getDatabase().beginTransaction();
		Course course = null;
		try {
 		// Dic code takes precedence; with no positive dic code and no positive id the method
 		// returns null without querying.
 		if (dicCode > 0) {
			course = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCode)).unique();
		} else {
			if (id > 0) {
				course = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(id)).unique();
			}
		}
		} finally {
		courseDao.getDatabase().endTransaction();
		}
		return course;
	}

	/**
     * 获取数据库中存储的课程列表
     * @return
     */
    public Video getData(Context context, UserVideoInfo userVideoInfo){
		// Returns null for a null user but an empty Video when no course matches, so callers must
		// handle both.
		if (userVideoInfo == null){
			return null;
		}
    	Video video = new Video();
    	List<Course> list = null;
		if (userVideoInfo.getDicCodeId() > 0) {
			list = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo.getDicCodeId())).list();
		} else if(userVideoInfo.getCourseId()!= -1){
			list = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo.getCourseId())).list();
		}
    	if(list == null || list.size() < 1){
        	return video;
    	}
    	Course c = list.get(0);
    	List<Chapters> chapters1 = null;
    	// Chapters are sorted by ChapterOrder; the branch mirrors the course lookup above, dic
    	// code first, then course id unless it is -1.
    	if (userVideoInfo.getDicCodeId() > 0) {
    		chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
		} else if(userVideoInfo.getCourseId()!= -1){
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).orderAsc(ChaptersDao.Properties.ChapterOrder).list();
		}
    	List<Lecture> lectures1 = null;
    	// With chapter names shown, each chapter receives its own lectures and lectures1 is left
    	// holding the last chapter's list; otherwise lectures1 is every lecture of the found
    	// course in LectureOrder.
    	if(userVideoInfo.isShowChapterName()){
			for (Chapters chapters : chapters1) {
				lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.ChapterId.eq(chapters.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
				chapters.setLectures(lectures1);
			}
    	}else{
    		lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(c.getId())).orderAsc(LectureDao.Properties.LectureOrder).list();
    	}

		video.course = c;
		video.setChapters(chapters1);
   		video.setLectures(lectures1);
    	return video;
    }

    /**
     * 根据章节id获取到小节
     */
    public ArrayList<Lecture> getLectureByChapterId(Context context,long chapterId){
    	// Lectures come back sorted by LectureOrder; an empty result gives null, not an empty
    	// list.
    	ArrayList<Lecture> lectures=(ArrayList<Lecture>) lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).where(LectureDao.Properties.ChapterId.eq(chapterId)).list();
    	if (lectures != null && lectures.size() > 0) {
    		return lectures;
		}
    	return null;
    }
    /**
     * 根据小节Id获取到小节
     * @param context
     * @param lectureId
     * @return
     */
    public Lecture getLectureByLectureId(Context context,long lectureId){
    	// unique() yields null when no lecture has this id.
    	Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	return lecture;
    }
    /**
     * 通过小节，拿到所属章的序号
     * @param lxData
     * @param context
     * @return
     */
    public int getMyChapterIdByVideoId(Lecture lxData, Context context) {
    	// Returns the chapter's stored ChapterOrder, defaulting to 1 when the chapter row is
    	// missing.
    	Chapters chapter=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lxData.getChapterId())).unique();
        return chapter != null ? chapter.getChapterOrder() : 1;
    }
    /**
     * Unlike the overload taking a Lecture, a missing lecture returns 0, while a missing chapter
     * still returns 1.
     */
    public int getMyChapterIdByVideoId(long lectureId, Context context) {
    	Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	if (lecture==null) {
			return 0;
		}
    	Chapters chapters=chaptersDao.queryBuilder().where(ChaptersDao.Properties.Id.eq(lecture.getChapterId())).unique();
        return chapters != null ? chapters.getChapterOrder() : 1;
    }
    /**
     * 判断数据库中是否存在该课程
     * @param context
     * @param userVideoInfo
     * @return
     */
    public boolean isCourseExist(Context context, UserVideoInfo userVideoInfo) {
    	if (userVideoInfo == null) {
			return false;
		}
    	List<Course> list = null;
    	// Here a dic code counts as set whenever it is not -1, so 0 selects the dic code query;
    	// the course id is tried only when the dic code is exactly -1.
    	if (userVideoInfo.getDicCodeId() != -1) {
			list = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(userVideoInfo.getDicCodeId())).list();
		} else if (userVideoInfo.getCourseId() != -1) {
			list = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(userVideoInfo.getCourseId())).list();
		}
    	return list != null && list.size() > 0;
    }
    /**
     * 保存小节观看进度
     * @param progress
     * @param lectureId
     * @param context
     */
    public void updateLectureProgress(int progress,long lectureId, Context context) {
    	// Read-modify-write of one lecture row; an unknown id leaves the table unchanged.
    	Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	if (lecture==null) {
			return;
		}
    	lecture.setProgress(progress);
    	lectureDao.update(lecture);
    }
    /**
     * 修改小节的观看的时间
     * @param videoPosition
     * @param lectureId
     * @param context
     */
    public void updateLectureVideoPosition(long videoPosition,long lectureId, Context context) {
    	// Same pattern as updateLectureProgress, storing the playback position instead of the
    	// progress value.
    	Lecture lecture=lectureDao.queryBuilder().where(LectureDao.Properties.Id.eq(lectureId)).unique();
    	if (lecture==null) {
			return;
		}
    	lecture.setVideoPosition(videoPosition);
    	lectureDao.update(lecture);
    }

    public List<Chapters> getChapterIdByCourseId(Context context,int courseId) {
    	// Chapters are matched by course id only, sorted by ChapterOrder; the result is returned
    	// as the query gives it, possibly empty.
    	List<Chapters> cs=chaptersDao.queryBuilder().orderAsc(ChaptersDao.Properties.ChapterOrder).where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
        return cs;
    }

	/**
	 * Parameter-driven variant of getData: the course is chosen by dic code, else by a course id
	 * other than -1, but chapters here are not sorted and are fetched by course id only when it is
	 * positive.
	 */
	public Video getData(Context mContext, int courseId, int dicCode, boolean showChapterName) {
		Video video = new Video();
		List<Course> list = null;
		if (dicCode > 0) {
			list = courseDao.queryBuilder().where(CourseDao.Properties.DicCode.eq(dicCode)).list();
		} else if (courseId != -1) {
			list = courseDao.queryBuilder().where(CourseDao.Properties.Id.eq(courseId)).list();
		}
		if (list == null || list.size() < 1) {
			return video;
		}
		Course c = list.get(0);
		List<Chapters> chapters1 = null;
		if (dicCode > 0) {
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(dicCode)).list();
		} else if (courseId > 0) {
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(courseId)).list();
		}
		List<Lecture> lectures1 = null;
		// When showChapterName is true each chapter gets its lectures and lectures1 ends as the
		// last chapter's list; otherwise it is the course's lectures in LectureOrder.
		if (showChapterName) {
			for (Chapters chapters : chapters1) {
				lectures1 = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).
						where(LectureDao.Properties.ChapterId.eq(chapters.getId())).list();
				chapters.setLectures(lectures1);
			}
		} else {
			lectures1 = lectureDao.queryBuilder().orderAsc(LectureDao.Properties.LectureOrder).
					where(LectureDao.Properties.CourseId.eq(c.getId())).list();
		}
		video.course = c;
		video.setChapters(chapters1);
		video.setLectures(lectures1);
		return video;
	}

	/**
     * 保存数据到数据库，并删除已不存在的章节和小节
     * @param video
     * @return 是否删除了章节或小节
     */
	public boolean saveData(Context context,Video video) {
		// Set once any stored chapter or lecture is deleted, telling the caller that previously
		// stored items are gone.
		boolean deleteLecture = false;
        Course c = video.course;
		List<Chapters> chapters = video.chapters;
		List<Lecture> lectures = video.lectures;
		// Sync scope comes from the current user record: a positive dic code, else a positive
		// course id; with neither, nothing is loaded and no row is deleted.
		UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
		if (userVideoInfo == null) {
			return false;
		}
		
		// Snapshots the rows stored for this course before any write, so the removal passes below
		// compare the old state against the incoming Video.
		chapters1 = null;
		lectures1 = null;
		if (userVideoInfo.getDicCodeId() > 0) {
			chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
	    	lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.DicCodeId.eq(userVideoInfo.getDicCodeId())).list();
		} else if(userVideoInfo.getCourseId() > 0){
	    	chapters1 = chaptersDao.queryBuilder().where(ChaptersDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
	    	lectures1 = lectureDao.queryBuilder().where(LectureDao.Properties.CourseId.eq(userVideoInfo.getCourseId())).list();
		}
		Map<Long,String> chapterMap = new HashMap<Long, String>();
		Map<Long,String> lectureMap = new HashMap<Long, String>();
		// Writes happen only when course, chapters and lectures are all present; otherwise the
		// maps stay empty and every snapshotted chapter and lecture is deleted below.
		if(c != null && chapters != null && lectures != null){
			// The course and every chapter and lecture are stamped with the user's dic code so
			// later dic code queries find them; the user record is also saved with the course
			// type.
			c.setDicCodeId(userVideoInfo.getDicCodeId());
			c.setIsAllowDownLoad(userVideoInfo.isAllowDownload());
			userVideoInfo.setIsVipCourse(c.getType());
			c.setLoginOfDownload(userVideoInfo.isLoginOfDownload());
			userVideoInfoDao.insertOrReplace(userVideoInfo);
			courseDao.insertOrReplace(c);
			for(Chapters chapter : chapters){
				chapterMap.put(chapter.getId(), chapter.getChapterName());
				chapter.setDicCodeId(userVideoInfo.getDicCodeId());
				chaptersDao.insertOrReplace(chapter);
			}
			for(Lecture lecture : lectures){
				lectureMap.put(lecture.getId(), lecture.getLectureName());
				lecture.setDicCodeId(userVideoInfo.getDicCodeId());
				lectureDao.insertOrReplace(lecture);
			}
		}
		// Example: stored chapters 1, 2, 3 and incoming chapters 1, 3 remove chapter 2 and set the
		// return flag; the lecture pass works the same way by lecture id.
		if (chapters1 != null) {
			for (Chapters chapters2 : chapters1) {
				if (chapterMap.get(chapters2.getId()) == null) {
					chaptersDao.delete(chapters2);
					deleteLecture = true;
				}
			}
		}
		if (lectures1 != null) {
			for (Lecture lecture : lectures1) {
				if (lectureMap.get(lecture.getId()) == null) {
					lectureDao.delete(lecture);
					deleteLecture = true;
				}
			}

		}
		// True only when at least one chapter or lecture row was deleted in this call.
		return deleteLecture;
	}
}
