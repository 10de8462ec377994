/*
 * Plain field holder for a live or replay jump that APPLivingVodHelper turns into JSON and
 * rebuilds as the living module's bean. Renaming a field breaks that hand-over without any error,
 * because Gson drops JSON keys the target class lacks.
 */
package com.evdanix.module_frame.living;

/**
 * 修饰：app 一侧的直播/回放跳转参数，字段与直播模块的 LivingVodBean 同名，
 * 由 APPLivingVodHelper 原样转交给直播模块
 */
public class APPLivingVodBean {

    /** setAction 累加的动作位 */
    public int actionConfig;
    public int type;
    public int id;
    public int classID;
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

    public String liveId;
    public String startTime;
    public String vodPlayUrl;
    public String vodccLiveId;
    public String vodccRecordId;
    public String filePath;
    public int lastProgress;
    /** 直播间显示的人数：直播为在线人数，回放为点击数 */
    public int KJScardinal;

    /**
     * 打开给出的动作位，已有的动作位保留
     */
    public void setAction(int... actions) {
        // Bitwise OR makes repeated actions harmless; e.g. actionConfig 1 with setAction(2, 1)
        // becomes 3. A call with no arguments leaves it unchanged.
        for (int action : actions) {
            actionConfig |= action;
        }
    }
}
