package duia.living.sdk.core.model;

/**
 * Stand-in for the live SDK's LivingDurationEntity (not served): one watch-time report of a live
 * class or replay, as the polling sends it.
 */
public class LivingDurationEntity {

    public String serialNumber;
    public String scheduleSerialNum;
    public String lectureSerialNum;
    public int standardScheduleId;
    public int standardChapterId;
    public int standardLectureId;
    public int currentScheduleId;
    public int currentChapterId;
    public int currentLectureId;
    public int attendClassId;
    public int isStandardClass;
    public int userId;
    public int studentId;
    public int studentClassId;
    public int defaultClassId;
    public String classSource;
    public int liveType;
    public String version;
    public int appType;
    public int platform;
    public String channel;
    public int isAttend;
    public String pointOfAI;
    public int courseOfAI;
    public int step;
    public String orderId;
    public int playType;
    public String roomId;
    public String videoId;
    public int videoType;
    public long videoProgress;
    public long videoTime;
    public int workClass;
    public int beginSign;
    public int courseKind;
    public int mockExamId;
    public String deviceId;
    public int isVip;
    public int skuCode;
    public int publicCourseId;
}
