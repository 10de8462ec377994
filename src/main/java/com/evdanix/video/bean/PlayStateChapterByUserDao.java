/*
 * Persists PlayStateChapterByUser rows in the PLAY_STATE_CHAPTER_BY_USER table: three int values,
 * the long key, and an int isSeeFinish value. The key is the fourth column rather than the first,
 * so _id sits at bind index 4 and cursor offset 3. The CREATE statement, bind indexes, cursor
 * offsets and Property ordinals all follow this order and must be changed together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PlayStateChapterByUserDao extends org.greenrobot.greendao.AbstractDao<PlayStateChapterByUser, Long> {
    public static final String TABLENAME = "PLAY_STATE_CHAPTER_BY_USER";

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Every column is NOT NULL. _id is an INTEGER PRIMARY KEY and therefore SQLite's row id,
        // even though it is declared fourth.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\" (\"DIC_CODE_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"USER_ID\" INTEGER NOT NULL ,\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"IS_SEE_FINISH\" INTEGER NOT NULL );");
    }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\"");
    }

    @Override
    public Long getKey(PlayStateChapterByUser playStateChapterByUser) {
        if (playStateChapterByUser != null) {
            return playStateChapterByUser.getId();
        }
        return null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(PlayStateChapterByUser playStateChapterByUser) {
        // Always throws; the key is bound from the entity on every write instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final void bindValues(SQLiteStatement statement, PlayStateChapterByUser playStateChapterByUser) {
        statement.clearBindings();
        // There are no null checks because every slot is bound straight from a getter. Indexes 1
        // to 5 follow the column order, with the id at 4.
        statement.bindLong(1, playStateChapterByUser.getDicCodeId());
        statement.bindLong(2, playStateChapterByUser.getCourseId());
        statement.bindLong(3, playStateChapterByUser.getUserId());
        statement.bindLong(4, playStateChapterByUser.getId());
        // isSeeFinish is bound as a plain integer, not converted to 1 or 0, so whatever value the
        // entity holds is stored and read back unchanged.
        statement.bindLong(5, playStateChapterByUser.getIsSeeFinish());
    }

    @Override
    protected final void bindValues(DatabaseStatement dbStatement, PlayStateChapterByUser playStateChapterByUser) {
        // Mirrors the SQLiteStatement overload; keep both in step.
        dbStatement.clearBindings();
        dbStatement.bindLong(1, playStateChapterByUser.getDicCodeId());
        dbStatement.bindLong(2, playStateChapterByUser.getCourseId());
        dbStatement.bindLong(3, playStateChapterByUser.getUserId());
        dbStatement.bindLong(4, playStateChapterByUser.getId());
        dbStatement.bindLong(5, playStateChapterByUser.getIsSeeFinish());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset + 3 because _id is the fourth column; reading offset + 0
        // would return DIC_CODE_ID instead.
        return cursor.getLong(offset + 3);
    }

    @Override
    public PlayStateChapterByUser readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, with the long id in fourth place.
        return new PlayStateChapterByUser(cursor.getInt(offset + 0), cursor.getInt(offset + 1), cursor.getInt(offset + 2), cursor.getLong(offset + 3), cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, PlayStateChapterByUser playStateChapterByUser, int offset) {
        playStateChapterByUser.setDicCodeId(cursor.getInt(offset + 0));
        playStateChapterByUser.setCourseId(cursor.getInt(offset + 1));
        playStateChapterByUser.setUserId(cursor.getInt(offset + 2));
        playStateChapterByUser.setId(cursor.getLong(offset + 3));
        playStateChapterByUser.setIsSeeFinish(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayStateChapterByUser playStateChapterByUser, long rowId) {
        // rowId equals the _id that was bound, because that column is the INTEGER PRIMARY KEY.
        playStateChapterByUser.setId(rowId);
        return rowId;
    }

    public PlayStateChapterByUserDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public PlayStateChapterByUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static class Properties {
        public static final Property DicCodeId;
        public static final Property CourseId;
        public static final Property UserId;
        public static final Property Id;
        public static final Property IsSeeFinish;

        static {
            Class intType = Integer.TYPE;
            DicCodeId = new Property(0, intType, "dicCodeId", false, "DIC_CODE_ID");
            CourseId = new Property(1, intType, "courseId", false, "COURSE_ID");
            UserId = new Property(2, intType, "userId", false, "USER_ID");
            // Id has ordinal 3 to match its column position, and it is the only Property marked as
            // primary key.
            Id = new Property(3, Long.TYPE, "id", true, "_id");
            IsSeeFinish = new Property(4, intType, "isSeeFinish", false, "IS_SEE_FINISH");
        }
    }
}
