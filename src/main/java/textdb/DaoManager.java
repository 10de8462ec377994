/*
 * One instance per process: the constructor opens textdown.db writable and keeps one DaoSession
 * that getDaoSession returns each time.
 */
package textdb;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.ApplicationsHelper2;

/**
 * Opens the download task database once, on first use, and hands out its session.
 */
public class DaoManager {
    private static final String DB_NAME = "textdown.db";
    /**
     * volatile together with the double check below, so threads see a fully built instance and the
     * database is opened once even on concurrent first calls.
     */
    private static volatile DaoManager mInstance;
    private final DaoSession mDaoSession;

    private DaoManager() {
        // Runs on whichever thread first calls getInstance, creating the file if missing.
        DaoMaster master = new DaoMaster(
                new DaoMaster.DevOpenHelper(ApplicationsHelper2.getContext(), DB_NAME).getWritableDb());
        mDaoSession = master.newSession();
    }

    public static DaoManager getInstance() {
        if (mInstance == null) {
            synchronized (DaoManager.class) {
                if (mInstance == null) {
                    mInstance = new DaoManager();
                }
            }
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
