/*
 * Caches ORMLite DAOs for the app's entities in a map keyed by each entity class's simple name.
 * Repeated getDao calls return the same DAO instead of asking the ORMLite base helper again.
 * getDao is synchronized, which keeps two threads from both missing the cache and storing
 * different DAOs for one class.
 */
package com.torvofen.app.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    // DAOs cached by the simple name of their entity class
    private Map<String, Dao> daoMap = new HashMap<String, Dao>();

    protected SQLiteHelperOrm(){
        super(null, null, null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }


    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        // Only the simple name is the key, so two entity classes with the same simple name in
        // different packages would share whichever DAO was cached first.
        String className = clazz.getSimpleName();
        if (daoMap.containsKey(className)) {
            dao = daoMap.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daoMap.put(className, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        Iterator<String> iterator = daoMap.keySet().iterator();
        Dao dao;
        while (iterator.hasNext()){
            dao = daoMap.get(iterator.next());
        }
    }
}
