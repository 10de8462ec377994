package duia.living.sdk.core.utils;

import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;

/**
 * Stand-in for the live SDK's PlayTypeUtils (not served): what is being played, read from the
 * action bits of the current LivingVodBean (LVDataTransfer). The bits are the ones the app sets:
 * 2 a live class, 16 a replay, 64 the CC player (without it the Gensee one), 256 a downloaded
 * replay.
 */
public class PlayTypeUtils {

    public static final int ACTION_LIVING = 2;
    public static final int ACTION_RECORD = 16;
    public static final int ACTION_CC = 64;
    public static final int ACTION_OFFLINE = 256;

    public enum playType {
        CCOnLine, CCOffLine, GenseeOnLine, GenseeOffLine,
        CCCommonLiving, GenseeCommonLiving, CCOpenLivingOnLine, GenseeOpenLivingOnLine,
        CCOpenRecordOnLine, GenseeOpenRecordOnLine, Vod, LessonBack,
        Attend, NotAttend, SpecialClass, SystemClass, Unknown
    }

    private static LivingVodBean bean() {
        return LVDataTransfer.getInstance().getLvData();
    }

    /**
     * The player and whether it plays online or a download.
     */
    public static playType PlayType() {
        LivingVodBean bean = bean();
        boolean offline = bean.containAction(ACTION_OFFLINE);
        if (bean.containAction(ACTION_CC)) {
            return offline ? playType.CCOffLine : playType.CCOnLine;
        }
        return offline ? playType.GenseeOffLine : playType.GenseeOnLine;
    }

    /**
     * The kind of class: a download, a live class, or a class's replay.
     */
    public static playType ClassType() {
        LivingVodBean bean = bean();
        boolean cc = bean.containAction(ACTION_CC);
        if (bean.containAction(ACTION_OFFLINE)) {
            return cc ? playType.CCOffLine : playType.GenseeOffLine;
        }
        if (bean.containAction(ACTION_LIVING)) {
            return cc ? playType.CCCommonLiving : playType.GenseeCommonLiving;
        }
        if (bean.containAction(ACTION_RECORD)) {
            return playType.LessonBack;
        }
        return playType.Unknown;
    }

    /**
     * Attend when the class is played for a class the user is in.
     */
    public static playType AttendType() {
        return bean().classID > 0 ? playType.Attend : playType.NotAttend;
    }

    /**
     * SpecialClass or SystemClass for a replay of such a class; the beans the app opens carry no
     * such mark.
     */
    public static playType RecordWorkClass() {
        return playType.Unknown;
    }
}
