/*
 * Opens the app's greenDAO database once and hands out a single static DaoSession, through which
 * the DAO classes reach their tables. getHelper must be called before getDaoSession, since the
 * session is only created there. getDatabase opens the same database file directly with Android's
 * SQLiteDatabase, outside the session.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DaoSession;

import java.io.File;

public class SQLiteHelper {

    /**上下文环境*/
    private Context context;

    /**单例*/
    private volatile static SQLiteHelper mDaoManager = null;
    /**数据库会话*/
    private static DaoSession mDaoSession = null;
    /**数据库名*/
    private static final String DB_NAME = "videodata1.0.db";
    private static final String DB_PASSWORD = "password";
    
	
	public SQLiteHelper(Context context) {
		super();
		this.context = context;
	}

	public SQLiteHelper() {
	}

	/**
     * 获取单例，首次调用时打开数据库并创建session
     * @param context
     */
    public static SQLiteHelper getHelper(Context context) {
        // This is double-checked locking on the volatile field. The context is used only by the
        // call that creates the helper, and later calls return the existing one.
        if (mDaoManager == null) {
            synchronized (SQLiteHelper.class) {
                if (mDaoManager == null) {
                    SQLiteHelper helper = new SQLiteHelper();
                    DaoMaster master = new DaoMaster(new DBOpenHelper(context, DB_NAME).getWritableDb());
                    // The session is assigned before the volatile instance is published, so a
                    // thread that sees a non-null helper also sees the session.
                    mDaoSession = master.newSession();
                    mDaoManager = helper;
                }
            }
        }
        return mDaoManager;
    }
    




	public static void recoverHelper() {
		// Only the helper is cleared; the old session stays in place until the next getHelper call
		// opens a new one.
		mDaoManager = null;
	}




	/**
     * 获取mDaoSession
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    public synchronized SQLiteDatabase getDatabase(Context context){  
        SQLiteDatabase database = null;  
        File file = context.getDatabasePath(DB_NAME);  
        database = SQLiteDatabase.openOrCreateDatabase(file, null);  
        return database;  
    }  
    
    /** 
     * 判断某张表中是否存在某字段 
     * @param db 
     * @param tableName 表名 
     * @param fieldName 字段名 
     * @return 是否匹配 
     */  
    private boolean isFieldExist(SQLiteDatabase db, String tableName, String fieldName) {  
      String result = null;  
      String sql = "select sql from sqlite_master where type = 'table' and name = ?";  
      Cursor cursor = db.rawQuery(sql, new String[] { tableName });  
      try {  
        if (cursor != null && cursor.moveToFirst()) {  
          result = cursor.getString(cursor.getColumnIndex("sql"));  
        }  
      } finally {  
        if (cursor != null) {  
          cursor.close();  
        }  
      }  
      // The check is a substring test on the table's CREATE statement. It is false when the table
      // is missing and true whenever the statement's text contains the name anywhere.
      return result != null && result.contains(fieldName);  
    }
    
}
