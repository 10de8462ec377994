/*
 * Helpers over the DownloadConfig status codes: a membership check and Chinese display text, plus
 * a way to shorten names through an MD5 digest.
 */
package download2;

import com.blankj.utilcode.util.EncryptUtils;

public class DownloadStatusHelper {
    /**
     * Returns true only for codes listed in ALL_STATUS, checked one by one.
     */
    public static boolean isKnownStatus(int stauts) {
        for (int ints : DownloadConfig.ALL_STATUS) {
            if (ints == stauts) {
                return true;
            }
        }
        return false;
    }

    public static String statusText(int stauts) {
        String strStatus = "";
        // FINISH and ZIP_FINISH both show as finished, so the text alone can't tell whether
        // extraction took place. Any unlisted code yields an empty string.
        switch (stauts) {
            case DownloadConfig.FINISH:
                strStatus = "已完成";
                break;
            case DownloadConfig.DOWNLOAD:
                strStatus = "缓存中";
                break;
            case DownloadConfig.WAIT:
                strStatus = "等待中";
                break;
            case DownloadConfig.WRONG:
                strStatus = "缓存失败";
                break;
            case DownloadConfig.PAUSE:
                strStatus = "已暂停";
                break;
            case DownloadConfig.ZIP_WAIT:
                strStatus = "等待解压";
                break;
            case DownloadConfig.ZIP_ING:
                strStatus = "解压中";
                break;
            case DownloadConfig.ZIP_FINISH:
                strStatus = "已完成";
                break;
            case DownloadConfig.ZIP_ERROR:
                strStatus = "解压失败";
                break;
            default:
                strStatus = "";
                break;
        }
        return strStatus;
    }

    public static String shortenName(String originName){
        // The digest is a 32-character hex string, so when isValid accepts it the result is its
        // first 10 characters. Otherwise the original name is returned unchanged.
        String source = EncryptUtils.encryptMD5ToString(originName);
        if(utils.AppMarketUtils.isValid(source)) {
            String maxLenghtName;
            if (source.length() > 10) {
                maxLenghtName = source.substring(0, 10);
                return maxLenghtName;
            }
            return source;
        }
        return originName;
    }
}
