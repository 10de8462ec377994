package com.evdanix.video.utils;

import android.content.Context;

public class GetSharesUtils {
    /**
     * 获取播放界面是否显示下载选择框 默认显示
     *
     * @param context
     * @return
     */
    public static boolean hasShowChoose(Context context) {
        // Returns false until setHasShowChoose stores a value under the same key.
        return ShareUtil.getBooleanData(context, "Has_show_Choose", false);
    }

    /**
     * 设置播放界面是否显示下载选择框
     *
     * @param context
     * @param flag    false不显示  true显示
     */
    public static void setHasShowChoose(Context context, boolean flag) {
        ShareUtil.saveBooleanData(context, "Has_show_Choose", flag);
    }

    /**
     * 获取视频默认下载位置（true：sd卡  false：手机内存）
     *
     * @param context
     * @return
     */
    public static boolean getDownloadChoose(Context context) {
        // Defaults to true (SD card) until setDownloadChoose stores a value under the same key.
        return ShareUtil.getBooleanData(context, "is_choose_SDCard", true);
    }

    /**
     * 设置视频默认下载位置
     *
     * @param context
     * @param flag    true在sd卡，false在手机内存
     */
    public static void setDownloadChoose(Context context, boolean flag) {
        ShareUtil.saveBooleanData(context, "is_choose_SDCard", flag);
    }
}
