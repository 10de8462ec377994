/*
 * Sets up the local SQLite schema of sixteen entity tables and hands out sessions over it. The
 * constructor registers each DAO class with the greenDAO base class, which builds one config per
 * class into daoConfigMap. newSession passes that map to DaoSession, which copies each config. The
 * open helpers tie the schema to SQLite versioning: a new file gets createAllTables, and
 * DevOpenHelper answers an upgrade by dropping every table and creating it again, so stored rows
 * do not survive.
 */
package com.evdanix.video.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the helper: when an existing file stores a lower version, the helper calls
     * onUpgrade. For example, a file at 3 opened with 4 calls onUpgrade(db, 3, 4).
     */
    public static final int SCHEMA_VERSION = 4;

    /**
     * With ifNotExists false, a table that already exists makes its CREATE statement fail, so
     * onCreate passes false only for a freshly created file.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ChaptersDao.createTable(db, ifNotExists);
        ChaptersLectureDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        DownLoadCourseDao.createTable(db, ifNotExists);
        DownLoadVideoDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        LectureNotesDao.createTable(db, ifNotExists);
        NewCourseDao.createTable(db, ifNotExists);
        NewCourseLearnPercentDao.createTable(db, ifNotExists);
        PlayStateChapterByUserDao.createTable(db, ifNotExists);
        PlayStateLectureByUserDao.createTable(db, ifNotExists);
        SectionDao.createTable(db, ifNotExists);
        UploadBeanDao.createTable(db, ifNotExists);
        UserVideoInfoDao.createTable(db, ifNotExists);
        CookieResulteDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true, a missing table is skipped instead of raising an error, so the upgrade
     * path also runs on an older schema that lacked some of these tables.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ChaptersDao.dropTable(db, ifExists);
        ChaptersLectureDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        DownLoadCourseDao.dropTable(db, ifExists);
        DownLoadVideoDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        LectureNotesDao.dropTable(db, ifExists);
        NewCourseDao.dropTable(db, ifExists);
        NewCourseLearnPercentDao.dropTable(db, ifExists);
        PlayStateChapterByUserDao.dropTable(db, ifExists);
        PlayStateLectureByUserDao.dropTable(db, ifExists);
        SectionDao.dropTable(db, ifExists);
        UploadBeanDao.dropTable(db, ifExists);
        UserVideoInfoDao.dropTable(db, ifExists);
        CookieResulteDao.dropTable(db, ifExists);
    }

    /**
     * Each call builds a new helper and master, opens the file for writing and returns a session
     * with the per-session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Each DAO that DaoSession reads from daoConfigMap must be registered here, or its map entry
     * stays null and the session constructor fails.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(ChaptersLectureDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(DownLoadCourseDao.class);
        registerDaoClass(DownLoadVideoDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(LectureNotesDao.class);
        registerDaoClass(NewCourseDao.class);
        registerDaoClass(NewCourseLearnPercentDao.class);
        registerDaoClass(PlayStateChapterByUserDao.class);
        registerDaoClass(PlayStateLectureByUserDao.class);
        registerDaoClass(SectionDao.class);
        registerDaoClass(UploadBeanDao.class);
        registerDaoClass(UserVideoInfoDao.class);
        registerDaoClass(CookieResulteDao.class);
    }

    /**
     * With IdentityScopeType.Session, loading the same key twice in one session returns the same
     * cached object; the overload below lets the caller choose another scope.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Drops each table with IF EXISTS and reruns onCreate, so every table is empty after any
         * version change.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
