package duia.living.sdk.core.helper.jump;

/**
 * Stand-in for the live SDK's LivingVodBean (not served): what a live class or replay is opened
 * with. The app fills the fields of the same names (APPLivingVodBean) and hands them over as JSON.
 * actionConfig holds action bits.
 */
public class LivingVodBean {

    public int actionConfig;
    public int type;
    public int id;
    public int classID;
    public String className;
    public int courseId;
    public String courseName;
    public String title;
    public int skuID;
    public String skuName;
    public String teacherName;
    public String teacherHeadImg;

    public boolean isLogin;
    public int userID;
    public int studentId;
    public String username;
    public String userPassWord;
    public String picUrl;
    public String play_pass;
    public String groupId;

    public String liveId;
    public String startTime;
    public String vodPlayUrl;
    public String vodPostChatID;
    public String vodccLiveId;
    public String vodccRecordId;
    public String filePath;
    public int lastProgress;
    public int KJScardinal;

    /** seconds between two watch-time reports; 0 for the default */
    public int step;
    public int classStudentId;
    public int defaultClassId;
    public String transNum;
    public String orderId;
    public int courseKind;
    public String pointOfAI;
    public int courseOfAI;
    public String scheduleUuid;
    public String scheduleLectureUuid;
    public int scheduleId;
    public int scheduleChapterId;
    public int isStandardClass;
    public int baseScheduleId;
    public int baseScheduleChapterId;
    public int baseScheduleLectureId;

    public void setAction(int... actions) {
        for (int action : actions) {
            actionConfig |= action;
        }
    }

    public boolean containAction(int action) {
        return LivingVodHelper.containAction(actionConfig, action);
    }
}
