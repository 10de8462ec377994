package com.evdanix.module_frame.wulivideo;

import androidx.fragment.app.Fragment;

/**
 * 修饰：老师说模块对外提供的页面。老师说模块不在本应用中，它的页面因此是空白页面
 */
public class TSpeakExportHelper {

    private static final TSpeakExportHelper INSTANCE = new TSpeakExportHelper();

    private TSpeakExportHelper() {
    }

    public static TSpeakExportHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The page of the user's collected teacher-says items: a blank page, as the module that would
     * list them is not part of this app.
     */
    public Fragment getTSCollectFragment(int userId) {
        return new Fragment();
    }
}
