/*
 * Shows a chat-style feedback thread between the user and the developers, backed by the feedback
 * SDK's default Conversation, and lets the user send new messages. onCreate first finds the views.
 * It then creates the FeedbackAgent and conversation, reads the logged-in user, binds the click
 * listeners and stores the user's name as feedback contact info. The first load, each send and
 * each pull-to-refresh all go through syncConversation. Its developer-reply callback moves to the
 * main thread to stop the spinner, refresh ReplyAdapter and scroll to the end. The hardware back
 * key and the title-bar back button both open a dialog that can upload logs before finishing.
 */
package com.torvofen.app.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.logupload.LogUploader;
import com.evdanix.logupload.util.LogRecorder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.User;
import com.torvofen.app.manager.UserManager;
import com.evdanix.video.utils.DensityUtil;
import com.torvofen.app.util.ImageUtils;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.util.TimeUtils2;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;

public class UmengFeedBackActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {
    boolean isLoggedIn;
    /**
     * ReplyAdapter reads this conversation's reply list on every getCount and getView call. The
     * list therefore shows whatever the conversation holds at the next notifyDataSetChanged.
     */
    private Conversation conversation;
    private FeedbackAgent feedbackAgent;
    private ListView listView;
    private BaseAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText contentEditText;
    private LinearLayout sendButton;
    /**
     * Set only when the user is logged in and a User object exists; otherwise it stays 0.
     */
    private int userId;
    /**
     * Same object as this; used as the Context for network checks, dp conversion and time
     * formatting.
     */
    private UmengFeedBackActivity context;
    private TextView titleView;
    private LinearLayout backButton;
    /**
     * Built on the first back press and reused on later ones.
     */
    private AlertDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_feed_back);

        context = this;

        //findViews should before initFeedback.
        findViews();
        // setTitleText and bindListeners2 also dereference views assigned by findViews, so both
        // must come after it as well.
        setTitleText();
        initFeedback();
        // Only fills isLoggedIn and userId; the adapter and getUserName query UserManager again
        // themselves.
        loadUserInfo();
        bindListeners2();

        //更新反馈帐号信息
        updateFeedbackContact();
    }

    /**
     * Empty: all of this screen's setup is done in onCreate.
     */
    @Override
    public void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Reads the login state and, when logged in, the user's id. Any exception from UserManager is
     * printed and swallowed, so userId keeps its previous value (0 on the first call).
     */
    private void loadUserInfo() {
        try {
            isLoggedIn = UserManager.getInstance().isLogin();
            if (isLoggedIn) {
                User userEntry = UserManager.getInstance().getUser();
                if (userEntry != null) {
                    LogRecorder.record("用户信息：" + userEntry.toString());
                    userId = userEntry.getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up pull-to-refresh, binds the adapter to the default conversation, jumps to the end of
     * the list and starts a first sync. It needs swipeRefreshLayout and listView from findViews.
     */
    private void initFeedback() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.rh_color2);
        feedbackAgent = new FeedbackAgent(this);
        conversation = feedbackAgent.getDefaultConversation();
        adapter = new ReplyAdapter();
        listView.setAdapter(adapter);
        // getCount is size()+1 because of the greeting row, so size() is the last row's index. For
        // example, 3 replies give rows 0..3, and this selects row 3.
        listView.setSelection(conversation.getReplyList().size());
        syncConversation();
    }

    /**
     * Starts an SDK sync of the conversation. Only onReceiveDevReply touches the UI, so the
     * refresh spinner is cleared and the list redrawn only when that callback fires.
     */
    private void syncConversation() {
        conversation.sync(new SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
            }

            @Override
            public void onReceiveDevReply(final List<Reply> replyList) {
                // The reply list is wrapped in an Observable so the UI work runs on the main
                // thread. bindToLifecycle ties the subscription to the activity's lifecycle.
                Observable.just(replyList).compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                swipeRefreshLayout.setRefreshing(false);
                                LogRecorder.record("onReceiveDevReply:" + replyList.toString());
                                // Makes the adapter reread the conversation's reply list and
                                // redraw the rows.
                                adapter.notifyDataSetChanged();
                                scrollToLatestReply();
                            }
                        });
            }
        });
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.bar_title);
        backButton = (LinearLayout) findViewById(R.id.action_bar_back);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        listView = (ListView) findViewById(R.id.feedbacklistview);
        contentEditText = (EditText) findViewById(R.id.umeng_fb_send_content);
        sendButton = (LinearLayout) findViewById(R.id.fd_send);
    }

    private void setTitleText() {
        titleView.setText("意见反馈");
    }

    private void bindListeners2() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Back opens the exit dialog. Send checks the text and the network, hides the keyboard, clears
     * the input, adds the text as a user reply and syncs.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.action_bar_back) {
            showExitDialog();

        } else if (id == R.id.fd_send) {
            // Trimmed, so input made only of spaces counts as empty and shows the toast.
            String content = contentEditText.getText().toString().trim();

            if (TextUtils.isEmpty(content)) {
                Toast.makeText(UmengFeedBackActivity.this, R.string.reply_no_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(context)) {
                Toast.makeText(UmengFeedBackActivity.this, R.string.text_no_net, Toast.LENGTH_SHORT).show();
                return;
            }
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state, which hides it here because it
            // is open while typing.
            manager.toggleSoftInput(0, 0);
            // Safe to clear here because content already holds a copy of the text.
            contentEditText.setText(null);
            // The reply is added to the conversation before the sync starts. The list then scrolls
            // to the end at once, without waiting for the sync callback.
            conversation.addUserReply(content);
            syncConversation();

            scrollToLatestReply();
        }
    }

    /**
     * Posted to the list's queue so the selection happens after pending layout. getCount()-1 is
     * the last row: for example, 4 replies give 5 rows, so index 4 is selected.
     */
    private void scrollToLatestReply() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(adapter.getCount() - 1);
            }
        });
    }

    /**
     * Pull-to-refresh only starts a sync; the spinner is stopped in onReceiveDevReply.
     */
    @Override
    public void onRefresh() {
        syncConversation();
    }

    /**
     * Builds the dialog once and then only shows it. "否" (no) dismisses and finishes. "是" (yes)
     * first calls LogUploader with two database file names, a file-name pattern and getUserName()
     * as the user label, then dismisses and finishes.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("是否上传应用日志，这样有助于我们改善产品中出现的问题")
                    .setNegativeButton("否",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int arg1) {
                                    exitDialog.dismiss();
                                    finish();
                                }
                            })
                    .setPositiveButton("是",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    arrayList.add("User_info.db");
                                    arrayList.add("olqbank_user.db");
                                    LogUploader.getInstance().upload(arrayList, null, getUserName(), null, ".*tiku_(.+)\\.db(.*)");

                                    exitDialog.dismiss();
                                    finish();
                                }
                            }).create();
        }
        exitDialog.show();
    }

    /**
     * Returns the logged-in user's nickname. If it is empty, it falls back to the device ID from
     * TelephonyManager. updateFeedbackContact also calls it to label the feedback contact.
     */
    public String getUserName() {
        User userInfoN = UserManager.getInstance().getUser();
        String userName = userInfoN.getNickName();
        if (TextUtils.isEmpty(userName)) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            userName = tm.getDeviceId();
        }
        return userName;
    }

    /**
     * 联系方式的map的key值。
     */
    private static final String UMENG_FEEDBACK_KEY = "name";

    /**
     * Loads the SDK's stored UserInfo, or makes a new one, and creates the contact map if it is
     * missing. It then puts the user name under the "name" key and stores the info back. Finally
     * UpdateUserInfoTask calls updateUserInfo on a background thread.
     */
    private void updateFeedbackContact() {
        FeedbackAgent agent = new FeedbackAgent(this);
        UserInfo info = agent.getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        contact.put(UMENG_FEEDBACK_KEY, getUserName());
        info.setContact(contact);
        agent.setUserInfo(info);

        //用AsyncTask在后台线程执行updateUserInfo。
        new UpdateUserInfoTask().execute();
    }

    /**
     * Does not call super, so the back key never closes the screen directly; leaving always goes
     * through the exit dialog's buttons.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Shows the conversation as chat bubbles. Row 0 is a fixed greeting styled as a developer
     * message, and row n (n ≥ 1) shows reply n-1. Two view types let ListView recycle developer
     * and user bubbles separately.
     */
    class ReplyAdapter extends BaseAdapter {

        // 每个convert view都会调用此方法，获得当前所需要的view样式
        @Override
        public int getItemViewType(int position) {
            // The greeting row has no reply behind it and uses the developer layout.
            if (position == 0) {
                return 0;
            }

            Reply reply = conversation.getReplyList().get(position - 1);
            // Replies of type "dev_reply" get type 0 (developer bubble); any other type is drawn
            // as the user's own message, type 1.
            if (reply.type.equals("dev_reply")) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            // The +1 is the greeting row, so an empty conversation still shows one row.
            return conversation.getReplyList().size() + 1;
        }

        /**
         * No ids or item objects are exposed; getView reads the reply list directly by position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReplyViewHolder holder = null;

            // New rows are inflated by view type. ListView only hands back a recycled view of the
            // same type, so the holder in its tag matches the layout.
            if (convertView == null) {
                holder = new ReplyViewHolder();
                switch (getItemViewType(position)) {
                    case 0:
                        convertView =
                                LayoutInflater.from(getApplicationContext()).inflate(R.layout.feedback_item_dev, null);
                        break;
                    case 1:
                        convertView =
                                LayoutInflater.from(getApplicationContext()).inflate(R.layout.feedback_item_user,
                                        null);
                        break;
                    default:
                        convertView =
                                LayoutInflater.from(getApplicationContext()).inflate(R.layout.feedback_item_dev,
                                        null);
                        break;
                }
                holder.contentView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                holder.dateView = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
                holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.feedback_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }

            if (position == 0) {
                // The greeting text is a format string filled with the app name.
                holder.contentView.setText(getString(R.string.fb_reply_content_default, getString(R.string.app_name)));
                holder.avatarView.setImageURI(ImageUtils.resourceToUri(R.mipmap.ic_launcher));
                holder.contentView.setBackgroundResource(R.mipmap.bg_umeng_dev);
                holder.contentView.setTextColor(getResources().getColor(R.color.white));
                // setPadding takes left, top, right, bottom. Developer bubbles get 20dp on the
                // left, user bubbles get 20dp on the right, and every other side gets 10dp.
                holder.contentView.setPadding(DensityUtil.dp2px(context, 20),
                        DensityUtil.dp2px(context, 10),
                        DensityUtil.dp2px(context, 10),
                        DensityUtil.dp2px(context, 10));
            } else {
                Reply reply = conversation.getReplyList().get(position - 1);
                holder.contentView.setText(reply.content);
                holder.dateView.setText(TimeUtils2.formatTime(context, reply.created_at));

                // User rows show the logged-in user's image URL as the avatar, or a default image
                // when that URL is empty.
                if (getItemViewType(position) == 1) {// item_user
                    if (TextUtils.isEmpty(UserManager.getInstance().getUser().getImgurl())) {
                        holder.avatarView.setImageURI(ImageUtils.resourceToUri(R.mipmap.feedback_tx));
                    } else {
                        holder.avatarView.setImageURI(ImageUtils.urlToUri(UserManager.getInstance().getUser().getImgurl()));
                    }
                    holder.contentView.setBackgroundResource(R.mipmap.bg_umeng_user);
                    holder.contentView.setTextColor(getResources().getColor(R.color.umeng_fb_user_text));
                    holder.contentView.setPadding(DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 20),
                            DensityUtil.dp2px(context, 10));
                } else {// item_dev
                    holder.avatarView.setImageURI(ImageUtils.resourceToUri(R.mipmap.ic_launcher));
                    holder.contentView.setBackgroundResource(R.mipmap.bg_umeng_dev);
                    holder.contentView.setTextColor(getResources().getColor(R.color.white));
                    holder.contentView.setPadding(DensityUtil.dp2px(context, 20),
                            DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10),
                            DensityUtil.dp2px(context, 10));
                }
            }

            // The date is shown only on rows whose position is a multiple of 5 (0, 5, 10, …).
            // Visibility is set on every call so recycled rows don't keep an old state.
            int interval = 5;
            if (position % interval == 0) {
                holder.dateView.setVisibility(View.VISIBLE);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
            return convertView;
        }

        // ViewHolder模式加快显示
        private class ReplyViewHolder {
            TextView contentView;
            SimpleDraweeView avatarView;
            TextView dateView;
        }
    }

    // AsyncTask执行异步任务。
    private class UpdateUserInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            feedbackAgent.updateUserInfo();
            return null;
        }
    }
}
