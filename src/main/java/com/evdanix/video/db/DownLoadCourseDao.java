/*
 * Keeps downloaded-course records (DownLoadCourse) in a greenDAO table and looks them up by
 * courseId or by diccodeId. A single instance, built lazily over the application context, holds
 * the DAO. Each method catches android.database.SQLException, prints the stack trace and falls
 * back to false, null, an empty list or no action instead of throwing.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.SQLException;

import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.utils.ApplicationsHelper;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCourseDao {
	/**
	 * Created by the first getInstance call and reused after that.
	 */
	private static DownLoadCourseDao instance;
	private com.evdanix.video.bean.DownLoadCourseDao dao;

	public static DownLoadCourseDao getInstance() {
		if (instance == null) {
			instance = new DownLoadCourseDao(ApplicationsHelper.context());
		}
		return instance;
	}

	/**
	 * The DAO always comes from ApplicationsHelper.context(), and the context argument is not
	 * used. If the lookup throws SQLException, dao stays null.
	 */
	public DownLoadCourseDao(Context context) {
		try {
			dao = SQLiteHelper.getHelper(ApplicationsHelper.context()).getDaoSession().getDownLoadCourseDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public boolean add(DownLoadCourse course) {
		long row = 0;
		try {
			// insertOrReplace returns the row id, so a positive value means the record was
			// written. After a caught exception, row stays 0 and the method returns false.
			row = dao.insertOrReplace(course);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return row > 0L;
	}

	public void deletebyCourseId(int courseId) {
		try {
			// unique() expects at most one record per courseId and returns null when none matches,
			// in which case nothing is deleted.
			DownLoadCourse myCourses = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();

			if (myCourses != null) {
				dao.delete(myCourses);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void deletebyDiccodeId(int diccodeId) {
		try {
			// Works like deletebyCourseId, but matches on diccodeId.
			DownLoadCourse myCourses = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
			if (myCourses != null) {
				dao.delete(myCourses);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<DownLoadCourse> findAll() {
		List<DownLoadCourse> lists = null;
		try {
			lists = dao.queryBuilder().list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query still yields an empty list, so callers never receive null.
		if (lists == null) {
			lists = new ArrayList<DownLoadCourse>();
		}

		return lists;
	}

	public boolean findBoolean(int diccodeId) {
		boolean bool = false;
		List<DownLoadCourse> lists = null;
		try {
			lists = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// True when at least one record has this diccodeId; a failed query reads as false.
		if (lists != null && lists.size() > 0) {
			bool = true;
		}
		return bool;
	}

	public boolean findBooleanByCourseId(int courseId) {
		boolean bool = false;
		List<DownLoadCourse> lists = null;
		try {
			lists = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (lists != null && lists.size() > 0) {
			bool = true;
		}
		return bool;
	}

	public DownLoadCourse findByCourseId(int courseId) {
		List<DownLoadCourse> lists = null;
		try {
			lists = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Unlike the unique() lookups, this takes the first of possibly several matches. It
		// returns null when none match or the query failed.
		if (lists != null && lists.size() > 0) {
			return (DownLoadCourse) lists.get(0);
		}
		return null;
	}

	public DownLoadCourse findByDiccode(int diccodeId) {
		List<DownLoadCourse> lists = null;
		try {
			lists = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (lists != null && lists.size() > 0) {
			return (DownLoadCourse) lists.get(0);
		}
		return null;
	}

	public boolean findIsRestore(int diccodeId) {
		try {
			dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean findIsRestoreByCourseId(int courseId) {
		try {
			dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).list();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setPic(int courseId, String picPath) {
		try {
			DownLoadCourse Course = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
			if (Course != null) {
				Course.setPicpath(picPath);
				// Writes the changed picture path back by key. An unknown courseId leaves the
				// table unchanged.
				dao.update(Course);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setRestore(int diccodeId, boolean restore) {
		try {
			DownLoadCourse myCourses = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.DiccodeId.eq(diccodeId)).unique();
			if (myCourses != null) {
				// Changes only hasrestore on the single record with this diccodeId and saves it
				// with update.
				myCourses.setHasrestore(restore);
				dao.update(myCourses);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void setRestoreByCourseId(int courseId, boolean restore) {
		try {
			DownLoadCourse Course = dao.queryBuilder().where(com.evdanix.video.bean.DownLoadCourseDao.Properties.CourseId.eq(courseId)).unique();
			if (Course != null) {
				Course.setHasrestore(restore);
				dao.update(Course);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
