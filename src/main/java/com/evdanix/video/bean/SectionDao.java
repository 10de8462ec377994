/*
 * Maps Section objects to rows of the SECTION table for greenDAO's AbstractDao, which calls
 * bindValues to fill insert and update statements and calls readKey and readEntity to turn Cursor
 * rows back into objects. Unlike the two int columns, the id, newCourseId and the five text fields
 * are nullable, so each is bound only when non-null and read back through an isNull check. A null
 * id lets SQLite pick the row id on insert, and updateKeyAfterInsert then writes it into the
 * entity. The Properties ordinals, createTable's column order, bind positions and cursor offsets
 * share one order and must change together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

public class SectionDao extends AbstractDao<Section, Long> {

    public static final String TABLENAME = "SECTION";

    /**
     * Properties of entity Section.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a nullable Long at ordinal 0, so a Section not yet inserted can have no id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SectionNum = new Property(1, int.class, "sectionNum", false, "SECTION_NUM");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property CcId = new Property(3, String.class, "ccId", false, "CC_ID");
        public final static Property HandoutsName = new Property(4, String.class, "handoutsName", false, "HANDOUTS_NAME");
        public final static Property HandoutsUrl = new Property(5, String.class, "handoutsUrl", false, "HANDOUTS_URL");
        public final static Property Audition = new Property(6, int.class, "audition", false, "AUDITION");
        public final static Property SectionDuration = new Property(7, String.class, "sectionDuration", false, "SECTION_DURATION");
        public final static Property NewCourseId = new Property(8, Long.class, "newCourseId", false, "NEW_COURSE_ID");
    }


    public SectionDao(DaoConfig config) {
        super(config);
    }

    public SectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id has no NOT NULL, so a NULL bound there makes SQLite assign the next rowid; only
        // SECTION_NUM and AUDITION, backed by int fields, are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"SECTION_NUM\" INTEGER NOT NULL ," + // 1: sectionNum
                "\"TITLE\" TEXT," + // 2: title
                "\"CC_ID\" TEXT," + // 3: ccId
                "\"HANDOUTS_NAME\" TEXT," + // 4: handoutsName
                "\"HANDOUTS_URL\" TEXT," + // 5: handoutsUrl
                "\"AUDITION\" INTEGER NOT NULL ," + // 6: audition
                "\"SECTION_DURATION\" TEXT," + // 7: sectionDuration
                "\"NEW_COURSE_ID\" INTEGER);"); // 8: newCourseId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Section entity) {
        // A skipped bind must read as NULL, but the statement may still carry values from an
        // earlier entity; without clearing, a null title here could store the previous entity's
        // title.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id null nothing is bound at position 1, so the row gets a rowid chosen by SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so a section never given a number stores 0.
        stmt.bindLong(2, entity.getSectionNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String ccId = entity.getCcId();
        if (ccId != null) {
            stmt.bindString(4, ccId);
        }

        String handoutsName = entity.getHandoutsName();
        if (handoutsName != null) {
            stmt.bindString(5, handoutsName);
        }

        String handoutsUrl = entity.getHandoutsUrl();
        if (handoutsUrl != null) {
            stmt.bindString(6, handoutsUrl);
        }
        stmt.bindLong(7, entity.getAudition());

        String sectionDuration = entity.getSectionDuration();
        if (sectionDuration != null) {
            stmt.bindString(8, sectionDuration);
        }

        Long newCourseId = entity.getNewCourseId();
        if (newCourseId != null) {
            stmt.bindLong(9, newCourseId);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Section entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; both must bind
        // the same positions.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSectionNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String ccId = entity.getCcId();
        if (ccId != null) {
            stmt.bindString(4, ccId);
        }

        String handoutsName = entity.getHandoutsName();
        if (handoutsName != null) {
            stmt.bindString(5, handoutsName);
        }

        String handoutsUrl = entity.getHandoutsUrl();
        if (handoutsUrl != null) {
            stmt.bindString(6, handoutsUrl);
        }
        stmt.bindLong(7, entity.getAudition());

        String sectionDuration = entity.getSectionDuration();
        if (sectionDuration != null) {
            stmt.bindString(8, sectionDuration);
        }

        Long newCourseId = entity.getNewCourseId();
        if (newCourseId != null) {
            stmt.bindLong(9, newCourseId);
        }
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
        // The isNull check keeps a NULL key as null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Section readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the row, for example 0 for a plain query;
        // each nullable column is checked first so NULL becomes null, while SECTION_NUM and
        // AUDITION are read directly since they cannot be NULL.
        Section entity = new Section( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // sectionNum
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ccId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // handoutsName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // handoutsUrl
                cursor.getInt(offset + 6), // audition
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sectionDuration
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // newCourseId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Section entity, int offset) {
        // Refills an existing Section in place with the same offsets and null handling;
        // learnPercentage is left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSectionNum(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCcId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHandoutsName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHandoutsUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudition(cursor.getInt(offset + 6));
        entity.setSectionDuration(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNewCourseId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Section entity, long rowId) {
        // Example: inserting a Section with id null that SQLite stores as rowid 12 leaves
        // entity.getId() equal to 12 afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Section entity) {
        // Returns null for a null entity rather than throwing.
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
    public boolean hasKey(Section entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

}
