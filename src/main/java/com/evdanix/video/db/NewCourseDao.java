/*
 * Stores and loads a course with its sections through the shared greenDAO session, linking each
 * section row to its course by the course id.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.NewCourse;
import com.evdanix.video.bean.Section;
import com.evdanix.video.bean.SectionDao;

public class NewCourseDao {
	private com.evdanix.video.bean.NewCourseDao newCourseDao;
	private SectionDao sectionDao;
	private static NewCourseDao instance;

	public static NewCourseDao getInstance(Context context) {
		if (instance == null) {
			instance = new NewCourseDao(context);
		}
		return instance;
	}

	public NewCourseDao(Context context) {
		this.newCourseDao = SQLiteHelper.getHelper(context).getDaoSession()
				.getNewCourseDao();
		this.sectionDao = SQLiteHelper.getHelper(context).getDaoSession()
				.getSectionDao();
	}
	/**
	 * Loads the course by primary key and returns null when no row exists; otherwise it fills the
	 * sections with every section row whose course id matches.
	 */
	public NewCourse findNewCourseBean(long courseId) {
		NewCourse newCourse = this.newCourseDao.load(courseId);
		if (newCourse == null) {
			return null;
		}
		newCourse.sections = this.sectionDao.queryBuilder()
				.where(SectionDao.Properties.NewCourseId.eq(courseId)).list();
		return newCourse;
	}

	public void saveData(NewCourse newCourse) {
		this.newCourseDao.insertOrReplace(newCourse);
		// Each section is stamped with the course id before it is saved, so that findNewCourseBean
		// finds it; sections must not be null here.
		for (Section section : newCourse.sections) {
			section.newCourseId = newCourse.id;
			this.sectionDao.insertOrReplace(section);
		}
	}

}
