/*
 * Reports how long the user has watched a live or recorded lesson by building a signed tracking
 * request on each requestVideo call. When the shared LivingVodBean has type 2, the call only
 * forwards counters to the tongji listener. Otherwise one of three builders (inserted mock exam,
 * open class, or other lessons) fills a LivingDurationEntity, and one of two serializers sorts,
 * signs and Base64-wraps it into a "track" JSON body sent through
 * LivingRestApi.pollingLivingVideo. The fields beginSign, realUUID, lastTime and ifFinishRequest
 * link successive calls into one session. The response callbacks reset them, and
 * finishRequestViedo marks the last report.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import signing.SignHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.SignatureUtil;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.ServerUrls;
import com.evdanix.tool_core.helper.SystemTimeHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.LivingDurationEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.UUID;

import utils.AppMarketUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 轮询存储观看时长
 */

public class LivingPollingInterceptor implements DuiaInterceptor {
    /**
     * Set only by finishRequestViedo; when true, each builder replaces the fixed step with the
     * real seconds elapsed since lastTime, and the type-2 branch reports state 2.
     */
    boolean ifFinishRequest ;//是否主动结束轮询
    /**
     * Starts at 1 so the first report sends step 0 and gets a fresh realUUID; the type-2 branch
     * and every response callback set it to -1, and requestVideo puts it back to 1 if realUUID is
     * empty.
     */
    int beginSign = 1 ;//播放端进入视频的状态标记（1表示未计录,-1表示已计录）
    /**
     * Reset in each response callback, so the final report measures from the last answered
     * request, not from when that request was sent.
     */
    long lastTime = System.currentTimeMillis();//上一次请求时的时间戳
    /**
     * Serial number shared by every report of one session; created when beginSign is 1 and reused
     * while it is -1.
     */
    String realUUID = "";

    /**
     * 主动结束轮询的请求
     */
    public void finishRequestViedo(long videoFile, long timeSign) {
        // The flag must be set before requestVideo runs, because the builders read it to compute
        // the remaining step.
        ifFinishRequest = true;
        requestVideo(videoFile, timeSign);
    }

    /**
     * 轮询插件方法
     */
    @Override
    public void intercept(DuiaChain chain, StateMessage res) {
        // A null message is replaced so the chain always receives a StateMessage; no watch-time
        // request is made here.
        if (res == null) {
            res = new StateMessage();
        }
        // State 10 and its message are passed on only when there is a chain to proceed with; with
        // a null chain the call does nothing.
        if (chain != null) {
            res.setState(10);
            res.setMessage("proceed_回放数据_随堂考数据");
            chain.proceed(res);
        }
    }

    /**
     * 请求体组装
     */
    public void requestVideo(final long videoFile, final long timeSign) {
        // Type 2 skips the server request entirely and reports through the tongji listener
        // instead; nothing after this block runs for that type.
        if (LVDataTransfer.getInstance().getLvData().type == 2) {
            // Without a listener there is nowhere to report, so beginSign is left unchanged as
            // well.
            if (LVDataTransfer.getInstance().getTjListener() == null) {
                return;
            }
            //直播学习统计
            int step = 0;
            // Mode stays 2 unless action flag 64 is present: 64 without flag 2 gives mode 1, and
            // 64 with flag 2 gives mode 0, the only mode that computes step from the clock.
            int mode = 2;
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 64)) {
                // For mode 0, step is the number of seconds TimeUtils.getBetweenTimeSeconds
                // returns between the lesson start and the current clock time.
                if (!LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 2)) {
                    mode = 1;
                } else {
                    mode = 0;
                    try {
                        // An empty startTime, or any parse failure caught below, leaves step at 0.
                        if (!TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().startTime)) {
                            // startTime carries only hours and minutes, so ":00" is added to match
                            // the HH:mm:ss format of the current time; for example "19:30" becomes
                            // "19:30:00".
                            String startTime = LVDataTransfer.getInstance().getLvData().startTime + ":00";
                            SystemTimeHelper.getInstance();
                            // SystemTimeHelper's clock is used rather than the device clock,
                            // formatted to time of day only, so the difference ignores the date.
                            String currentTime = TimeUtils.milliseconds2String(SystemTimeHelper.currentTimeMillis(), new SimpleDateFormat("HH:mm:ss", Locale.getDefault()));
                            step = TimeUtils.getBetweenTimeSeconds(startTime, currentTime);
                        }
                    } catch (Exception e) {
                        // 时间解析失败时按0秒统计
                    }
                }
            }


            // First argument: 0 on the first report (beginSign 1), 2 after finishRequestViedo,
            // else 1. Last argument: step in mode 0, otherwise playback position in whole seconds,
            // for example videoFile 125400 gives 125.
            if (LVDataTransfer.getInstance().getTjListener() != null) {
                LVDataTransfer.getInstance().getTjListener().tongji(
                        (beginSign == 1) ? 0 : (ifFinishRequest ? 2 : 1),
                        mode,
                        LVDataTransfer.getInstance().getLvData().classID,
                        new Long(LVDataTransfer.getInstance().getLvData().courseId).intValue(),
                        mode == 0 ? step : new Long(videoFile / 1000).intValue()
                );
            }

            // Marks the start as recorded so later reports send state 1 or 2.
            beginSign = -1;
            return;
        }


        // With action flag 2097152 no duration request is sent, and beginSign and realUUID are not
        // touched.
        if (LVDataTransfer.getInstance().getLvData().containAction(2097152))
            return;
        // A new session serial is made from a random UUID string; Base64.DEFAULT ends its output
        // with a newline, which is stripped so the serial fits in a single value.
        if (beginSign == 1) {
            realUUID = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
            if (realUUID.endsWith("\n")) {
                realUUID = realUUID.replace("\n", "");
            }
        } else {
            String urluuid;
            // Guards a session with no serial: it restarts as a first report (beginSign 1, step 0)
            // with a freshly generated serial.
            if (StringUtils.subStrNull(realUUID).equals("")) {
                beginSign = 1;
                urluuid = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), Base64.DEFAULT);
                if (urluuid.endsWith("\n")) {
                    urluuid = urluuid.replace("\n", "");

                }
                realUUID = urluuid;
            }
        }


        try {


            RequestBody combinedReq = null;
            // Builder choice: action flag 262144 takes the inserted mock branch before any class
            // type check; the four open-class play types go to the open-class builder; everything
            // else goes to setData.
            if (LVDataTransfer.getInstance().getLvData().containAction(262144)) {
                combinedReq = setWMockData(videoFile, timeSign);//插播
            } else if (PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine ||
                    PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenRecordOnLine ||
                    PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine ||
                    PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenRecordOnLine) {
                combinedReq = setOpenFreeData(videoFile, timeSign);//公开课数据
            } else {//其他类型数据
                combinedReq = setData(videoFile, timeSign);
            }
            // A null body means the builder failed, so no request is sent and the session state
            // stays as it was.
            if (combinedReq == null) return;
            // The body is posted to the AI server URL; any of the three outcomes below ends the
            // pending report in the same way.
            ServiceGenerator.getCustomService(ServerUrls.getAiUrl(), LivingRestApi.class)
                    .pollingLivingVideo(combinedReq)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<String>() {

                        // Errors still flip beginSign and reset lastTime, so a failed first report
                        // does not make the next one send step 0 again.
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                            // Stack frame index 2 is used to log the line number of the caller.
                            LoggerHelper.e("onError>>[e]>>error", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        protected void onException(BaseModel model) {
                            super.onException(model);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                            LoggerHelper.e("onException>>[model]>>onexception=" + model.toString(), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }

                        @Override
                        protected void onSuccess(String str) {
                            // Success does the same state update as the failure paths; the
                            // response string is only logged.
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                            LoggerHelper.e("onSuccess>>[str]>>str=" + str, "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 提取pointOfAI中的epId列表
     */
    public String formatPointOfAI(String str) {
        // Empty input or "[]" returns "[]" directly; if no element contains epId the result is
        // also "[]".
        if (TextUtils.isEmpty(str) || str.equals("[]")) return "[]";
        String aistr2 = "";
        // Strips every bracket and then splits on commas, so keys and values of all objects end up
        // as one flat list of fragments.
        str = str.replace("]", "");
        String aistr3 = str.replace("[", "");
        // Only fragments that contain "epId" are kept. For [{"epId":12,"x":1},{"epId":34}] the
        // kept fragments are {"epId":12 and {"epId":34}.
        String aistr[] = aistr3.split(",");
        aistr2 = "[";
        for (int i = 0; i < aistr.length; i++) {
            if (aistr[i].contains("epId")) {
                aistr2 = (aistr2 + aistr[i] + ",");
            }
        }
        // The removals below peel off braces, colons, quotes and the key name, turning
        // "[{"epId":12,{"epId":34}," into "[12,34,".
        aistr2 = aistr2.replace("},{", "");
        aistr2 = aistr2.replace("}", "");
        aistr2 = aistr2.replace(":", "");
        aistr2 = aistr2.replace("{", "");
        aistr2 = aistr2.replace("\"", "");
        aistr2 = aistr2.replace("epId", "");
        // Drops the trailing comma and closes the list, so the example ends as [12,34].
        aistr2 = (aistr2.endsWith(",") ? aistr2.substring(0, aistr2.length() - 1) : aistr2) + "]";
        return aistr2;
    }

    /**
     * 公开课
     */
    private RequestBody setOpenFreeData(long videoFile, long timeSign) {
        // Any exception while collecting fields yields a null body, which makes requestVideo skip
        // the request.
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
            LivingVodBean lvb = LVDataTransfer.getInstance().getLvData();

            // Open-class reports use liveType 3, platform 1 and no schedule or student fields.
            livingDurationEntity.serialNumber = realUUID;

            livingDurationEntity.userId = lvb.userID;

            livingDurationEntity.liveType = 3;
            livingDurationEntity.version = ToolUtils.packageName(ApplicationsHelper2.getContext());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            // A missing channel is sent as "debug".
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
            // Step is 0 on the first report; after that it is lvb.step, or 120 when lvb.step is
            // not positive.
            if (beginSign == 1)
                livingDurationEntity.step = 0;
            else if (beginSign == -1)
                livingDurationEntity.step = lvb.step > 0 ? lvb.step : 120;


            // On the final report the step is the real elapsed time, capped at the normal step.
            // For example, 45500 ms since lastTime gives 45, and 300 s with step 120 gives 120.
            if (ifFinishRequest) {
                int localStep = lvb.step > 0 ? lvb.step : 120;
                //结束时发送剩余的
                long currentTime = System.currentTimeMillis(); //获取当前时间的毫秒数
                // abs keeps the value non-negative if the clock moved back; integer division drops
                // partial seconds.
                long lastStep = currentTime - lastTime;
                long sstep = Math.abs(lastStep) / 1000;
                int sintstep = (int) sstep;
                livingDurationEntity.step = sintstep < localStep ? sintstep : localStep;
            }
            Log.e("Ly", "livingDurationEntity.step:" + livingDurationEntity.step);

            // videoType is 1 for the CC players, 2 for the Gensee players, and stays -1 for any
            // other play type.
            int videoType = -1;
            switch (PlayTypeUtils.PlayType()) {
                case CCOnLine:
                case CCOffLine:
                    videoType = 1;
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    videoType = 2;
                    break;
            }

            // Defaults: roomId "", videoId "-1", playType 3. Offline types keep playType 3; live
            // types use liveId with playType 1; replay and Vod types use vodPlayUrl with playType
            // 2; unknown types get 0.
            String roomId = "";
            String videoId = "-1";
            int playType = 3;
            switch (PlayTypeUtils.ClassType()) {
                case GenseeOffLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodPostChatID;
                    break;
                case CCOffLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodccRecordId;
                    break;
                case CCCommonLiving:
                case GenseeCommonLiving:
                case CCOpenLivingOnLine:
                case GenseeOpenLivingOnLine: //直播
                    roomId = lvb.liveId;
                    playType = 1;
                    break;
                case CCOpenRecordOnLine://回放
                case GenseeOpenRecordOnLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodccRecordId;
                    playType = 2;
                    break;
                case Vod://点播
                case LessonBack:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodPostChatID;
                    playType = 2;
                    break;
                default:
                    playType = 0;
                    break;
            }

            livingDurationEntity.playType = playType;
            livingDurationEntity.roomId = roomId;
            livingDurationEntity.videoId = videoId;
            livingDurationEntity.videoType = videoType;
            livingDurationEntity.videoProgress = videoFile;
            livingDurationEntity.videoTime = timeSign;

            livingDurationEntity.beginSign = beginSign;

            livingDurationEntity.deviceId = AppMarketUtils.getDeviceId(ApplicationsHelper2.getContext());
            livingDurationEntity.skuCode = LVDataTransfer.getInstance().getLvData().skuID;
            livingDurationEntity.publicCourseId = LVDataTransfer.getInstance().getLvData().courseId;
            // beginSign is copied at build time, so the body reflects the state before this
            // request's callback changes it.
            return setRequestMapForOpenFree(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // The null entity makes setRequestMapForOpenFree return null.
            return setRequestMapForOpenFree(null);
        }

    }

    /**
     * 公开课
     */
    private RequestBody setRequestMapForOpenFree(LivingDurationEntity livingDurationEntity) {
        // Each field becomes a string pair; numeric fields are turned into text with "" + value.
        if (livingDurationEntity == null) return null;
        ArrayList<SignatureUtil.NameValuePair> listp = new ArrayList<>();
        listp.add(new SignatureUtil.NameValuePair("serialNumber", livingDurationEntity.serialNumber));
        // A user id of 0 is sent as "-1".
        listp.add(new SignatureUtil.NameValuePair("userId", ("" + livingDurationEntity.userId).equals("0") ? "-1" : "" + livingDurationEntity.userId));
        listp.add(new SignatureUtil.NameValuePair("playType", "" + livingDurationEntity.playType));//播放平台：1表示直播，2表示录播
        listp.add(new SignatureUtil.NameValuePair("liveType", "" + livingDurationEntity.liveType));
        listp.add(new SignatureUtil.NameValuePair("version", livingDurationEntity.version));
        listp.add(new SignatureUtil.NameValuePair("appType", "" + livingDurationEntity.appType));
        listp.add(new SignatureUtil.NameValuePair("platform", "" + livingDurationEntity.platform));
        listp.add(new SignatureUtil.NameValuePair("channel", livingDurationEntity.channel));
        listp.add(new SignatureUtil.NameValuePair("step", "" + livingDurationEntity.step));
        listp.add(new SignatureUtil.NameValuePair("roomId", livingDurationEntity.roomId));
        listp.add(new SignatureUtil.NameValuePair("videoId", livingDurationEntity.videoId));
        listp.add(new SignatureUtil.NameValuePair("videoType", "" + livingDurationEntity.videoType));
        listp.add(new SignatureUtil.NameValuePair("videoTime", "" + livingDurationEntity.videoTime));
        listp.add(new SignatureUtil.NameValuePair("videoProgress", "" + livingDurationEntity.videoProgress));
        listp.add(new SignatureUtil.NameValuePair("skuCode", "" + livingDurationEntity.skuCode));//产品id
        listp.add(new SignatureUtil.NameValuePair("deviceId", "" + livingDurationEntity.deviceId));//设备号

        listp.add(new SignatureUtil.NameValuePair("publicCourseId", "" + livingDurationEntity.publicCourseId));//公开课ID
        listp.add(new SignatureUtil.NameValuePair("beginSign","" + livingDurationEntity.beginSign));
        listp.add(new SignatureUtil.NameValuePair("workClass", "" + livingDurationEntity.workClass));//工作状态，0-非特训班，1-特训班
        // Pairs are sorted by name with String.compareTo (case-sensitive), so the signed string
        // does not depend on the order they were added in.
        Collections.sort(listp, new Comparator<SignatureUtil.NameValuePair>() {
            @Override
            public int compare(SignatureUtil.NameValuePair pair, SignatureUtil.NameValuePair t1) {
                return pair.getName().compareTo(t1.getName());
            }
        });


        // Builds name=value&name=value...; a null value appears as the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtil.NameValuePair nameValuePair : listp) {
            stringBuilder.append(nameValuePair.getName());
            stringBuilder.append("=");
            stringBuilder.append(nameValuePair.getValue());
            stringBuilder.append("&");
        }
        // Removes the trailing "&"; the list always has entries here, so the builder is never
        // empty.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        // A fixed suffix is appended after the last pair, and the digest is computed over the
        // joined pairs plus this suffix.
        stringBuilder.append("SIGN_SALT_PLACEHOLDER");

        String sign = SignHelper.sign(stringBuilder.toString());

        // The signature is added after signing and sorting, so it is not part of the string it
        // signs.
        listp.add(new SignatureUtil.NameValuePair("signature", sign));
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtil.NameValuePair nameValuePair : listp) {
            jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
        }
        // The JSON of all pairs, signature included, is Base64-encoded with NO_WRAP so the result
        // has no line breaks inside the JSON string.
        String trackData = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);
        // The whole report is sent as one "track" field holding that Base64 text.
        return RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), "{" +
                        "\"track\":" +
                        "\"" + trackData + "\"" +
                        "}");
    }

    /**
     * 组装数据
     */
    public RequestBody setData(long videoFile, long timeSign) {
        // Any exception while collecting fields results in a null body, so no request is sent.
        try {
            LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
            LivingVodBean lvb = LVDataTransfer.getInstance().getLvData();

            livingDurationEntity.serialNumber = realUUID;
            // Missing text identifiers are sent as "-1" rather than empty.
            livingDurationEntity.scheduleSerialNum = TextUtils.isEmpty(lvb.scheduleUuid) ? "-1" : lvb.scheduleUuid;
            // Standard-class ids are sent only when isStandardClass is positive and
            // baseScheduleLectureId is non-zero; otherwise all three are -1. A baseScheduleId of 0
            // is still sent as -1.
            if(lvb.isStandardClass>0&&lvb.baseScheduleLectureId>0){
                livingDurationEntity.standardScheduleId = (lvb.baseScheduleId==0?-1:lvb.baseScheduleId);
                livingDurationEntity.standardChapterId = lvb.baseScheduleChapterId;
                livingDurationEntity.standardLectureId = lvb.baseScheduleLectureId;
            }else{
                livingDurationEntity.standardScheduleId = -1;
                livingDurationEntity.standardChapterId = -1;
                livingDurationEntity.standardLectureId = -1;
            }
            livingDurationEntity.currentScheduleId = lvb.scheduleId>0?lvb.scheduleId:-1;
            livingDurationEntity.currentChapterId = lvb.scheduleChapterId>0?lvb.scheduleChapterId:-1;
            livingDurationEntity.currentLectureId = lvb.courseId;
            livingDurationEntity.attendClassId = lvb.classID;
            // scheduleLectureUuid is checked for null only; an empty value is sent as "".
            livingDurationEntity.lectureSerialNum = lvb.scheduleLectureUuid == null ? "-1" : "" + lvb.scheduleLectureUuid;

            // Uses the same condition as the standard-id block: 1 when standard ids are sent, 2
            // otherwise.
            livingDurationEntity.isStandardClass = lvb.isStandardClass>0&&lvb.baseScheduleLectureId>0?1:2;//需要传baseScheduleLectureId(不等于0的时候)
            livingDurationEntity.userId = lvb.userID;
            livingDurationEntity.studentId = lvb.studentId;
            livingDurationEntity.studentClassId = lvb.classStudentId;
            livingDurationEntity.defaultClassId = lvb.defaultClassId;
            livingDurationEntity.classSource = TextUtils.isEmpty(lvb.transNum) ? "-1" : lvb.transNum;
            // Action flag 65536 switches liveType to 2 here and also adds the mock fields further
            // down.
            livingDurationEntity.liveType = LVDataTransfer.getInstance().getLvData().containAction(65536) ? 2 : 1;//为1表示直播学习，为2表示模考大赛
            livingDurationEntity.version = ToolUtils.packageName(ApplicationsHelper2.getContext());
            livingDurationEntity.appType = LivingCreater.getInstance().appType;
            livingDurationEntity.platform = 1;
            livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
            // isAttend is 2 when the attend type is Attend, else 1.
            livingDurationEntity.isAttend = PlayTypeUtils.AttendType() == PlayTypeUtils.playType.Attend ? 2 : 1;
            // pointOfAI is sent as stored, or "[]" when empty; formatPointOfAI is not applied
            // here.
            livingDurationEntity.pointOfAI = StringUtils.subStrNull(lvb.pointOfAI).equals("") ? "[]" : lvb.pointOfAI;

            // Non-positive courseOfAI values are sent as 1.
            livingDurationEntity.courseOfAI = lvb.courseOfAI <= 0 ? 1 : lvb.courseOfAI;
            if (beginSign == 1)
                livingDurationEntity.step = 0;
            else if (beginSign == -1)
                livingDurationEntity.step = lvb.step > 0 ? lvb.step : 120;



            // Same capped elapsed-time rule as the open-class builder: seconds since lastTime, at
            // most lvb.step or 120.
            if (ifFinishRequest) {
                int localStep = lvb.step > 0 ? lvb.step : 120;
                //结束时发送剩余的
                long currentTime = System.currentTimeMillis(); //获取当前时间的毫秒数
                long lastStep = currentTime - lastTime;
                long sstep = Math.abs(lastStep) / 1000;
                int sintstep = (int) sstep;
                livingDurationEntity.step = sintstep < localStep ? sintstep : localStep;
            }

            // A null orderId is sent as "-1".
            livingDurationEntity.orderId = lvb.orderId == null ? "-1" : lvb.orderId;

            int videoType = -1;
            switch (PlayTypeUtils.PlayType()) {
                case CCOnLine:
                case CCOffLine:
                    videoType = 1;
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    videoType = 2;
                    break;
            }

            String roomId = "";
            String videoId = "-1";
            int playType = 3;
            switch (PlayTypeUtils.ClassType()) {
                case GenseeOffLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodPostChatID;
                    break;
                case CCOffLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodccRecordId;
                    break;
                case CCCommonLiving:
                case GenseeCommonLiving:
                case CCOpenLivingOnLine:
                case GenseeOpenLivingOnLine: //直播
                    roomId = lvb.liveId;
                    playType = 1;
                    break;
                case CCOpenRecordOnLine://回放
                case GenseeOpenRecordOnLine:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodccRecordId;
                    playType = 2;
                    break;
                case Vod://点播
                case LessonBack:
                    roomId = lvb.vodPlayUrl;
                    videoId = lvb.vodPostChatID;
                    playType = 2;
                    break;
                default:
                    playType = 0;
                    break;
            }
            livingDurationEntity.playType = playType;
            livingDurationEntity.roomId = roomId;
            livingDurationEntity.videoId = videoId;
            livingDurationEntity.videoType = videoType;
            livingDurationEntity.videoProgress = videoFile;

            // workClass is set only for SpecialClass (1) or SystemClass (0); for any other value
            // the entity's own default is sent.
            if(PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SpecialClass){
                livingDurationEntity.workClass = 1;
            }else if(PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SystemClass){
                livingDurationEntity.workClass = 0;
            }

            livingDurationEntity.videoTime = timeSign;

            livingDurationEntity.beginSign = beginSign;
            livingDurationEntity.courseKind = lvb.courseKind;

            // Mock-exam fields are filled only with flag 65536; mockExamId reuses courseId, and
            // isVip is 1 with action flag 512, else 2.
            if (LVDataTransfer.getInstance().getLvData().containAction(65536)) {

                livingDurationEntity.mockExamId = lvb.courseId;

                livingDurationEntity.deviceId = AppMarketUtils.getDeviceId(ApplicationsHelper2.getContext());
                livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(512) ? 1 : 2;
            }
            // Null is returned only from the catch path below, and requestVideo treats null as
            // "skip this report".
            return setRequestMap(livingDurationEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // Passing null makes setRequestMap return null.
            return setRequestMap(null);
        }
    }

    /**
     * 组装数据
     *
     * @param livingDurationEntity
     */
    public RequestBody setRequestMap(LivingDurationEntity livingDurationEntity) {
        // Signing and encoding work as in setRequestMapForOpenFree, but over the larger set of
        // lesson and student fields.
        if (livingDurationEntity == null) return null;
        ArrayList<SignatureUtil.NameValuePair> listp = new ArrayList<>();

        listp.add(new SignatureUtil.NameValuePair("serialNumber", livingDurationEntity.serialNumber));
        listp.add(new SignatureUtil.NameValuePair("scheduleSerialNum", livingDurationEntity.scheduleSerialNum));
        listp.add(new SignatureUtil.NameValuePair("standardScheduleId", "" + livingDurationEntity.standardScheduleId));
        listp.add(new SignatureUtil.NameValuePair("standardChapterId", "" + livingDurationEntity.standardChapterId));
        listp.add(new SignatureUtil.NameValuePair("standardLectureId", "" + livingDurationEntity.standardLectureId));
        listp.add(new SignatureUtil.NameValuePair("currentScheduleId", "" + livingDurationEntity.currentScheduleId));
        listp.add(new SignatureUtil.NameValuePair("currentChapterId", "" + livingDurationEntity.currentChapterId));
        listp.add(new SignatureUtil.NameValuePair("currentLectureId", "" + livingDurationEntity.currentLectureId));
        listp.add(new SignatureUtil.NameValuePair("attendClassId", "" + livingDurationEntity.attendClassId));
        listp.add(new SignatureUtil.NameValuePair("lectureSerialNum", livingDurationEntity.lectureSerialNum));
        listp.add(new SignatureUtil.NameValuePair("isStandardClass", "" + livingDurationEntity.isStandardClass));
        // A user id of 0 is sent as "-1".
        listp.add(new SignatureUtil.NameValuePair("userId", ("" + livingDurationEntity.userId).equals("0") ? "-1" : "" + livingDurationEntity.userId));
        listp.add(new SignatureUtil.NameValuePair("studentId", "" + livingDurationEntity.studentId));
        listp.add(new SignatureUtil.NameValuePair("studentClassId", "" + livingDurationEntity.studentClassId));
        listp.add(new SignatureUtil.NameValuePair("defaultClassId", "" + livingDurationEntity.defaultClassId));
        listp.add(new SignatureUtil.NameValuePair("classSource", livingDurationEntity.classSource));

        listp.add(new SignatureUtil.NameValuePair("playType", "" + livingDurationEntity.playType));//播放平台：1表示直播，2表示录播
        listp.add(new SignatureUtil.NameValuePair("liveType", "" + livingDurationEntity.liveType));
        listp.add(new SignatureUtil.NameValuePair("version", livingDurationEntity.version));
        listp.add(new SignatureUtil.NameValuePair("appType", "" + livingDurationEntity.appType));
        listp.add(new SignatureUtil.NameValuePair("platform", "" + livingDurationEntity.platform));
        listp.add(new SignatureUtil.NameValuePair("channel", livingDurationEntity.channel));
        listp.add(new SignatureUtil.NameValuePair("isAttend", "" + livingDurationEntity.isAttend));
        listp.add(new SignatureUtil.NameValuePair("pointOfAI", livingDurationEntity.pointOfAI));
        listp.add(new SignatureUtil.NameValuePair("courseOfAI", "" + livingDurationEntity.courseOfAI));
        listp.add(new SignatureUtil.NameValuePair("step", "" + livingDurationEntity.step));
        listp.add(new SignatureUtil.NameValuePair("orderId", livingDurationEntity.orderId));
        listp.add(new SignatureUtil.NameValuePair("roomId", livingDurationEntity.roomId));
        listp.add(new SignatureUtil.NameValuePair("videoId", livingDurationEntity.videoId));
        listp.add(new SignatureUtil.NameValuePair("videoType", "" + livingDurationEntity.videoType));
        listp.add(new SignatureUtil.NameValuePair("videoTime", "" + livingDurationEntity.videoTime));
        listp.add(new SignatureUtil.NameValuePair("videoProgress", "" + livingDurationEntity.videoProgress));

        listp.add(new SignatureUtil.NameValuePair("workClass", "" + livingDurationEntity.workClass));//工作状态，0-非特训班，1-特训班

        // The three mock fields are added for flag 262144 or 65536. With neither flag they are
        // left out of both the signature and the body.
        if (LVDataTransfer.getInstance().getLvData().containAction(262144) ||
                LVDataTransfer.getInstance().getLvData().containAction(65536)) {

            listp.add(new SignatureUtil.NameValuePair("mockExamId", "" + livingDurationEntity.mockExamId));
            listp.add(new SignatureUtil.NameValuePair("deviceId", "" + livingDurationEntity.deviceId));
            listp.add(new SignatureUtil.NameValuePair("isVip", "" + livingDurationEntity.isVip));

        }

        listp.add(new SignatureUtil.NameValuePair("beginSign", "" + livingDurationEntity.beginSign));
        // A courseKind of 0 is sent as -1.
        listp.add(new SignatureUtil.NameValuePair("courseKind", "" + (livingDurationEntity.courseKind == 0 ? -1 : livingDurationEntity.courseKind) + ""));

        // Sorting by name makes the signed string independent of the order the pairs were added
        // in.
        Collections.sort(listp, new Comparator<SignatureUtil.NameValuePair>() {
            @Override
            public int compare(SignatureUtil.NameValuePair pair, SignatureUtil.NameValuePair t1) {
                return pair.getName().compareTo(t1.getName());
            }
        });


        StringBuilder stringBuilder = new StringBuilder();
        for (SignatureUtil.NameValuePair nameValuePair : listp) {
            stringBuilder.append(nameValuePair.getName());
            stringBuilder.append("=");
            stringBuilder.append(nameValuePair.getValue());
            stringBuilder.append("&");
        }
        // Removes the trailing "&" before the fixed suffix is appended and the string is signed.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        stringBuilder.append("SIGN_SALT_PLACEHOLDER");

        String sign = SignHelper.sign(stringBuilder.toString());

        // The signature is appended after sorting and signing, so it is excluded from its own
        // input.
        listp.add(new SignatureUtil.NameValuePair("signature", sign));
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtil.NameValuePair nameValuePair : listp) {
            jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
        }

        // NO_WRAP keeps the Base64 text on one line inside the JSON string.
        String trackData = Base64.encodeToString(JSON.toJSONString(jsonObject).getBytes(), Base64.NO_WRAP);
        return RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), "{" +
                        "\"track\":" +
                        "\"" + trackData + "\"" +
                        "}");
    }

    /**
     * 插播组装数据
     */
    public RequestBody setWMockData(long videoFile, long timeSign) {
        // Unlike the other builders this one has no try block, so an exception is caught by
        // requestVideo's handler and no request is sent.
        LivingDurationEntity livingDurationEntity = new LivingDurationEntity();
        LivingVodBean lvb = LVDataTransfer.getInstance().getLvData();

        livingDurationEntity.serialNumber = realUUID;
        livingDurationEntity.scheduleSerialNum = "-1";
        livingDurationEntity.standardScheduleId = -1;
        livingDurationEntity.standardChapterId = -1;
        livingDurationEntity.standardLectureId = -1;
        livingDurationEntity.currentScheduleId = -1;
        livingDurationEntity.currentChapterId = -1;
        livingDurationEntity.currentLectureId = -1;
        livingDurationEntity.attendClassId = lvb.classID;
        livingDurationEntity.lectureSerialNum = "-1";


        // The inserted mock report always uses fixed values: schedule and lecture ids -1,
        // isStandardClass 1, liveType 2, isAttend 1, pointOfAI "[]" and courseOfAI 1.
        livingDurationEntity.isStandardClass = 1;
        livingDurationEntity.userId = lvb.userID;
        livingDurationEntity.studentId = lvb.studentId;
        // Non-positive student-class and default-class ids are sent as -1.
        livingDurationEntity.studentClassId = lvb.classStudentId>0?lvb.classStudentId:-1;
        livingDurationEntity.defaultClassId = lvb.defaultClassId>0?lvb.defaultClassId:-1;
        livingDurationEntity.classSource = TextUtils.isEmpty(lvb.transNum) ? "-1" : lvb.transNum;
        livingDurationEntity.liveType = 2;//为1表示直播学习，为2表示模考大赛
        livingDurationEntity.version = ToolUtils.packageName(ApplicationsHelper2.getContext());
        livingDurationEntity.appType = LivingCreater.getInstance().appType;
        livingDurationEntity.platform = 1;
        livingDurationEntity.channel = StringUtils.subStrNull(LivingCreater.getInstance().Channel).equals("") ? "debug" : LivingCreater.getInstance().Channel;
        livingDurationEntity.isAttend = 1;
        livingDurationEntity.pointOfAI = "[]";
        livingDurationEntity.courseOfAI = 1;
        if (beginSign == 1)
            livingDurationEntity.step = 0;
        else if (beginSign == -1)
            livingDurationEntity.step = lvb.step > 0 ? lvb.step : 120;

        // Final report: elapsed seconds since lastTime, capped at lvb.step or 120. For example, 75
        // s with step 60 sends 60.
        if (ifFinishRequest) {
            int localStep = lvb.step > 0 ? lvb.step : 120;
            //结束时发送剩余的

            long currentTime = System.currentTimeMillis(); //获取当前时间的毫秒数
            long lastStep = currentTime - lastTime;
            long sstep = Math.abs(lastStep) / 1000;
            int sintstep = (int) sstep;
            livingDurationEntity.step = sintstep < localStep ? sintstep : localStep;
        }
        Log.e("Ly", "livingDurationEntity.step:" + livingDurationEntity.step);
        livingDurationEntity.orderId = lvb.orderId == null ? "-1" : lvb.orderId;

        int videoType = -1;
        switch (PlayTypeUtils.PlayType()) {
            case CCOnLine:
            case CCOffLine:
                videoType = 1;
                break;
            case GenseeOnLine:
            case GenseeOffLine:
                videoType = 2;
                break;
        }

        String roomId = "";
        String videoId = "-1";
        // playType stays 0, with roomId "" and videoId "-1", unless action flag 524288 or 1048576
        // is present; 524288 is checked first.
        int playType = 0;
        // Flag 524288 reports by liveId with playType 1.
        if (LVDataTransfer.getInstance().getLvData().containAction(524288)) {
            playType = 1;
            roomId = lvb.liveId;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(1048576)) {
            playType = 2;
            // Under flag 1048576, action flag 32 selects vodPostChatID as videoId; otherwise
            // vodccRecordId is used. Both use vodPlayUrl as roomId.
            if (LVDataTransfer.getInstance().getLvData().containAction(32)) {
                roomId = lvb.vodPlayUrl;
                videoId = lvb.vodPostChatID;
            } else {
                roomId = lvb.vodPlayUrl;
                videoId = lvb.vodccRecordId;
            }
        }


        livingDurationEntity.playType = playType;
        livingDurationEntity.roomId = roomId;
        livingDurationEntity.videoId = videoId;
        livingDurationEntity.videoType = videoType;
        livingDurationEntity.videoProgress = videoFile;

        if(PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SpecialClass){
            livingDurationEntity.workClass = 1;
        }else if(PlayTypeUtils.RecordWorkClass()==PlayTypeUtils.playType.SystemClass){
            livingDurationEntity.workClass = 0;
        }

        livingDurationEntity.videoTime = timeSign;
        // Mock fields are always filled here, and setRequestMap includes them because this builder
        // is chosen only when action flag 262144 is present.
        livingDurationEntity.mockExamId = lvb.courseId;
        livingDurationEntity.deviceId = AppMarketUtils.getDeviceId(ApplicationsHelper2.getContext());
        livingDurationEntity.isVip = LVDataTransfer.getInstance().getLvData().containAction(512) ? 1 : 2;
        livingDurationEntity.beginSign = beginSign;
        livingDurationEntity.courseKind = lvb.courseKind;
        // Uses the lesson serializer, so the body has the same field set as setData plus the mock
        // fields.
        return setRequestMap(livingDurationEntity);
    }



}
