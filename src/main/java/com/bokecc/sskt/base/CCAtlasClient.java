/*
 * Acts as the single process-wide entry point for a live classroom session: it holds the session's
 * interact data, terminal type, platform and remote stream lists, and one registered listener for
 * each kind of room event. The instance is created once, through a holder class, after
 * InitChecker.check() runs. The three send methods forward whiteboard messages through
 * SocketEventDispatcher, stamping each with the user id and live time from interactBean. Listener
 * setters only store the reference, a group of deprecated setters ignore their argument, and
 * setOnNotifyStreamListener alone puts its argument through a null check.
 */
package com.bokecc.sskt.base;

import androidx.annotation.NonNull;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.common.exception.InitializeException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;

import app.live.socket.SocketEventDispatcher;
import draw.DrawPoint;
import logging.Logger;
import util.InitChecker;
import util.Preconditions;

import listener.AnswerNamedListener;
import listener.AtlasServerListener;
import listener.BallotListener;
import listener.BarLeyListener;
import listener.BrainStomListener;
import listener.ChatListener;
import listener.ClassStatusListener;
import listener.ClientObserver;
import doc.DocSyncMessageListener;
import listener.DocViewListener;
import doc.DoubleTeacherDocListener;
import listener.DoubleTeacherIsDrawListener;
import listener.DoubleTeacherListener;
import listener.FollowUpdateListener;
import listener.InterWramMediaListener;
import listener.InterludeMediaListener;
import listener.LockListener;
import listener.MediaListener;
import listener.MediaModeUpdateListener;
import listener.MediaSyncListener;
import doc.OperationDocListener;
import listener.PublishMessageListener;
import listener.PublishStreamErrListener;
import listener.ReceiveNamedListener;
import listener.RollCallListener;
import listener.RoomBroadcastListener;
import listener.RoomTimerListener;
import listener.RtmpSyncListener;
import listener.SendCupListener;
import listener.SendFlowerListener;
import listener.SendHammerListener;
import listener.ServerListener;
import listener.StartNamedListener;
import listener.StreamNetStatsListener;
import listener.StreamStatsListener;
import listener.TalkerAudioStatusListener;
import listener.TeacherDownListener;
import listener.TeacherGoListener;
import listener.TemplateTypeUpdateListener;
import listener.UserCountUpdateListener;
import listener.UserSyncMessageListener;
import listener.VideoControlListener;
import listener.VoiceVolumeListener;

/**
 * 单例实现充当门面类，调用各模块进行业务处理
 */
public final class CCAtlasClient {

    /**
     * This class is initialized on the first getInstance(), which creates the one instance.
     */
    private static class InstanceHolder {
        /**
         * Assigned only in the static block below, which the JVM runs once, when getInstance first
         * reads this field; class-initialization locking makes concurrent first callers wait and
         * then see the same object.
         */
        private static CCAtlasClient instance;

        static {
            // Runs before the constructor; if check() throws, holder initialization fails with
            // ExceptionInInitializerError, and later getInstance calls fail with
            // NoClassDefFoundError.
            InitChecker.check();
            instance = new CCAtlasClient();
        }
    }

    /**
     * Terminal type codes; isMobileTerminal compares terminalType with MOBILE.
     */
    public static final int PC = 0; //PC终端

    public static final int MOBILE = 1; //移动终端

    /**
     * Role codes form their own value space, so PRESENTER sharing 0 with PC does not link the two.
     */
    public static final int PRESENTER = 0; //主持人

    public static final int TALKER = 1; //讲师

    public static final int AUDITOR = 2; //观众

    public static final int INSPECTOR = 3; // 巡课

    public static final int ASSISTANT = 4; // 助教

    public static final int PLATFORM_NETWORK = 1;

    public static final int PLATFORM_ATLAS = 2;

    public static final int PLATFORM_PUSHER = 3;

    /**
     *  共享桌面流ID
     */
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";

    /**
     * 共享桌面流名称
     */
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

    /**
     * 媒体模式
     * 音频
     */
    public static final int MEDIA_MODE_AUDIO = 0;

    /**
     * 音视频
     */
    public static final int MEDIA_MODE_BOTH = 1;

    /**
     * 连麦方式
     * 自由连麦
     */
    public static final int LIANMAI_MODE_FREE = 0;

    /**
     * 指定连麦
     */
    public static final int LIANMAI_MODE_NAMED = 1;

    /**
     * 自动连麦
     */
    public static final int LIANMAI_MODE_AUTO = 3;

    /**
     * 连麦状态
     */
    public static final int LIANMAI_STATUS_IDLE = 0;

    /**
     * These status codes are not declared in numeric order: LIANMAI_STATUS_MAI_ING is 3, while the
     * entries before it reach 5, so compare by constant and not by place in the list.
     */
    public static final int LIANMAI_STATUS_IN_MAI = 1;

    public static final int LIANMAI_STATUS_UP_MAI = 2;

    public static final int LIANMAI_STATUS_INVITE_MAI = 4;

    public static final int LIANMAI_STATUS_PRE_MAI = 5;

    public static final int LIANMAI_STATUS_MAI_ING = 3;

    /**
     * The template codes 1, 2, 4 and 16 are distinct powers of two, so each one sets a single bit.
     */
    public static final int TEMPLATE_SPEAK = 1;

    /**
     * 单窗口模板
     */
    public static final int TEMPLATE_SINGLE = 2;

    /**
     * 平铺模板
     */
    public static final int TEMPLATE_TILE = 4;

    /**
     * 双师模板
     */
    public static final int TEMPLATE_DOUBLE_TEACHER = 16;

    /**
     * 关闭旋转状态
     */
    public static final int ROTATE_STATUS_CLOSE = 0;

    /**
     * 开启旋转状态
     */
    public static final int ROTATE_STATUS_OPEN = 1;

    /**
     * 修改旋转状态
     */
    public static final int ROTATE_STATUS_MODIFY = 2;

    /**
     * The bitrate levels pair by name with the resolutions below: 240 with 200, 480 with 300 and
     * 720 with 750.
     */
    public static final int Bitrate_Level240 = 200;

    public static final int Bitrate_Level480 = 300;

    public static final int Bitrate_Level720 = 750;

    public static final int Resolution_240P = 240;

    public static final int Resolution_480P = 480;

    public static final int Resolution_720P = 720;

    /**
     * May be null. getInteractBean, getUserId and sendInteractMessageSafe handle that case, but
     * sendInteractMessage and sendStatusMessage require it to be set: they call it directly and
     * catch only JSONException, so a null bean reaches their caller as a NullPointerException.
     */
    private CCInteractBean interactBean;
    /**
     * Read in this class only by isMobileTerminal, which matches it against MOBILE.
     */
    private int terminalType;
    private int platform;
    /**
     * Public, and also set through setOnNotifyStreamListener, the only path that runs a null check
     * on it.
     */
    public ClientObserver mClientObserver;
    /**
     * Three stream lists that stay null until assigned; CopyOnWriteArrayList copies its array on
     * each write, so readers can iterate while another thread changes the list.
     */
    public CopyOnWriteArrayList<Object> mAllRemoteStreams, mSubableRemoteStreams, mNotifyRemoteStreams;

    /**
     * Source-retention marker annotations with no members; they are dropped at compile time, have
     * no effect at run time, and nothing in this class ties them to the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface ClientFlag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface BitrateLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Role {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlatForm {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiStatus {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Template {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RotateStatus {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LianmaiMode {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaMode {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DisconnectSrc {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HuoDePlatform {

    }

    /**
     * 获取实例
     */
    public static CCAtlasClient getInstance() {
        // The first call loads InstanceHolder, which runs the init check and builds the instance;
        // later calls only read the field.
        return InstanceHolder.instance;
    }

    /**
     * 打印未初始化提示
     */
    private void checkInit() {
        // Runs InitChecker.check(), then throws and catches an InitializeException in place, so
        // the caller never sees it. Its only effect is the printed stack trace carrying the init
        // hint, and that happens on every call.
        InitChecker.check();
        try {
            throw new InitializeException("请调用CCInteractSDK.init()进行初始化操作");
        } catch (InitializeException e) {
            e.printStackTrace();
        }
    }

    public CCInteractBean getInteractBean() {
        checkInit();
        // With no bean yet, a new empty CCInteractBean is returned on each call, so callers always
        // get a non-null value, but changes they make to it are not kept by the client.
        return interactBean == null ? new CCInteractBean() : interactBean;
    }

    public int getPlatform() {
        return platform;
    }

    public String getUserId() {
        // An empty string stands in for a missing bean, so callers need no null check.
        return interactBean != null ? interactBean.getUserId() : "";
    }

    public boolean isMobileTerminal() {
        return terminalType == MOBILE;
    }

    /**
     * Forwards through SocketEventDispatcher.sendEraserDraw, putting the bean's user name and user
     * id before the given draw arguments and its live time after them; only JSONException is
     * caught and printed.
     */
    public void sendInteractMessage(String direction, int type, String id,
                                    int height, int width,
                                    String color, float size,
                                    ArrayList<DrawPoint> points, String pageNum) {
        try {
            SocketEventDispatcher.getInstance().sendEraserDraw(interactBean.getUserName(),
                    interactBean.getUserId(), direction, type, id, height, width, color, size,
                    points, pageNum, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same arguments as sendInteractMessage but forwards them through sendLineDraw. It
     * does nothing when there is no bean, and any exception is logged through Logger instead of
     * thrown.
     */
    public void sendInteractMessageSafe(String direction, int type, String id,
                                        int height, int width,
                                        String color, float size,
                                        ArrayList<DrawPoint> points, String pageNum) {
        try {
            if (interactBean != null) {
                SocketEventDispatcher.getInstance().sendLineDraw(interactBean.getUserName(),
                        interactBean.getUserId(), direction, type, id, height, width, color, size,
                        points, pageNum, interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The String platform parameter shadows the int platform field; it goes to sendUndoDraw
     * together with the user id and live time from the bean.
     */
    public void sendStatusMessage(String platform, int code, String msg, String direction) {
        try {
            SocketEventDispatcher.getInstance().sendUndoDraw(interactBean.getUserId(), platform, code, msg, direction, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each listener kind keeps one reference; its setter replaces the previous one and accepts
     * null, which clears it.
     */
    private UserCountUpdateListener userCountUpdateListener;

    public void setOnUserCountUpdateListener(UserCountUpdateListener userCountUpdateListener) {
        this.userCountUpdateListener = userCountUpdateListener;
    }

    private ServerListener serverListener;

    public void setOnServerListener(ServerListener serverListener) {
        this.serverListener = serverListener;
    }

    private ChatListener chatListener;

    public void setOnChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    private OperationDocListener operationDocListener;

    public void setOnOperationDocListener(OperationDocListener operationDocListener) {
        this.operationDocListener = operationDocListener;
    }

    private SendFlowerListener sendFlowerListener;

    public void setOnSendFlowerListener(SendFlowerListener sendFlowerListener) {
        this.sendFlowerListener = sendFlowerListener;
    }

    private SendCupListener sendCupListener;

    public void setOnSendCupListener(SendCupListener sendCupListener) {
        this.sendCupListener = sendCupListener;
    }

    private SendHammerListener sendHammerListener;

    public void setOnSendHammerListener(SendHammerListener sendHammerListener) {
        this.sendHammerListener = sendHammerListener;
    }

    private BarLeyListener barLeyListener;

    public void setOnBarLeyListener(BarLeyListener barLeyListener) {
        this.barLeyListener = barLeyListener;
    }

    private InterludeMediaListener interludeMediaListener;

    public void setOnInterludeMediaListener(InterludeMediaListener interludeMediaListener) {
        this.interludeMediaListener = interludeMediaListener;
    }

    private InterWramMediaListener interWramMediaListener;

    public void setOnInterWramMediaListener(InterWramMediaListener interWramMediaListener) {
        this.interWramMediaListener = interWramMediaListener;
    }

    private TeacherDownListener teacherDownListener;

    public void setOnTeacherDownListener(TeacherDownListener teacherDownListener) {
        this.teacherDownListener = teacherDownListener;
    }

    private UserSyncMessageListener userSyncMessageListener;

    public void setUserSyncMessageListener(UserSyncMessageListener userSyncMessageListener) {
        this.userSyncMessageListener = userSyncMessageListener;
    }

    private TeacherGoListener teacherGoListener;

    public void setOnTeacherGoListener(TeacherGoListener teacherGoListener) {
        this.teacherGoListener = teacherGoListener;
    }

    private PublishMessageListener publishMessageListener;

    public void setOnPublishMessageListener(PublishMessageListener publishMessageListener) {
        this.publishMessageListener = publishMessageListener;
    }

    private LockListener lockListener;

    public void setOnLockListener(LockListener lockListener) {
        this.lockListener = lockListener;
    }

    private ClassStatusListener classStatusListener;

    public void setOnClassStatusListener(ClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    private DocSyncMessageListener docSyncMessageListener;

    public void setDocSyncMessageListener(DocSyncMessageListener listener) {
        this.docSyncMessageListener = listener;
    }

    private TalkerAudioStatusListener talkerAudioStatusListener;

    public void setOnTalkerAudioStatusListener(TalkerAudioStatusListener listener) {
        this.talkerAudioStatusListener = listener;
    }

    private RollCallListener rollCallListener;

    public void setOnRollCallListener(RollCallListener rollCallListener) {
        this.rollCallListener = rollCallListener;
    }

    private BallotListener ballotListener;

    public void setOnBallotListener(BallotListener ballotListener) {
        this.ballotListener = ballotListener;
    }

    private RoomTimerListener roomTimerListener;

    public void setOnRoomTimerListener(RoomTimerListener roomTimerListener) {
        this.roomTimerListener = roomTimerListener;
    }

    private BrainStomListener brainStomListener;

    public void setOnBrainStomListener(BrainStomListener brainStomListener) {
        this.brainStomListener = brainStomListener;
    }

    private StartNamedListener startNamedListener;

    public void setOnStartNamedListener(StartNamedListener listener) {
        this.startNamedListener = listener;
    }

    private ReceiveNamedListener receiveNamedListener;

    public void setOnReceiveNamedListener(ReceiveNamedListener receiveNamedListener) {
        this.receiveNamedListener = receiveNamedListener;
    }

    private AnswerNamedListener answerNamedListener;

    public void setOnAnswerNamedListener(AnswerNamedListener listener) {
        this.answerNamedListener = listener;
    }

    private MediaListener mediaListener;

    public void setOnMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    private RtmpSyncListener rtmpSyncListener;

    public void setOnRtmpSyncListener(RtmpSyncListener rtmpSyncListener) {
        this.rtmpSyncListener = rtmpSyncListener;
    }

    private MediaSyncListener mediaSyncListener;

    public void setOnMediaSyncListener(MediaSyncListener mediaSyncListener) {
        this.mediaSyncListener = mediaSyncListener;
    }

    private DoubleTeacherDocListener doubleTeacherDocListener;

    public void setDoubleTeacherDocListener(DoubleTeacherDocListener doubleTeacherDocListener) {
        this.doubleTeacherDocListener = doubleTeacherDocListener;
    }

    private VideoControlListener videoControlListener;

    public void setOnVideoControlListener(VideoControlListener videoControlListener) {
        this.videoControlListener = videoControlListener;
    }

    private RoomBroadcastListener roomBroadcastListener;

    /**
     * Deprecated, but it still stores the listener, unlike the empty deprecated setters further
     * down.
     */
    @Deprecated
    public void setRoomBroadcastListener(RoomBroadcastListener roomBroadcastListener) {
        this.roomBroadcastListener = roomBroadcastListener;
    }

    private DoubleTeacherListener doubleTeacherListener;

    @Deprecated
    public void setDoubleTeacherListener(DoubleTeacherListener doubleTeacherListener) {
        this.doubleTeacherListener = doubleTeacherListener;
    }

    private DoubleTeacherIsDrawListener doubleTeacherIsDrawListener;

    @Deprecated
    public void setOnDoubleTeacherIsDrawListener(DoubleTeacherIsDrawListener listener) {
        this.doubleTeacherIsDrawListener = listener;
    }

    /**
     * Deprecated and empty: the listener argument is discarded and nothing is stored.
     */
    @Deprecated
    public void setOnMediaModeUpdateListener(MediaModeUpdateListener listener) {
    }

    @Deprecated
    public void setOnTemplateTypeUpdateListener(TemplateTypeUpdateListener listener) {
    }

    @Deprecated
    public void setOnDocViewListener(DocViewListener listener) {
    }

    @Deprecated
    public void setOnStreamStatsListener(StreamStatsListener mStreamStatsListener) {
    }

    @Deprecated
    public void setOnStreamNetStatsListener(StreamNetStatsListener mStreamNetStatsListener) {
    }

    @Deprecated
    public void setOnAtlasServerListener(AtlasServerListener listener) {
    }

    @Deprecated
    public void setOnPublishStreamErrListener(PublishStreamErrListener listener) {
    }

    @Deprecated
    public void setOnGetVoiceVolumeListener(VoiceVolumeListener voiceVolumeListener) {
    }

    /**
     * Declared before its field, which Java allows because field order does not matter to instance
     * methods.
     */
    public void setOnFollowUpdateListener(FollowUpdateListener listener) {
        this.followUpdateListener = listener;
    }

    private FollowUpdateListener followUpdateListener;

    public void setOnNotifyStreamListener(@NonNull ClientObserver observer) {
        // Unlike the other setters, this one passes the observer to Preconditions.checkNotNull
        // with the message "observer == null" before storing it.
        Preconditions.checkNotNull(observer, "observer == null");
        this.mClientObserver = observer;
    }
}
