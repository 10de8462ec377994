package com.evdanix.living_sdk.living.api;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.living_sdk.living.chat.vod.VodChatMessage;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.video.bean.BaseModle;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The live module's server calls. Each posts a form to the live API (HttpAsyncUtil.getUrl()) and
 * hands the reply, {"state", "stateInfo", "resInfo"}, to its callback on the main thread.
 */
public class ServerApi {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A replay's chat: POST living/getVodRecordChatData with liveId and state; resInfo is
     * {"startTime": "...", "list_vcmItem": [{"sender", "msg", "time"}, ...]}.
     */
    public void getvodRecordChatData(String liveId, String state, ApiCallBack<BaseModle<VodChatMessage>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("liveId", String.valueOf(liveId))
                .add("state", String.valueOf(state))
                .build();
        post("living/getVodRecordChatData", body, new TypeToken<BaseModle<VodChatMessage>>() {
        }.getType(), callBack);
    }

    /**
     * The chat nickname given to a user entering a live class: POST living/liveOnlineStartNew with
     * userId, liveId and type; resInfo is the nickname.
     */
    public void liveOnlineStartNew(int userId, int liveId, int type, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .add("liveId", String.valueOf(liveId))
                .add("type", String.valueOf(type))
                .build();
        post("living/liveOnlineStartNew", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * Another chat nickname for the visitor uuid: POST living/changeLiveNickname; resInfo is the
     * new nickname.
     */
    public void changeLiveNickname(String uuid, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("uuid", String.valueOf(uuid))
                .build();
        post("living/changeLiveNickname", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * Sets the nickname the user typed for a live class: POST living/getLiveNickName with type,
     * userId, liveId and nickName.
     */
    public void getLiveNickNameOld(int type, int userId, int liveId, String nickName, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("userId", String.valueOf(userId))
                .add("liveId", String.valueOf(liveId))
                .add("nickName", String.valueOf(nickName))
                .build();
        post("living/getLiveNickName", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * The VIP courses of a user: POST living/findVipSkusByUserId with userId; resInfo is the sku
     * ids, e.g. "[12,34]".
     */
    public void findVipSkusByUserId(int userId, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .build();
        post("living/findVipSkusByUserId", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * The QQ number that a live class of the course sends a stalling report to: POST
     * living/stuckbutton with skuId; resInfo is the number, "0" when reports are not taken.
     */
    public void stuckbutton(int skuId, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("skuId", String.valueOf(skuId))
                .build();
        post("living/stuckbutton", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * Records that the user entered a live class: POST living/liveOnlineStart with userId,
     * liveId and type; resInfo is the visit's uuid.
     */
    public void liveOnlineStart(int userId, int liveId, int type, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .add("liveId", String.valueOf(liveId))
                .add("type", String.valueOf(type))
                .build();
        post("living/liveOnlineStart", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * Records that the user left the live class entered as uuid: POST living/liveOnlineEnd with
     * userId, uuid and type.
     */
    public void liveOnlineEnd(int userId, String uuid, int type, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .add("uuid", String.valueOf(uuid))
                .add("type", String.valueOf(type))
                .build();
        post("living/liveOnlineEnd", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    /**
     * Reports that a live class stalls: POST living/controlbuttonbulter with userId, classId and
     * lessonId.
     */
    public void controlbuttonbulter(int userId, int classId, int lessonId, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("userId", String.valueOf(userId))
                .add("classId", String.valueOf(classId))
                .add("lessonId", String.valueOf(lessonId))
                .build();
        post("living/controlbuttonbulter", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }

    private <T extends BaseModle<?>> void post(String path, FormBody body, final Type type, final ApiCallBack<T> callBack) {
        Request request = new Request.Builder().url(HttpAsyncUtil.getUrl() + path).post(body).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T reply = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        reply = new Gson().fromJson(response.body().string(), type);
                    }
                } catch (RuntimeException e) {
                    reply = null;
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final T result = reply;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReply(result);
                    }
                });
            }
        });
    }

    /**
     * Records that a student took part in a class lesson: POST living/saveTake with classType (0
     * the student's class, 1 another class), courseId and studentId.
     */
    public void saveTake(int classType, int courseId, int studentId, ApiCallBack<BaseModle<String>> callBack) {
        FormBody body = new FormBody.Builder()
                .add("classType", String.valueOf(classType))
                .add("courseId", String.valueOf(courseId))
                .add("studentId", String.valueOf(studentId))
                .build();
        post("living/saveTake", body, new TypeToken<BaseModle<String>>() {
        }.getType(), callBack);
    }
}
