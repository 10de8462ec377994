/*
 * Carries one user's session, room and media settings as a Serializable set of fields, each read
 * and written through its own getter and setter. The audio and video JSONObject fields are
 * transient, so default serialization skips them. Instead, writeObject appends them as JSON text
 * after the ordinary field data, and readObject parses them back in the same order through toJson.
 * Initial values set in field declarations, such as liveTime "0", template 1 and allAllowAudio
 * true, apply to new instances. After deserialization, fields hold whatever values were written.
 */
package com.bokecc.sskt.base.bean;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CCInteractBean implements Serializable {

    private String userId;
    private String userName;
    private String userRole;
    private String docServer;
    private String mqServerToken;
    private String newMqServer;
    private int aid;
    private String liveToken;
    private int vunionCount;
    private String liveId;
    private int liveStatus;
    /**
     * Starts as the string "0" rather than null, but setLiveTime accepts null, so callers of
     * getLiveTime must handle both.
     */
    @Nullable
    private String liveTime = "0";

    /**
     * Exposed as getStartTime and setStartTime; the m prefix does not appear in the accessor
     * names.
     */
    private long mStartTime;

    private Room room;

    /**
     * Transient so defaultWriteObject leaves these out; writeObject and readObject carry them
     * separately as strings.
     */
    private transient JSONObject audio;
    private transient JSONObject video;

    /**
     * Writes the ordinary fields, then audio's text, then video's text, each text being null when
     * its object is null. readObject must read in exactly this order, or video's text would be
     * parsed into audio.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Must come first so that defaultReadObject finds the ordinary field data at the start of
        // the stream.
        out.defaultWriteObject();
        // A null JSONObject is written as a null reference, which toJson turns back into null
        // rather than an empty object.
        out.writeObject(audio == null ? null : audio.toString());
        out.writeObject(video == null ? null : video.toString());
    }

    /**
     * Mirrors writeObject step for step. For example, audio {"a":1} and video null are written as
     * the string {"a":1} and a null reference, then read back as a parsed JSONObject and null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The cast relies on writeObject having stored a String or null in this slot; any other
        // object raises ClassCastException.
        audio = toJson((String) in.readObject());
        video = toJson((String) in.readObject());
    }

    /**
     * Turns stored text back into a JSONObject, and passes null through unchanged.
     */
    private static JSONObject toJson(String text) throws InvalidObjectException {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    private UserSetting userSetting;

    private boolean lock = false;
    private long lastTime;
    private String userSessionId;
    private SpeakRotate speakRotate;
    private int roomMaxMaiCount;

    /**
     * Read and written as isAollowChat and setAollowChat, so callers must use that spelling.
     */
    private boolean allowChat;

    /**
     * Starts at 1, not 0, for new instances.
     */
    private int template = 1;

    private int mediaType;

    private int presenterBitrate;
    private int talkerBitrate;
    private int bitrateLimit;
    private int max_resolution;
    private int default_resolution;

    private String videoId;
    private String areaCode;

    private String mediaId;

    private String chatUrl;

    private String techRoomId;

    private int assistantSwitch;

    private String followId;

    private String isp;

    private String pushUrl;

    /**
     * Starts true, unlike the other boolean flags in this class, which start false.
     */
    private boolean allAllowAudio = true;

    private int mediaMode;

    private int lianmaiMode;

    private String otherToken;

    private int showExit;

    private int manualRecord;

    private String videZoom;

    private int doubleTechSwitch;

    private int talkerOpenAudio;

    private String warmVideoUrl;

    /**
     * hasMedia and hasVideoMedia start false explicitly and hasAudioMedia by default. hasMedia is
     * read through hasMedia(), the other two through getHasAudioMedia and getHasVideoMedia.
     */
    private boolean hasMedia = false;
    private boolean hasAudioMedia;
    private boolean hasVideoMedia=false;

    /**
     * Starts as an empty string rather than null, so getReportLiveId returns non-null until it is
     * set to null.
     */
    private String reportLiveId = "";

    private int platform = 0;

    private int pubCdnSwitch = 0;

    private String agoAppId;

    private String agoToken;

    private String agoRtmpCdn;

    private long zegoAppId;

    /**
     * The array is stored and returned by reference, so a change made through any holder is seen
     * by all of them.
     */
    private byte[] zegoAppsign;

    private String zegoToken;

    private String zegoStreamId;

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getDocServer() {
        return docServer;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mqServerToken = mqServerToken;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public void setNewMqServer(String newMqServer) {
        this.newMqServer = newMqServer;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public int getVunionCount() {
        return vunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int live_status) {
        this.liveStatus = live_status;
    }

    public Room getRoom() {
        return room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public JSONObject getAudio() {
        return audio;
    }

    /**
     * Keeps the passed object itself. Later changes to it are seen by getAudio and by the text
     * writeObject emits.
     */
    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public JSONObject getVideo() {
        return video;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Nullable
    public String getLiveTime() {
        return liveTime;
    }

    /**
     * Accepts null, which replaces the "0" default.
     */
    public void setLiveTime(@Nullable String live_time) {
        this.liveTime = live_time;
    }

    public String getUserSessionId() {
        return userSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public SpeakRotate getSpeakRotate() {
        return speakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }

    public int getRoomMaxMaiCount() {
        return roomMaxMaiCount;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    /**
     * Returns the allowChat field; note the Aollow spelling in both accessors.
     */
    public boolean isAollowChat() {
        return allowChat;
    }

    public void setAollowChat(boolean allowChat) {
        this.allowChat = allowChat;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getPresenterBitrate() {
        return presenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public int getTalkerBitrate() {
        return talkerBitrate;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public int getBitrateLimit() {
        return bitrateLimit;
    }

    public void setBitrateLimit(int bitrate_limit) {
        this.bitrateLimit = bitrate_limit;
    }

    public int getMax_resolution() {
        return max_resolution;
    }

    public void setMax_resolution(int max_resolution) {
        this.max_resolution = max_resolution;
    }

    public int getDefault_resolution() {
        return default_resolution;
    }

    public void setDefault_resolution(int default_resolution) {
        this.default_resolution = default_resolution;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public boolean isAllAllowAudio() {
        return allAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaMode() {
        return mediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public int getLianmaiMode() {
        return lianmaiMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    /**
     * A boolean accessor named hasMedia() rather than isHasMedia, paired with setHasMedia.
     */
    public boolean hasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    /**
     * The accessor names spell URL in capitals while the field is chatUrl.
     */
    public String getChatURL() {
        return chatUrl;
    }
    public void setChatURL(String chatUrl) {
        this.chatUrl =chatUrl;
    }

    public String getTechRoomId() {
        return techRoomId;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public int getAssistantSwitch() {
        return assistantSwitch;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.assistantSwitch = assistantSwitch;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public int getManualRecord() {
        return manualRecord;
    }

    public void setManualRecord(int manualRecord) {
        this.manualRecord = manualRecord;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public String getVideZoom() {
        return videZoom;
    }

    public void setVideZoom(String videZoom) {
        this.videZoom = videZoom;
    }

    public int getDoubleTechSwitch() {
        return doubleTechSwitch;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public int getTalkerOpenAudio() {
        return talkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.talkerOpenAudio = talkerOpenAudio;
    }

    public String getWarmVideoUrl() {
        return warmVideoUrl;
    }

    public void setWarmVideoUrl(String warmVideoUrl) {
        this.warmVideoUrl = warmVideoUrl;
    }

    /**
     * Uses a get prefix for a boolean, unlike isLock and isAllAllowAudio.
     */
    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public String getReportLiveId() {
        return reportLiveId;
    }

    public void setReportLiveId(String reportLiveId) {
        this.reportLiveId = reportLiveId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getAgoAppId() {
        return agoAppId;
    }

    public void setAgoAppId(String agoAppId) {
        this.agoAppId = agoAppId;
    }

    public String getAgoToken() {
        return agoToken;
    }

    public void setAgoToken(String agoToken) {
        this.agoToken = agoToken;
    }

    public String getAgoRtmpCdn() {
        return agoRtmpCdn;
    }

    public void setAgoRtmpCdn(String agoRtmpCdn) {
        this.agoRtmpCdn = agoRtmpCdn;
    }

    /**
     * The getters for zegoAppId, zegoAppsign and zegoToken carry an m prefix (getmZegoAppId,
     * getmZegoAppsign, getmZegoToken), while their setters do not.
     */
    public long getmZegoAppId() {
        return zegoAppId;
    }

    public void setZegoAppId(long zegoAppId) {
        this.zegoAppId = zegoAppId;
    }

    public byte[] getmZegoAppsign() {
        return zegoAppsign;
    }

    public void setZegoAppsign(byte[] zegoAppsign) {
        this.zegoAppsign = zegoAppsign;
    }

    public String getmZegoToken() {
        return zegoToken;
    }

    public void setZegoToken(String zegoToken) {
        this.zegoToken = zegoToken;
    }

    public String getZegoStreamId() {
        return zegoStreamId;
    }

    public void setZegoStreamId(String zegoStreamId) {
        this.zegoStreamId = zegoStreamId;
    }


}
