/*
 * Persists NewCourseLearnPercent in the NEW_COURSE_LEARN_PERCENT table. The section id is the _id
 * key, so the table holds at most one row per section. It binds and reads three columns in the
 * same order: the key, the percentage as REAL, and the time as INTEGER.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class NewCourseLearnPercentDao extends org.greenrobot.greendao.AbstractDao<NewCourseLearnPercent, Long> {
    public static final String TABLENAME = "NEW_COURSE_LEARN_PERCENT";

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // All three columns are NOT NULL, matching the entity's primitive fields.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"NEW_COURSE_LEARN_PERCENT\" (\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ,\"LEARN_PERCENTAGE\" REAL NOT NULL ,\"SECOND_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_COURSE_LEARN_PERCENT\"");
    }

    @Override
    public Long getKey(NewCourseLearnPercent newCourseLearnPercent) {
        if (newCourseLearnPercent != null) {
            // The key is the section id rather than a separate id field; the primitive long is
            // boxed on return.
            return newCourseLearnPercent.getSectionId();
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(NewCourseLearnPercent newCourseLearnPercent) {
        // Always throws; the key is a primitive section id that is bound on every write.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, NewCourseLearnPercent newCourseLearnPercent) {
        statement.clearBindings();
        statement.bindLong(1, newCourseLearnPercent.getSectionId());
        // The float widens to double for the REAL column, and readEntity narrows it back with
        // getFloat. For example, 0.1f is stored as 0.10000000149011612 and comes back as 0.1f.
        statement.bindDouble(2, newCourseLearnPercent.getLearnPercentage());
        statement.bindLong(3, newCourseLearnPercent.getSecondTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement dbStatement, NewCourseLearnPercent newCourseLearnPercent) {
        dbStatement.clearBindings();
        dbStatement.bindLong(1, newCourseLearnPercent.getSectionId());
        dbStatement.bindDouble(2, newCourseLearnPercent.getLearnPercentage());
        dbStatement.bindLong(3, newCourseLearnPercent.getSecondTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public NewCourseLearnPercent readEntity(Cursor cursor, int offset) {
        // Offsets 0, 1 and 2 follow the column order of createTable and the parameter order of the
        // constructor.
        return new NewCourseLearnPercent(cursor.getLong(offset + 0), cursor.getFloat(offset + 1), cursor.getLong(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, NewCourseLearnPercent newCourseLearnPercent, int offset) {
        newCourseLearnPercent.setSectionId(cursor.getLong(offset + 0));
        newCourseLearnPercent.setLearnPercentage(cursor.getFloat(offset + 1));
        newCourseLearnPercent.setSecondTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(NewCourseLearnPercent newCourseLearnPercent, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so rowId equals the section id that was bound and the
        // entity keeps its value.
        newCourseLearnPercent.setSectionId(rowId);
        return rowId;
    }

    public NewCourseLearnPercentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public NewCourseLearnPercentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        /**
         * The key Property is named sectionId but maps to the _id column.
         */
        public static final Property SectionId = new Property(0, Long.TYPE, "sectionId", true, "_id");
        public static final Property LearnPercentage;
        public static final Property SecondTime;

        static {
            Class floatType = Float.TYPE;
            LearnPercentage = new Property(1, floatType, "learnPercentage", false, "LEARN_PERCENTAGE");
            SecondTime = new Property(2, Long.TYPE, "secondTime", false, "SECOND_TIME");
        }
    }
}
