/*
 * Maps NewCourse objects to the NEW_COURSE table for greenDAO: it binds the five columns in order
 * and reads them back from a cursor. The id here is a nullable Long. When it is null, nothing is
 * bound for _id, SQLite assigns a row id, and updateKeyAfterInsert copies that id onto the entity.
 * The sections list has no column and is not stored.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class NewCourseDao extends org.greenrobot.greendao.AbstractDao<NewCourse, Long> {
    public static final String TABLENAME = "NEW_COURSE";

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // _id has no NOT NULL, so an insert with an unbound _id lets SQLite pick the row id.
        // CLICKS is the only NOT NULL column, matching the primitive int field.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NEW_COURSE\" (\"_id\" INTEGER PRIMARY KEY UNIQUE ,\"COURSE_NAME\" TEXT,\"COURSE_INTRODUCE\" TEXT,\"COVER_IMG_URL\" TEXT,\"CLICKS\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_COURSE\"");
    }

    @Override
    public Long getKey(NewCourse newCourse) {
        if (newCourse != null) {
            return newCourse.getId();
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(NewCourse newCourse) {
        // Returns false for a course whose id is still null, for example one built with the
        // no-argument constructor.
        return newCourse.getId() != null;
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, NewCourse newCourse) {
        // Clearing first means any null field below, including a null id, reaches the database as
        // SQL NULL rather than as a value left over from the previous bind.
        statement.clearBindings();
        Long id = newCourse.getId();
        // Example: a course with a null id and only a name binds slots 2 and 5. Slot 1 stays NULL,
        // so SQLite generates the key.
        if (id != null) {
            statement.bindLong(1, id);
        }
        String courseName = newCourse.getCourseName();
        if (courseName != null) {
            statement.bindString(2, courseName);
        }
        String courseIntroduce = newCourse.getCourseIntroduce();
        if (courseIntroduce != null) {
            statement.bindString(3, courseIntroduce);
        }
        String coverImgUrl = newCourse.getCoverImgUrl();
        if (coverImgUrl != null) {
            statement.bindString(4, coverImgUrl);
        }
        // clicks is a primitive int, so it is always bound.
        statement.bindLong(5, newCourse.getClicks());
    }

    @Override
    protected final void bindValues(DatabaseStatement dbStatement, NewCourse newCourse) {
        dbStatement.clearBindings();
        Long id = newCourse.getId();
        if (id != null) {
            dbStatement.bindLong(1, id);
        }
        String courseName = newCourse.getCourseName();
        if (courseName != null) {
            dbStatement.bindString(2, courseName);
        }
        String courseIntroduce = newCourse.getCourseIntroduce();
        if (courseIntroduce != null) {
            dbStatement.bindString(3, courseIntroduce);
        }
        String coverImgUrl = newCourse.getCoverImgUrl();
        if (coverImgUrl != null) {
            dbStatement.bindString(4, coverImgUrl);
        }
        dbStatement.bindLong(5, newCourse.getClicks());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL key into a null Long instead of relying on what getLong
        // returns for a NULL value.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public NewCourse readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, which is also the parameter order of the
        // five-argument constructor.
        return new NewCourse(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, NewCourse newCourse, int offset) {
        newCourse.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        newCourse.setCourseName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        newCourse.setCourseIntroduce(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        newCourse.setCoverImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        newCourse.setClicks(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewCourse newCourse, long rowId) {
        // Writes the row id SQLite generated back onto the object, so the same instance can later
        // be updated or deleted by key.
        newCourse.setId(rowId);
        return rowId;
    }

    public NewCourseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public NewCourseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * Id uses the boxed Long type rather than a primitive, which is what allows an entity to
         * have a null key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property CourseName;
        public static final Property CourseIntroduce;
        public static final Property CoverImgUrl;
        public static final Property Clicks;

        static {
            Class intType = Integer.TYPE;
            CourseName = new Property(1, String.class, "courseName", false, "COURSE_NAME");
            CourseIntroduce = new Property(2, String.class, "courseIntroduce", false, "COURSE_INTRODUCE");
            CoverImgUrl = new Property(3, String.class, "coverImgUrl", false, "COVER_IMG_URL");
            Clicks = new Property(4, intType, "clicks", false, "CLICKS");
        }
    }
}
