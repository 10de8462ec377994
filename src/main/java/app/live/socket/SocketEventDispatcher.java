/*
 * Turns incoming socket events, each carrying a JSON string as its first argument, into listener
 * callbacks, and builds outgoing whiteboard draw messages. Most callbacks log the payload,
 * sometimes parse it with RoomJsonParser into a bean, and forward it to one of five listener
 * fields that the setters fill. When a listener is null, the event is dropped after logging. The
 * switch_settings and router events fan out further through applySwitchSettings and
 * routeRouterMessage. The three send methods build a nested action/time/value JSON message. They
 * send it through the inherited send when CCAtlasClient reports a mobile terminal, and otherwise
 * hand it to docListener.onDraw.
 */
package app.live.socket;

import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.BrainStormData;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.ChoiceGroup;
import com.bokecc.sskt.base.bean.ChoiceSet;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.Counter;
import com.bokecc.sskt.base.bean.Flag;
import com.bokecc.sskt.base.bean.Label;
import com.bokecc.sskt.base.bean.Slot;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.common.util.RoomJsonParser;

import draw.DrawPoint;
import logging.Logger;
import network.SocketClient;
import listener.BroadcastListener;
import listener.ChatListener;
import draw.DocListener;
import listener.RoomListener;
import listener.VoteListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类中提供了对外展示的监听器，将数据转化为对应的对象类，然后回调给外部展示。
 * 相当于起到数据适配与转发
 */
public class SocketEventDispatcher extends BaseSocketHandler {

    /*
     * 聊天监听器
     */
    private ChatListener chatListener;

    /*
     * 直播监听器
     */
    private RoomListener roomListener;

    /*
     * 文档监听器
     */
    private DocListener docListener;

    /*
     * 投票监听器
     */
    private VoteListener voteListener;

    /**
     * Receives room broadcasts, announcements and most of the sub-events that routeRouterMessage
     * resolves from router messages.
     */
    private BroadcastListener broadcastListener;

    /**
     * Each callback below expects args[0] to be a String. The cast in the log line runs before any
     * listener check, so an argument of another type throws there and reaches no listener.
     */
    protected SocketClient.SocketEventCallback chatMessageListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "chat_message ----" + (String) args[0]);
            if (chatListener != null) {
                chatListener.onChatMessage((String) args[0]);
            }
        }
    };

    /**
     * Passes the raw media chat payload through unparsed, like chat_message.
     */
    protected SocketClient.SocketEventCallback mediaChatListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "media_chat ->" + (String) args[0]);
            if (chatListener != null) {
                chatListener.onMediaChat((String) args[0]);
            }
        }
    };

    /**
     * 推流事件
     */
    protected SocketClient.SocketEventCallback publishStreamListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "publish_stream ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onPublishStream((String) args[0]);
            }

        }
    };

    /**
     * 结束推流事件
     */
    protected SocketClient.SocketEventCallback endStreamListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "end_stream ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onEndStream((String) args[0]);
            }

        }
    };

    /**
     * 在线人数变化通知事件
     */
    protected SocketClient.SocketEventCallback countListener = new SocketClient.SocketEventCallback() {
        // The payload is parsed before the listener check, so parsing runs even with no room
        // listener set. Only JSONException is caught; on a parse failure the stack trace is
        // printed and nothing is forwarded.
        @Override
        public void call(Object... args) {
            try {
                Count count = RoomJsonParser.parseCount((String) args[0]);
                if (roomListener != null) {
                    roomListener.onUserCountChanged(count);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Delegates without checking roomListener here, because applySwitchSettings checks it
     * separately for each changed key.
     */
    protected SocketClient.SocketEventCallback switchSettingsListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "switch_settings ->" + (String) args[0]);
            applySwitchSettings((String) args[0]);
        }
    };

    /**
     * 房间配置
     */
    protected SocketClient.SocketEventCallback roomContextListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "room_context ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onRoomContext((String) args[0]);
            }
        }
    };

    protected SocketClient.SocketEventCallback kickOutListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "kick_out ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onKickOut((String) args[0]);
            }
        }
    };

    /**
     * 上麦状态
     */
    protected SocketClient.SocketEventCallback speakContextListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "speak_context ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onSpeakContext((String) args[0]);
            }
        }
    };

    /**
     * 用户设置变化
     */
    protected SocketClient.SocketEventCallback switchUserSettingsListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "switch_user_settings ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onSwitchUserSettings((String) args[0]);
            }
        }
    };

    /**
     * 禁止/允许上麦
     */
    protected SocketClient.SocketEventCallback speakLockListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "speak_lock ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onSpeakLock((String) args[0]);
            }
        }
    };

    /**
     * 设备不良事件
     */
    protected SocketClient.SocketEventCallback deviceFailListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "device_fail ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onDeviceFail((String) args[0]);
            }
        }
    };

    /**
     * The payload is only logged; onWarnTeacherSelfDown takes no arguments.
     */
    protected SocketClient.SocketEventCallback warnTeacherListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "warn_teacher_selfdown ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onWarnTeacherSelfDown();
            }
        }
    };

    /**
     * Unlike the other callbacks, the log line omits the payload, but the full string is still
     * forwarded.
     */
    protected SocketClient.SocketEventCallback pageChangeListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.log("socket_doc -- page_change ->");
            if (docListener != null) {
                docListener.onPageChange((String) args[0]);
            }

        }
    };

    protected SocketClient.SocketEventCallback animationChangeListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.log("socket_doc -- animation_change ->" + (String) args[0]);
            if (docListener != null) {
                docListener.onAnimationChange((String) args[0]);
            }
        }
    };

    /**
     * The same onDraw callback also receives locally built strokes from the send methods when not
     * on a mobile terminal, so the listener sees one message format for both sources. The log
     * concatenates args[0] without a cast, but the forward still casts.
     */
    protected SocketClient.SocketEventCallback drawListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.log("socket_doc draw ->" + args[0]);

            if (docListener != null) {
                docListener.onDraw((String) args[0]);
            }
        }
    };

    /**
     * 点名开始
     */
    protected SocketClient.SocketEventCallback startRollcallListener = new SocketClient.SocketEventCallback() {
        // Parsing happens inside the listener check, so nothing is parsed when no vote listener is
        // set.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "start_rollcall ->" + (String) args[0]);
            try {
                if (voteListener != null) {
                    Counter counter = RoomJsonParser.parseRollcall((String) args[0]);
                    voteListener.onStartRollcall(counter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 老师查点名列表
     */
    protected SocketClient.SocketEventCallback rollcallListListener = new SocketClient.SocketEventCallback() {
        // Parses before the listener check, unlike start_rollcall, so a malformed payload is
        // reported even with no listener.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "rollcall_list ->" + (String) args[0]);
            try {
                Flag flag = RoomJsonParser.parseRollcallList((String) args[0]);

                if (voteListener != null) {
                    voteListener.onRollcallList(flag);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 学生参与点名
     */
    protected SocketClient.SocketEventCallback answerRollcallListener = new SocketClient.SocketEventCallback() {
        // Catches any Exception, not only JSONException, so any failure inside the try just prints
        // a stack trace.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "answer_rollcall ->" + (String) args[0]);
            try {
                String userId = RoomJsonParser.parseRollcallAnswer((String) args[0]);
                if (voteListener != null) {
                    voteListener.onAnswerRollcall(userId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 房间计时器
     */
    protected SocketClient.SocketEventCallback roomTimerListener = new SocketClient.SocketEventCallback() {
        // The parser returns a long array that is handed to the listener unchanged.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "room_timer ->" + (String) args[0]);
            try {
                if (voteListener != null) {
                    final long[] times = RoomJsonParser.parseRoomTimer((String) args[0]);
                    voteListener.onRoomTimer(times);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 投票开始
     */
    protected SocketClient.SocketEventCallback startVoteListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "start_vote ->" + (String) args[0]);
            try {
                Vote vote = RoomJsonParser.parseVote((String) args[0]);
                if (voteListener != null) {
                    voteListener.onStartVote(vote);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 投票结束
     */
    protected SocketClient.SocketEventCallback stopVoteListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "stop_vote ->" + (String) args[0]);
            try {
                String voteId = RoomJsonParser.parseStopVote((String) args[0]);
                if (voteListener != null) {
                    voteListener.onStopVote(voteId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 投票结果
     */
    protected SocketClient.SocketEventCallback voteResultListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "vote_result ->" + (String) args[0]);
            try {
                Label label = RoomJsonParser.parseVoteResult((String) args[0]);
                if (voteListener != null) {
                    voteListener.onVoteResult(label);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 路由信息广播
     */
    protected SocketClient.SocketEventCallback routerListener = new SocketClient.SocketEventCallback() {
        // All routing logic lives in routeRouterMessage; this callback only logs and delegates.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "router ->" + (String) args[0]);
            routeRouterMessage((String) args[0]);
        }
    };
    /**
     * 房间广播消息
     */
    protected SocketClient.SocketEventCallback roomBroadcastListener = new SocketClient.SocketEventCallback() {

        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "roombroadcast ->" + (String) args[0]);
            if (broadcastListener != null) {
                broadcastListener.onRoomBroadcast((String) args[0]);
            }
        }
    };

    /**
     * 收到公告消息
     */
    protected SocketClient.SocketEventCallback announcementListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "announcement ->" + (String) args[0]);
            if (broadcastListener != null) {
                broadcastListener.onAnnouncement((String) args[0]);
            }
        }
    };

    /**
     * 切换端
     */
    protected SocketClient.SocketEventCallback switchPlatformListener = new SocketClient.SocketEventCallback() {
        // optString returns an empty string for a missing id or time, so the listener still fires
        // with "" in that case. Only JSON that cannot be parsed at all ends in the catch.
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "mSwitchPlatformListener ->" + (String) args[0]);
            try {
                JSONObject jsonObject = new JSONObject((String) args[0]);
                String id = jsonObject.optString("id");
                String time = jsonObject.optString("time");
                if (roomListener != null) {
                    roomListener.onSwitchPlatform(id, time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Forwards no data; the payload is only logged.
     */
    protected SocketClient.SocketEventCallback talkerSwitchPlatformListener = new SocketClient.SocketEventCallback() {
        @Override
        public void call(Object... args) {
            Logger.logWithTag("--socket--", "mTalkerSwitchPlatformListener ->" + (String) args[0]);
            if (roomListener != null) {
                roomListener.onTalkerSwitchPlatform();
            }
        }
    };

    /**
     * Holder-class singleton: the JVM creates the instance the first time getInstance touches
     * InstanceHolder, and class initialization guarantees it is built once. Every caller therefore
     * shares the same listener fields.
     */
    private static class InstanceHolder {
        private static SocketEventDispatcher instance = new SocketEventDispatcher();
    }

    /**
     * 获取单例
     */
    public static SocketEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /*
    * 应用服务端下发的房间配置
    */
    private void applySwitchSettings(String event) {
        // Both parses run before the loop, so one bean snapshot serves every changed key. If
        // either parse throws JSONException, no callback fires for any key.
        try {
            // 获取房间配置项
            ArrayList<String> contexts = RoomJsonParser.parseChangedKeys(event);

            CCInteractBean bean = RoomJsonParser.parseInteractBean(event);

            // Keys are handled in the order the parser returns them. For example,
            // ["allow_chat","video_mode"] calls onAllowChatChanged(bean.isAollowChat()) and then
            // onMediaModeChanged(bean.getMediaMode()). A key listed twice fires its callback
            // twice.
            for (String context : contexts) {// 依次处理多个设置更改
                switch (context) {
                    case "video_mode": // 处理播放模式
                        if (roomListener != null) {
                            roomListener.onMediaModeChanged(bean.getMediaMode());
                        }
                        break;
                    // This callback carries no value, unlike the other allow_* cases.
                    case "allow_speak": // 处理全体禁止、允许发言
                        if (roomListener != null) {
                            roomListener.onAllowSpeakChanged();
                        }
                        break;
                    case "allow_chat": // 全体禁止、允许聊天
                        if (roomListener != null) {
                            roomListener.onAllowChatChanged(bean.isAollowChat());
                        }
                        break;
                    case "allow_audio": // 全体禁止、允许音频
                        if (roomListener != null) {
                            roomListener.onAllowAudioChanged(bean.isAllAllowAudio());
                        }
                        break;
                    case "talker_audio": // 老师禁止、允许音频
                        if (roomListener != null) {
                            roomListener.onTalkerAudioChanged(bean.getTalkerOpenAudio());
                        }
                        break;
                    case "is_follow": // 关闭/开启跟随
                        if (roomListener != null) {
                            roomListener.onFollowChanged(bean.getFollowId());
                        }
                        break;
                    case "classtype": // 连麦模式
                        if (roomListener != null) {
                            roomListener.onLianmaiModeChanged(bean.getLianmaiMode());
                        }
                        break;
                    // templatetype and both bitrate keys are matched but deliberately do nothing,
                    // just like unknown keys in default.
                    case "templatetype": // 布局
                        break;
                    case "publisher_bitrate": // 码率
                        break;
                    case "talker_bitrate": // 码率
                        break;
                    default:
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /***
     * 解析router消息
     */
    private void routeRouterMessage(String event) {
        // The handler name is resolved in two ordered steps. "router" is replaced by the operate
        // field, and then "video_sync" is replaced by the type field. For example,
        // {"handler":"router","operate":"video_sync","type":"warm_open"} resolves router to
        // video_sync to warm_open and calls onWarmOpen("warm_open"). The router step must come
        // first so that an operate of video_sync gets resolved further.
        try {
            JSONObject json = new JSONObject(event);
            String handler = RoomJsonParser.parseHandler(event);
            if (handler.equals("router")) {
                // getString throws JSONException when operate is missing. The catch at the end
                // then drops the whole message.
                handler = json.getString("operate");
            }
            if (handler.equals("video_sync")) {
                handler = json.getString("type");
            }
            // The switch has no default branch, so any handler name not listed is silently
            // ignored.
            switch (handler) {
                case "avMedia":
                    // Builds a fresh object rather than forwarding json. It renames id to timeId,
                    // where optString gives "" if id is absent, and it requires type and handler.
                    // Note that handler here is the raw field, not the resolved name.
                    JSONObject avCtrlJSON = new JSONObject();
                    avCtrlJSON.put("timeId", json.optString("id"));
                    avCtrlJSON.put("type", json.getString("type"));
                    avCtrlJSON.put("handler", json.getString("handler"));
                    // When msg is absent or is the text "null", put with a null value in org.json
                    // leaves the msg key out. Any other msg must be a JSON object, or
                    // getJSONObject throws and the event is dropped.
                    if (!json.has("msg")) {
                        avCtrlJSON.put("msg", null);
                    } else if (json.getString("msg").equals("null")) {
                        avCtrlJSON.put("msg", null);
                    } else {
                        avCtrlJSON.put("msg", json.getJSONObject("msg"));
                    }
                    if (null != broadcastListener)
                        broadcastListener.onAvMedia(avCtrlJSON);
                    break;
                case "media_sync":
                    if (null != broadcastListener)
                        broadcastListener.onMediaSync(json);
                    break;
                case "rtmp_sync":
                    // Ignores the payload and always reports true.
                    if (null != broadcastListener)
                        broadcastListener.onRtmpSync(true);
                    break;
                case "audio_sync":
                    if (null != broadcastListener)
                        broadcastListener.onAudioSync(json);
                    break;
                case "warm_open":
                    // Passes the resolved handler name itself, "warm_open", and onWarmClose
                    // likewise receives "warm_close".
                    if (null != broadcastListener)
                        broadcastListener.onWarmOpen(handler);
                    break;
                case "warm_close":
                    if (null != broadcastListener)
                        broadcastListener.onWarmClose(handler);
                    break;
                case "video_scale":
                    // optString turns a missing type or streamid into "", so the room listener is
                    // still called with empty strings.
                    String scaleType = json.optString("type");
                    String videoId = json.optString("streamid");

                    if (null != roomListener)
                        roomListener.onVideoScale(videoId, scaleType);
                    break;
                case "information":
                    // Parses before the listener check; the same pattern holds for the reward,
                    // ballot and brainstorm cases below.
                    Slot info = RoomJsonParser.parseInformation(event);
                    if (null != broadcastListener)
                        broadcastListener.onInformation(info);
                    break;
                case "switch_on":
                    if (null != broadcastListener)
                        broadcastListener.onSwitchOn();
                    break;
                case "switch_off":
                    if (null != broadcastListener)
                        broadcastListener.onSwitchOff();
                    break;
                case "hammer":
                    // The hammer, flower and cup cases share parseReward and differ only in which
                    // vote callback receives the result.
                    ChoiceGroup group = RoomJsonParser.parseReward(event);
                    if (null != voteListener)
                        voteListener.onHammer(group);
                    break;
                case "flower":
                    ChoiceGroup flower = RoomJsonParser.parseReward(event);
                    if (null != voteListener)
                        voteListener.onFlower(flower);
                    break;
                case "cup":
                    ChoiceGroup cup = RoomJsonParser.parseReward(event);
                    if (null != voteListener)
                        voteListener.onCup(cup);
                    break;
                case "send_vote":
                    Ballot ballot = RoomJsonParser.parseBallot(event);
                    if (null != voteListener)
                        voteListener.onSendBallot(ballot);
                    break;
                case "end_vote":
                    ChoiceSet choiceSet = RoomJsonParser.parseBallotResult(event);
                    if (null != voteListener)
                        voteListener.onEndBallot(choiceSet);
                    break;
                // The handler names send_brainstom and end_brainstom are matched literally, so the
                // sender must use exactly these strings.
                case "send_brainstom":
                    BrainStormData stormData = RoomJsonParser.parseBrainstorm(event);
                    if (null != voteListener)
                        voteListener.onSendBrainstorm(stormData);
                    break;
                case "end_brainstom":
                    // Both data and its id are required. A missing one throws JSONException and
                    // drops the event.
                    JSONObject jsonObject = json.getJSONObject("data");
                    String optString = jsonObject.getString("id");
                    if (null != voteListener)
                        voteListener.onEndBrainstorm(optString);
                    break;
                case "publishStreamEvent":
                    // isNull is true for both a missing key and a JSON null, so each id stays a
                    // Java null in either case. For example, {"data":{"streamid":"s1"}} leaves
                    // userId null, and nothing is forwarded.
                    JSONObject object = json.getJSONObject("data");
                    String streamId = null;
                    String userId = null;
                    if (!object.isNull("streamid"))
                        streamId = object.getString("streamid");
                    if (!object.isNull("userid"))
                        userId = object.getString("userid");
                    if (null != userId && null != streamId) {
                        if (null != broadcastListener)
                            broadcastListener.onPublishStreamEvent(userId, streamId);
                    }
                    break;
                case "publish_message":
                    // data is read as a string and parsed again into its own JSONObject before
                    // forwarding.
                    JSONObject data = new JSONObject(json.getString("data"));
                    if (null != broadcastListener)
                        broadcastListener.onPublishMessage(data);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ---------------- 发送画笔数据 -----

    /**
     * 橡皮擦画笔
     *
     * @param userName 用户名称
     * @param userID   用户id
     * @param docName  文档名称
     * @param pageNum  文档页数
     * @param docID    文档id
     * @param width    文档宽度
     * @param height   文档高度
     * @param color    画笔颜色
     * @param factor   画笔粗细
     * @param points   画线的点的集合
     * @param drawId   唯一标识
     * @param startTime 开始时间(毫秒)
     */
    public void sendEraserDraw(String userName, String userID, String docName, int pageNum, String docID,
                               int width, int height,
                               String color, double factor, ArrayList<DrawPoint> points, String drawId, String startTime) throws JSONException {
        // time is the whole number of seconds elapsed since startTime. For example, now =
        // 1000090500 ms and startTime "1000000000" gives 90500 / 1000 = 90, with the remainder
        // truncated. Long.valueOf throws an unchecked NumberFormatException for a null or
        // non-numeric startTime, which this method does not catch.
        JSONObject drawObject = new JSONObject();
        drawObject.put("action", "draw");
        drawObject.put("time", (System.currentTimeMillis() - Long.valueOf(startTime)) / 1000);

        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray drawArray = new JSONArray();

        // 填充data
        data.put("alpha", 1);
        data.put("color", color);
        data.put("viewername", userName);
        data.put("viewerid", userID);
        data.put("drawid", drawId);
        data.put("docid", docID);
        JSONObject webDraw;

        // Each DrawPoint becomes an {x, y} object in draw order. points must be non-null here;
        // unlike sendLineDraw, this loop has no surrounding catch.
        for (DrawPoint point : points) {
            webDraw = new JSONObject();
            webDraw.put("x", point.x);
            webDraw.put("y", point.y);
            drawArray.put(webDraw);
        }
        data.put("draw", drawArray);
        data.put("height", height);
        data.put("name", docName);
        data.put("page", pageNum);
        // JSONObject.put throws for a NaN or infinite double. In that case thickness is left out
        // and the stroke is still sent.
        try {
            data.put("thickness", factor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each send method writes its own type code: 10 here, 0x02 in sendLineDraw and 9 in
        // sendUndoDraw.
        data.put("type", 10);
        data.put("width", width);

        // 最终的value
        value.put("fileName", docName);
        value.put("page", pageNum);
        value.put("data", data);

        // 最终的绘画数据
        drawObject.put("value", value);
        String msg = drawObject.toString();
        // The same serialized message either goes over the socket on the draw event, or is
        // delivered locally through docListener.onDraw. If no doc listener is set in the local
        // case, the stroke is only logged.
        if (CCAtlasClient.getInstance().isMobileTerminal()) {
            Logger.logWithTag("--socket--", "is living DRAW-eraser: " + msg);
            // Serializes drawObject again instead of reusing msg; the text is identical because
            // nothing changes in between.
            send("draw", drawObject.toString());
        } else {
            // 未开始直播时回调给上层处理
            Logger.logWithTag("--socket--", "not start live DRAW-eraser: " + msg);
            if (null != docListener) {
                docListener.onDraw(msg);
            }
        }
    }

    /**
     * 直线画笔
     *
     * @param userName 用户名称
     * @param userID   用户id
     * @param docName  文档名称
     * @param pageNum  文档页数
     * @param docID    文档id
     * @param width    文档宽度
     * @param height   文档高度
     * @param color    画笔颜色
     * @param factor   画笔粗细
     * @param points   画线的点的集合
     * @param drawId   唯一标识
     * @param startTime 开始时间(毫秒)
     */
    public void sendLineDraw(String userName, String userID, String docName, int pageNum, String docID,
                             int width, int height,
                             String color, double factor, ArrayList<DrawPoint> points, String drawId, String startTime) throws JSONException {
        JSONObject drawObject = new JSONObject();
        drawObject.put("action", "draw");
        // The time field is written only when startTime is non-null and not blank. A value such as
        // " 12 " passes this check, but Long.valueOf rejects the spaces with an unchecked
        // NumberFormatException that the JSONException catch does not handle.
        if (null != startTime && startTime.trim().length() != 0) {
            try {
                drawObject.put("time", (System.currentTimeMillis() - Long.valueOf(startTime)) / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray drawArray = new JSONArray();

        // 填充data
        data.put("alpha", 1);
        data.put("color", color);
        data.put("viewername", userName);
        data.put("viewerid", userID);
        data.put("drawid", drawId);
        data.put("docid", docID);
        JSONObject webDraw;
        // Any exception in the loop is caught, including one from a null points list. The draw
        // array then keeps whatever points were added before the failure, possibly none, and the
        // message is still sent.
        try {
            for (DrawPoint point : points) {
                webDraw = new JSONObject();
                webDraw.put("x", point.x);
                webDraw.put("y", point.y);
                drawArray.put(webDraw);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        data.put("draw", drawArray);
        data.put("height", height);
        data.put("name", docName);
        data.put("page", pageNum);
        try {
            data.put("thickness", factor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0x02 is the type code this method writes, where sendEraserDraw writes 10.
        data.put("type", 0x02);
        data.put("width", width);

        // 最终的value
        value.put("fileName", docName);
        value.put("page", pageNum);
        value.put("data", data);

        // 最终的绘画数据
        drawObject.put("value", value);
        String msg = drawObject.toString();
        // Uses the same send-or-local-callback branch as sendEraserDraw.
        if (CCAtlasClient.getInstance().isMobileTerminal()) {
            Logger.logWithTag("--socket--", "is living DRAW-line: " + msg);
            send("draw", drawObject.toString());
        } else {
            // 未开始直播时回调给上层处理
            Logger.logWithTag("--socket--", "not start live DRAW-line: " + msg);
            if (null != docListener) {
                docListener.onDraw(msg);
            }
        }
    }

    // ---------------- 接收其他用户画笔数据 -----

    public void setDrawListener(DocListener docListener) {
        // Replaces any earlier doc listener, since only one is kept per kind. Passing null stops
        // both incoming draw forwarding and local stroke delivery.
        this.docListener = docListener;
    }

    public void setChatListener(ChatListener chatListener) {
        // Each setter overwrites the single listener of its kind; setting null makes the matching
        // callbacks drop their events.
        this.chatListener = chatListener;
    }

    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setVoteListener(VoteListener voteListener) {
        this.voteListener = voteListener;
    }

    public void setBroadcastListener(BroadcastListener broadcastListener) {
        this.broadcastListener = broadcastListener;
    }

    // ---------------- 撤销画笔 -----

    /**
     * 撤销
     *
     * @param userName 用户名称
     * @param docName  文档名称
     * @param pageNum  文档页数
     * @param docID    文档id
     * @param drawId   唯一标识
     * @param startTime 开始时间(毫秒)
     */
    public void sendUndoDraw(String userName, String docName, int pageNum, String docID, String drawId, String startTime) throws JSONException {
        // startTime must be a numeric millisecond string, parsed exactly as in sendEraserDraw, or
        // an unchecked NumberFormatException escapes.
        JSONObject drawObject = new JSONObject();
        drawObject.put("action", "draw");
        drawObject.put("time", (System.currentTimeMillis() - Long.valueOf(startTime)) / 1000);


        JSONObject value = new JSONObject();
        JSONObject data = new JSONObject();

        // 填充data
        data.put("drawid", drawId);
        data.put("docid", docID);
        data.put("page", pageNum);
        data.put("type", 9);
        // 最终的value
        value.put("fileName", docName);
        value.put("page", pageNum);
        value.put("data", data);

        // 最终的绘画数据
        drawObject.put("value", value);
        String msg = drawObject.toString();

        // Unlike the two stroke methods, this one sends the already serialized msg directly.
        if (CCAtlasClient.getInstance().isMobileTerminal()) {
            Logger.logWithTag("--socket--", "is living DRAW-undo: " + msg);
            send("draw", msg);
        } else {
            // 未开始直播时回调给上层处理
            Logger.logWithTag("--socket--", "not start live DRAW-undo: " + msg);
            if (null != docListener) {
                docListener.onDraw(msg);
            }
        }
    }

}
