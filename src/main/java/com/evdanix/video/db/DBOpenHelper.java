/*
 * Opens the greenDAO database and handles any schema version change, upgrade or downgrade, by
 * dropping every table and recreating it empty, so stored data is lost.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DBOpenHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "DBOpenHelper";

    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "db version update from " + oldVersion + " to " + newVersion);
        // 每次数据库版本更新的时候都直接删库重建
        DaoMaster.dropAllTables(db, true);
        // The drop skips tables that are absent, and the create runs without ifNotExists because
        // every table was just dropped.
        DaoMaster.createAllTables(db,false);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Wraps the raw SQLiteDatabase in StandardDatabase so the drop-and-recreate in onUpgrade
        // can be reused.
        onUpgrade(new StandardDatabase(db), oldVersion, newVersion);
        Log.e(TAG, "db version onDowngrade from " + oldVersion + " to " + newVersion);

        switch (oldVersion) {
            case 0:
                return;
        }

        for (int i = oldVersion; i > newVersion; i--) {
        }
    }
}
