/*
 * Holds download-wide settings as static fields: status codes, task limits, counters and the
 * download directory. The static block replaces the cache-directory default for DOWNLOAD_DIR and
 * DOWNLOAD_TYPE once, at class load. It picks the phone or SD card video path from the stored
 * storage location and FileUtils2 flags.
 */
package download2;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.utils.FileUtils2;

import java.io.File;

public class DownloadConfig {
    /**
     * 1 means the cache-directory default below; the static block sets 2 for the phone video path
     * and 3 for the SD card path.
     */
    public static int DOWNLOAD_TYPE = 1;
    /**
     * Stays as files/download under the app cache directory whenever no static-block branch finds
     * a usable path.
     */
    public static String DOWNLOAD_DIR = ApplicationsHelper2.getContext().getCacheDir() + File.separator + "files/download" + File.separator;
    public static final String DUIADOWNSP = "SP_USER_NET_SETTING";
    public static final String DOWN_CHECK_PATH = "DOWN_CHECK_PATH";
    public static final String DOWN_ALLOW_234G = "NET_ALLOW";
    public static final String DOWN_ALLOW_AUTO = "NET_AUTO";
    public static final int TYPE_DOWN_VIDEO = 99;
    public static final int TYPE_DOWN_CC = 20;
    /**
     * 当前可以同时下载几个任务
     */
    public static int MULTI_TASK_MAX = 1;
    public static int TIME_PERIOD = 1000;
    /**
     * 等待中
     */
    public static final int WAIT = 100;
    /**
     * 下载中
     */
    public static final int DOWNLOAD = 200;
    /**
     * 暂停中
     */
    public static final int PAUSE = 300;
    /**
     * 已完成
     */
    public static final int FINISH = 400;
    /**
     * 下载出错
     */
    public static final int WRONG = 500;
    /**
     * 解压等待
     */
    public static final int ZIP_WAIT = 10;
    /**
     * 解压中
     */
    public static final int ZIP_ING = 11;
    /**
     * 解压完成
     */
    public static final int ZIP_FINISH = 12;
    /**
     * 解压失败
     */
    public static final int ZIP_ERROR = 13;

    /**
     * DownloadStatusHelper.isKnownStatus checks codes against this array, so a new status constant
     * must also be added here to count as known.
     */
    public static final int[] ALL_STATUS = {WAIT, DOWNLOAD, PAUSE, FINISH, WRONG,
            ZIP_WAIT, ZIP_ING, ZIP_FINISH, ZIP_ERROR};


    /**
     * 已经下载视频
     */
    public static int have_down_count = -1;
    /**
     * 可下载视频
     */
    public static int can_down_count = -1;


    /**
     * 提示视频个数
     */
    public static int warn_mobile_down = -1;

    /**
     * 最大下载视频个数
     */
    public static int can_mobile_down = -1;
    /**
     * 离线下载 开关
     */
    public static int can_auto_down = -1;

    static {
        // Runs after the field initializers above, so an assignment here overrides them.
        // SDCARD_STORAGE prefers the SD card when it is present and DOWNCHOOSE is 1, and otherwise
        // falls back to the phone path. PHONE_STORAGE uses only the phone path.
        if (AppPreferences.getStorageLocation().equals("SDCARD_STORAGE")) {
            //sd卡可用
            if (FileUtils2.ISSDCARDEXSIT && FileUtils2.DOWNCHOOSE == 1) {
                DOWNLOAD_TYPE = 3;
                DOWNLOAD_DIR = FileUtils2.SDCARDVIDEOPATH + "applive" + File.separator;
            } else {
                if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                    DOWNLOAD_TYPE = 2;
                    DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "applive" + File.separator;
                }
            }
        } else if (AppPreferences.getStorageLocation().equals("PHONE_STORAGE")) {
            if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                DOWNLOAD_TYPE = 2;
                DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "applive" + File.separator;
            }
        } else {
            // Any other stored location tries the phone path first and the SD card second, the
            // reverse of the SDCARD_STORAGE order.
            if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                DOWNLOAD_TYPE = 2;
                DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "applive" + File.separator;
            } else {
                //sd卡可用
                if (FileUtils2.ISSDCARDEXSIT && FileUtils2.DOWNCHOOSE == 1) {
                    DOWNLOAD_TYPE = 3;
                    DOWNLOAD_DIR = FileUtils2.SDCARDVIDEOPATH + "applive" + File.separator;
                }
            }
        }
    }

    public static long sizeOutTip = 0;

    //最低存储空间

    public static long LOW_SIZE = 510 * 1024 * 1024;

}
