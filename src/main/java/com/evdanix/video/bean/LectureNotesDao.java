/*
 * Maps LectureNotes objects to rows of the LECTURE_NOTES SQLite table for greenDAO. createTable
 * and dropTable manage the schema. The two bindValues overloads write an entity's fields into
 * statement slots 1 to 9 in column order, and readKey and readEntity read them back from a cursor
 * starting at a given offset. The column order is shared by the CREATE statement, the bind
 * indexes, the cursor offsets and the Properties ordinals, so a column that is added or moved must
 * be changed in all four together. The id is bound from the entity on every write.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class LectureNotesDao extends org.greenrobot.greendao.AbstractDao<LectureNotes, Long> {
    public static final String TABLENAME = "LECTURE_NOTES";

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS, so running it on a database
        // that already has the table does nothing instead of failing. _id is an INTEGER PRIMARY
        // KEY and so is SQLite's row id. The four text columns accept NULL; the number and flag
        // columns do not.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LECTURE_NOTES\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"CHAPTERID\" INTEGER NOT NULL ,\"LECTURE_NAME\" TEXT,\"URL\" TEXT,\"CACH_PATH\" TEXT,\"SAVE_PATH\" TEXT,\"IS_CACHE\" INTEGER NOT NULL ,\"IS_SAVE\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE_NOTES\"");
    }

    @Override
    public Long getKey(LectureNotes lectureNotes) {
        if (lectureNotes != null) {
            return lectureNotes.getId();
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(LectureNotes lectureNotes) {
        // Always throws, so callers of this DAO must not use hasKey to choose between insert and
        // update; the key column is bound from the entity on every write instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, LectureNotes lectureNotes) {
        // Clearing first matters because a statement is reused. A null string below is simply not
        // bound, and only a cleared slot reaches the database as SQL NULL instead of keeping the
        // previous entity's value.
        statement.clearBindings();
        statement.bindLong(1, lectureNotes.getId());
        statement.bindLong(2, lectureNotes.getCourseId());
        statement.bindLong(3, lectureNotes.getChapterid());
        String lectureName = lectureNotes.getLectureName();
        if (lectureName != null) {
            statement.bindString(4, lectureName);
        }
        String url = lectureNotes.getUrl();
        if (url != null) {
            statement.bindString(5, url);
        }
        String cachPath = lectureNotes.getCachPath();
        if (cachPath != null) {
            statement.bindString(6, cachPath);
        }
        String savePath = lectureNotes.getSavePath();
        if (savePath != null) {
            statement.bindString(7, savePath);
        }
        // The flags are stored as 1 or 0 to fit the INTEGER NOT NULL columns; readEntity turns any
        // nonzero value back into true.
        statement.bindLong(8, lectureNotes.getIsCache() ? 1L : 0L);
        statement.bindLong(9, lectureNotes.getIsSave() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement dbStatement, LectureNotes lectureNotes) {
        dbStatement.clearBindings();
        dbStatement.bindLong(1, lectureNotes.getId());
        dbStatement.bindLong(2, lectureNotes.getCourseId());
        dbStatement.bindLong(3, lectureNotes.getChapterid());
        String lectureName = lectureNotes.getLectureName();
        if (lectureName != null) {
            dbStatement.bindString(4, lectureName);
        }
        String url = lectureNotes.getUrl();
        if (url != null) {
            dbStatement.bindString(5, url);
        }
        String cachPath = lectureNotes.getCachPath();
        if (cachPath != null) {
            dbStatement.bindString(6, cachPath);
        }
        String savePath = lectureNotes.getSavePath();
        if (savePath != null) {
            dbStatement.bindString(7, savePath);
        }
        dbStatement.bindLong(8, lectureNotes.getIsCache() ? 1L : 0L);
        dbStatement.bindLong(9, lectureNotes.getIsSave() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table, so it sits at the offset itself.
        return cursor.getLong(offset + 0);
    }

    @Override
    public LectureNotes readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each text column is checked with isNull, so SQL NULL
        // becomes a Java null rather than a string. For example, a row whose URL is NULL yields a
        // null url, while a stored empty string stays empty.
        return new LectureNotes(cursor.getLong(offset + 0), cursor.getInt(offset + 1), cursor.getInt(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getShort(offset + 7) != 0, cursor.getShort(offset + 8) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, LectureNotes lectureNotes, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor call above.
        lectureNotes.setId(cursor.getLong(offset + 0));
        lectureNotes.setCourseId(cursor.getInt(offset + 1));
        lectureNotes.setChapterid(cursor.getInt(offset + 2));
        lectureNotes.setLectureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        lectureNotes.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        lectureNotes.setCachPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        lectureNotes.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        lectureNotes.setIsCache(cursor.getShort(offset + 7) != 0);
        lectureNotes.setIsSave(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LectureNotes lectureNotes, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id SQLite returns equals the id that was
        // bound, so this writes the same value back onto the entity.
        lectureNotes.setId(rowId);
        return rowId;
    }

    public LectureNotesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public LectureNotesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        public static final Property Id;
        public static final Property CourseId;
        public static final Property Chapterid;
        public static final Property LectureName;
        public static final Property Url;
        public static final Property CachPath;
        public static final Property SavePath;
        public static final Property IsCache;
        public static final Property IsSave;

        static {
            // Each Property takes an ordinal, Java type, field name, primary-key flag and column
            // name. Ordinals 0 to 8 match the cursor offsets used in readEntity, and only Id is
            // marked as primary key.
            Class longType = Long.TYPE;
            Id = new Property(0, longType, "id", true, "_id");
            Class intType = Integer.TYPE;
            CourseId = new Property(1, intType, "courseId", false, "COURSE_ID");
            Chapterid = new Property(2, intType, "chapterid", false, "CHAPTERID");
            LectureName = new Property(3, String.class, "lectureName", false, "LECTURE_NAME");
            Url = new Property(4, String.class, "url", false, "URL");
            CachPath = new Property(5, String.class, "cachPath", false, "CACH_PATH");
            SavePath = new Property(6, String.class, "savePath", false, "SAVE_PATH");
            Class booleanType = Boolean.TYPE;
            IsCache = new Property(7, booleanType, "isCache", false, "IS_CACHE");
            IsSave = new Property(8, booleanType, "isSave", false, "IS_SAVE");
        }
    }
}
