package duia.living.sdk.core.helper.jump;

import android.content.Context;
import android.content.Intent;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.RecordPlayActivity;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;

/**
 * Stand-in for the live SDK's LivingVodHelper (not served): the action bits of a LivingVodBean,
 * and the jumps into a live class or a replay. The SDK's own room screens are not here, so a jump
 * opens the project's live room (LivingSDKActivity) or replay (RecordPlayActivity) with the
 * extras those read, and keeps the bean in LVDataTransfer as the one being played.
 * Action bits read here: 1 public class, 256 a downloaded replay, 512 VIP.
 * The room's floating window is its player going on outside the room (LivingCCKitControl).
 */
public class LivingVodHelper {

    /**
     * Whether every bit of action is set in actionConfig.
     */
    public static boolean containAction(int actionConfig, int action) {
        return (actionConfig & action) == action;
    }

    /**
     * Opens the live class of bean: its room address is the bean's liveId.
     */
    public static void jumpLivingSDK(Context context, LivingVodBean bean) {
        Intent intent = roomIntent(context, LivingSDKActivity.class, bean);
        intent.putExtra("action", bean.containAction(1) ? "cast_free" : "living_class");
        intent.putExtra("urlAddress", bean.liveId);
        context.startActivity(intent);
    }

    /**
     * Opens the replay of bean: a downloaded one (action 256) plays its filePath, any other the
     * replay vodPlayUrl of the room vodccLiveId.
     */
    public static void jumpLivingHuiFang(Context context, LivingVodBean bean) {
        Intent intent = roomIntent(context, RecordPlayActivity.class, bean);
        if (bean.containAction(256)) {
            intent.putExtra("action", "record_offline");
            intent.putExtra("record_playurl", bean.filePath);
        } else {
            intent.putExtra("action", "record_online");
            intent.putExtra("record_vodmsg", bean.vodPlayUrl);
        }
        intent.putExtra("recordRoomId", bean.vodccLiveId);
        context.startActivity(intent);
    }

    /**
     * Closes the room's floating window where one is open: its stream stops and is no longer counted.
     */
    public static void closeFloatView() {
        if (LivingCCKitControl.isPlaying()) {
            LivingCCKitControl.playerEnd();
            LivingCCKitControl.cancelStatistics();
        }
    }

    /**
     * The extras both screens read (LivingSDKBaseActivity), from the bean's fields.
     */
    private static Intent roomIntent(Context context, Class<?> screen, LivingVodBean bean) {
        LVDataTransfer.getInstance().setLvData(bean);
        Intent intent = new Intent(context, screen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TITLE", bean.title);
        intent.putExtra("CLASSNAME", bean.className);
        intent.putExtra("DIVIDE", bean.startTime);
        intent.putExtra("skuId", bean.skuID);
        intent.putExtra("skuName", bean.skuName);
        intent.putExtra("LIVEID", bean.id);
        if (bean.isLogin) {
            intent.putExtra("USERID", bean.userID);
            intent.putExtra("STUDENTID", bean.studentId);
        }
        intent.putExtra("CLASS_ID", bean.classID);
        intent.putExtra("COURSE_ID", bean.courseId);
        intent.putExtra("ISLOGIN", bean.isLogin);
        intent.putExtra("ISVIP", bean.containAction(512));
        if (bean.username != null && !bean.username.isEmpty()) {
            intent.putExtra("NickName", bean.username);
        }
        return intent;
    }
}
