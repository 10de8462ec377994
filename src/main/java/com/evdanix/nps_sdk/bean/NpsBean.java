/*
 * Holds one record of app, version, platform, user, score and open-count values plus two flags, as
 * a mutable bean. The annotated fields are filled either all at once by the full constructor,
 * which takes them in declaration order, or one by one through the no-argument constructor and the
 * setters. Each getter returns its field unchanged and each setter overwrites it with no checks or
 * conversions, so any range rules for these values live with the callers.
 */
package com.evdanix.nps_sdk.bean;

import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;
import com.d.a.c.a.h;

@h(a = "NpsBean")
public class NpsBean {
    /**
     * Only this field carries the extra e_2 annotation beside its b_2 name; every other field has
     * b_2 alone.
     */
    @b_2(a = "id")
    @e_2
    private int id;
    @b_2 (a = "appName")
    private String appName;
    @b_2 (a = "version")
    private String version;
    @b_2 (a = "versionCode")
    private int versionCode;
    @b_2 (a = "platform")
    private int platform;
    @b_2 (a = "appType")
    private int appType;
    @b_2 (a = "score")
    private int score;
    @b_2 (a = "userId")
    private int userId;
    /**
     * This field and the two config fields below are the only long-typed numbers in the record;
     * all other numbers are int.
     */
    @b_2 (a = "openTimes")
    private long openTimes;
    @b_2 (a = "openTimesConfig")
    private long openTimesConfig;
    @b_2 (a = "useTimeLongConfig")
    private long useTimeLongConfig;
    @b_2 (a = "versionSymbol")
    private int versionSymbol;
    /**
     * The field is named isOpen, but its accessors are isOpen() and setOpen(), so JavaBeans-style
     * tools see a property called open, unlike resume, whose accessors keep its name.
     */
    @b_2 (a = "isOpen")
    private boolean isOpen;
    @b_2 (a = "environment")
    private int environment;
    @b_2 (a = "resume")
    private boolean resume;

    /**
     * Arguments map one-to-one onto fields in declaration order, with resume last; several
     * neighbouring parameters share the int or long type, so swapped arguments still compile.
     */
    public NpsBean(int id, String appName, String version, int versionCode, int platform, int appType, int score, int userId, long openTimes, long openTimesConfig, long useTimeLongConfig, int versionSymbol, boolean isOpen, int environment,boolean resume) {
        this.id = id;
        this.appName = appName;
        this.version = version;
        this.versionCode = versionCode;
        this.platform = platform;
        this.appType = appType;
        this.score = score;
        this.userId = userId;
        this.openTimes = openTimes;
        this.openTimesConfig = openTimesConfig;
        this.useTimeLongConfig = useTimeLongConfig;
        this.versionSymbol = versionSymbol;
        this.isOpen = isOpen;
        this.environment = environment;
        this.resume=resume;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Leaves every field at its Java default (0 for numbers, false for flags, null for the two
     * strings), so setters must fill any value a reader expects.
     */
    public NpsBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getOpenTimes() {
        return openTimes;
    }

    public void setOpenTimes(long openTimes) {
        this.openTimes = openTimes;
    }

    public long getOpenTimesConfig() {
        return openTimesConfig;
    }

    public void setOpenTimesConfig(long openTimesConfig) {
        this.openTimesConfig = openTimesConfig;
    }

    public long getUseTimeLongConfig() {
        return useTimeLongConfig;
    }

    public void setUseTimeLongConfig(long useTimeLongConfig) {
        this.useTimeLongConfig = useTimeLongConfig;
    }

    public int getVersionSymbol() {
        return versionSymbol;
    }

    public void setVersionSymbol(int versionSymbol) {
        this.versionSymbol = versionSymbol;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
