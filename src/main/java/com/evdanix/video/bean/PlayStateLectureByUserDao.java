/*
 * Maps PlayStateLectureByUser objects to rows of the PLAY_STATE_LECTURE_BY_USER table for
 * greenDAO's AbstractDao, which calls these hooks as it writes and reads. Writes go through
 * bindValues, which fills an insert or update statement. Reads go through readKey and readEntity,
 * which pull the six columns out of a Cursor. The Properties ordinals, the column order in
 * createTable, the bind positions and the cursor offsets all follow one order, with userId first
 * and the _id key second, so a change to one must be made in all of them.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class PlayStateLectureByUserDao extends AbstractDao<PlayStateLectureByUser, Long> {

    public static final String TABLENAME = "PLAY_STATE_LECTURE_BY_USER";

    /**
     * Properties of entity PlayStateLectureByUser.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is this column's place in that shared order; here USER_ID comes before the
         * primary key.
         */
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        /**
         * This is the only primary-key property, and it is a primitive long, so every entity
         * carries a key value even before insert.
         */
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property IsSeeFinish = new Property(5, int.class, "isSeeFinish", false, "IS_SEE_FINISH");
    }


    public PlayStateLectureByUserDao(DaoConfig config) {
        super(config);
    }

    public PlayStateLectureByUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_LECTURE_BY_USER\" (" + //
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapterId
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 3: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"IS_SEE_FINISH\" INTEGER NOT NULL );"); // 5: isSeeFinish
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_LECTURE_BY_USER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateLectureByUser entity) {
        // Clears values left from an earlier use of the statement, then binds each column at its
        // property ordinal plus one, so userId goes to 1 and the id to 2; the id is bound every
        // time, so the stored _id is the entity's own value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateLectureByUser entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; the key is the second
        // column, so with offset 3 it is read from index 4.
        return cursor.getLong(offset + 1);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PlayStateLectureByUser readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-args constructor, whose parameter order matches the
        // column order; no column is null-checked because every column is NOT NULL.
        PlayStateLectureByUser entity = new PlayStateLectureByUser( //
                cursor.getInt(offset + 0), // userId
                cursor.getLong(offset + 1), // id
                cursor.getInt(offset + 2), // chapterId
                cursor.getInt(offset + 3), // dicCodeId
                cursor.getInt(offset + 4), // courseId
                cursor.getInt(offset + 5) // isSeeFinish
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PlayStateLectureByUser entity, int offset) {
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setIsSeeFinish(cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(PlayStateLectureByUser entity, long rowId) {
        // Writes the rowid SQLite reports back into the entity and returns it as the key; because
        // the id was bound explicitly, this equals the value the entity already held.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PlayStateLectureByUser entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PlayStateLectureByUser entity) {
        // Throws on every call, since the primitive long key has no absent state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
