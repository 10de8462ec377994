/*
 * Loads replay chat messages either from the server or from a local JSON file and hands them,
 * sorted by time, to an OnChatDataCallBack. The server path runs in a callback that stores the
 * response in the vcm and listVCM fields. It then passes the list to ChatDataBiz, an AsyncTask
 * that rewrites each message in iteratorRemove and sorts the list in sortByOrde. The offline path
 * parses the file in OffLineChatDataBiz and only sorts. Both tasks report through onSuccess on the
 * main thread, which receives null when there is nothing to show.
 */
package com.evdanix.living_sdk.living.ui.vod.chatbiz;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.api.ServerApi;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.living_sdk.living.chat.vod.VodChatMessage;
import com.evdanix.living_sdk.living.chat.vod.VodChatMessageItem;
import com.evdanix.living_sdk.living.http.ApiCallBack;
import com.evdanix.living_sdk.living.util.FileUtils;
import com.evdanix.living_sdk.living.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class VODFragmentModel implements VODFragmentContract.model {
    private static final String TAG = "GeenseeBizModel";

    /**
     * Overwritten by every server response; only the success callback writes these fields.
     */
    private VodChatMessage vcm;
    private ArrayList<VodChatMessageItem> listVCM;

    /**
     * 拉取回放聊天数据
     */
    @Override
    public void postHttpGetChatData(String liveId, String state, final Context ctx, final VODFragmentContract.OnChatDataCallBack onChatDataCallBack) {
        new ServerApi().getvodRecordChatData(liveId, state, new ApiCallBack<BaseModle<VodChatMessage>>(ctx) {
            @Override
            public void onSuccess(BaseModle<VodChatMessage> modle) {
                vcm = modle.getResInfo();
                // A missing result and a missing or empty message list both end in onSuccess(null)
                // rather than in a failure, so the caller must treat null as no messages.
                if (vcm == null) {
                    onChatDataCallBack.onSuccess(null);
                } else {
                    listVCM = vcm.getList_vcmItem();
                    String startTime = vcm.getStartTime();
                    if (listVCM == null || listVCM.size() == 0) {
                        onChatDataCallBack.onSuccess(null);
                    } else {
                        // The list and the start time are handed to the task so that the
                        // per-message rewriting runs off the main thread.
                        new ChatDataBiz(listVCM, startTime, ctx, onChatDataCallBack).execute();
                    }
                }
            }

            @Override
            public void onException(BaseModle modle) {
                // Errors reported by the server pass their response on, while onFailure below
                // passes null.
                onChatDataCallBack.onFaile(modle);
            }

            @Override
            public void onFailure() {
                onChatDataCallBack.onFaile(null);
            }
        });
    }

    /**
     * 拉取离线回放聊天数据
     */
    @Override
    public void getOffLineChatData(String path, String startTime, final VODFragmentContract.OnChatDataCallBack onChatDataCallBack) {
        // The file at path is read and parsed in the background, and the result reaches the
        // callback on the main thread.
        new OffLineChatDataBiz(path, startTime, onChatDataCallBack).execute();
    }


    /**
     * Keeps its own references to the list, the start time and the context, so later reassignment
     * of the outer fields does not affect a running task.
     */
    private class ChatDataBiz extends AsyncTask<Integer, Integer, Object> {
        ArrayList<VodChatMessageItem> listVCM;
        String startTime;
        Context ctx;
        VODFragmentContract.OnChatDataCallBack onChatDataCallBack;

        public ChatDataBiz(ArrayList<VodChatMessageItem> li, String start, Context c, VODFragmentContract.OnChatDataCallBack call) {
            listVCM = li;
            startTime = start;
            ctx = c;
            onChatDataCallBack = call;
        }

        @Override
        protected ArrayList<VodChatMessageItem> doInBackground(Integer... params) {
            // Rewrites the items in place and sorts that same list, so the returned list is the
            // one passed in.
            listVCM = iteratorRemove(listVCM, startTime, ctx);
            return listVCM;
        }

        @Override
        protected void onPostExecute(Object object) {
            // Runs on the main thread with the processed list.
            onChatDataCallBack.onSuccess(object);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }

    /**
     * 获取当前离线回放聊天数据，并按时间排序
     */
    private class OffLineChatDataBiz extends AsyncTask<Integer, Integer, Object> {
        String path;
        String startTime;
        VODFragmentContract.OnChatDataCallBack onChatDataCallBack;

        public OffLineChatDataBiz(String path, String startTime, VODFragmentContract.OnChatDataCallBack onChatDataCallBack) {
            this.path = path;
            this.startTime = startTime;
            this.onChatDataCallBack = onChatDataCallBack;
        }

        @Override
        protected ArrayList<VodChatMessageItem> doInBackground(Integer... params) {
            String chatContent = FileUtils.readFile2String(path, "");
            ArrayList<VodChatMessageItem> list;
            // If the file content is empty after StringUtils.subStrNull, the task returns a null
            // list, the same no-data signal the server path uses.
            if (StringUtils.subStrNull(chatContent).equals("")) {/**当聊天历史文件内容为空时**/
                list = null;
            } else {
                // Gson maps the JSON array into VodChatMessageItem objects, and the cast relies on
                // Gson building an ArrayList for a List type.
                list = (ArrayList<VodChatMessageItem>) new Gson().fromJson(chatContent, new TypeToken<List<VodChatMessageItem>>() {
                }.getType());
                // Sorting is skipped for a null or empty result. Times are not rewritten on this
                // path.
                if (list != null && list.size() > 0) {
                    list = sortByOrde(list);
                }
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Object object) {
            onChatDataCallBack.onSuccess(object);
        }
    }

    /**
     * 处理聊天数据：换算为相对开始时间的时间、整理消息内容，并按时间排序
     */
    public ArrayList<VodChatMessageItem> iteratorRemove(ArrayList<VodChatMessageItem> li, String startTime,
                                                        Context ctx) {
        // Each item needs a non-null message and times that parse as long, or the loop throws.
        Iterator<VodChatMessageItem> it = li.iterator();
        while (it.hasNext()) {
            VodChatMessageItem vcmi = (VodChatMessageItem) it.next();
            // Times at or after the start become offsets from it: a start of 1000 and an item time
            // of 1500 give "500". Earlier items keep their absolute time.
            if (Long.parseLong(startTime) <= Long.parseLong(vcmi.getTime())) {
                vcmi.setTime(String.valueOf((Long.parseLong(vcmi.getTime())) - (Long.parseLong(startTime))));
            }
            String msg = vcmi.getMsg();
            // Plain text is wrapped, so "hi" becomes "<span>hi</span>". Text that already mentions
            // span in either case is left as it is.
            if (!(msg.contains("span") || msg.contains("SPAN"))) {
                msg = "<span>" + msg + "</span>";
            }
            String img = "<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'style='position:relative;top:3px;' />：</span>";
            // Strips one exact fixed markup fragment that carries an icon image followed by a
            // colon.
            if (msg.contains(img)) {
                msg = msg.replace(img, "");
            }
            // Escaped angle brackets are turned back into real ones so the message renders as
            // markup.
            if (msg.contains("&lt;") || msg.contains("&gt;")) {
                msg = msg.replaceAll("&lt;", "<");
                msg = msg.replaceAll("&gt;", ">");
            }
            // Messages that are only 1 or 2, in any of the span forms checked below, are replaced
            // by the string resources liaotiankou1 and liaotiankou2. Each later check compares
            // against the text as already replaced.
            if (msg.equals("<span>1</span>") || msg.equals("<SPAN>1</SPAN>")) {
                msg = ctx.getResources().getString(R.string.liaotiankou1);
            }
            if (msg.equals("<span>2</span>") || msg.equals("<SPAN>2</SPAN>")) {
                msg = ctx.getResources().getString(R.string.liaotiankou2);
            }

            if (msg.equals("<span class=\"live-chat-text\">1</span>")) {
                msg = ctx.getResources().getString(R.string.liaotiankou1);
            }
            if (msg.equals("1") || msg.contains("<span class=\"live-chat-text\">1</span>")) {
                msg = ctx.getResources().getString(R.string.liaotiankou1);
            }
            if (msg.equals("2") || msg.contains("<span class=\"live-chat-text\">2</span>")) {
                msg = ctx.getResources().getString(R.string.liaotiankou2);
            }
            vcmi.setMsg(msg);
        }
        // Sorting happens after all offsets are applied, so the order follows the rewritten times.
        li = sortByOrde(li);
        return li;
    }

    /**
     * 聊天数据根据时间戳排序
     */
    private ArrayList<VodChatMessageItem> sortByOrde(ArrayList<VodChatMessageItem> li) {
        Collections.sort(li, new Comparator<VodChatMessageItem>() {
            @Override
            public int compare(VodChatMessageItem oo1, VodChatMessageItem oo2) {
                // Compares the parsed long values rather than the strings, so "900" sorts before
                // "1000". Equal times return 0, and Collections.sort is stable, so those items
                // keep their original order.
                return Long.parseLong(oo1.getTime()) > Long.parseLong(oo2.getTime()) ? 1
                        : Long.parseLong(oo1.getTime()) < Long.parseLong(oo2.getTime()) ? -1 : 0;
            }
        });
        return li;
    }

}
