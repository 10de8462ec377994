/*
 * Chat screen built on ChatActivity that slides the chat panel down while the soft keyboard is
 * closed and back to the top while it is open. Keyboard state lives as the string "open" or
 * "close" under "open_keybroad" via SpHelper; the keyboard listener writes it and closeChat reads
 * it. One LayoutParams object, made in initViews, is handed to onKeyboardOpened and
 * onKeyboardClosed, which both mutate it and apply it to titleLayout. Taps on the root layout or
 * top bar, and the Back key, all go through closeChat.
 */
package com.evdanix.xn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.xiaoneng.activity.ChatActivity;

import com.xiaoneng.xnchatui.R;

public class XNActivity extends ChatActivity {
    private RelativeLayout topBar;       // 隐藏的顶部bar
    private InputMethodLayout inputMethodLayout;  // 监听键盘弹出和关闭状态

    private FrameLayout leaveLayout;    // 是否在排队或者离职
    private EditText messageInput;

    /**
     * Top offset of the chat panel while the keyboard is closed; read from "margintop", or 280dp
     * when that key is unset.
     */
    private int marginTop = 0;

    private int h_screen;
    private ListView chatListView;
    private RelativeLayout titleLayout;
    private int statusBarHeight;
    /**
     * Set in onCreate and compared against clickTime in closeChat to block closing for the first
     * 5000 ms.
     */
    private long startTime;
    private long clickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime= System.currentTimeMillis();
        initViews();
    }

    public void initViews() {
        h_screen = ChatWindowUtils.getScreenHeight(this);
        statusBarHeight=ChatWindowUtils.getStatusBarHeight(this);
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top);
        leaveLayout = (FrameLayout) findViewById(R.id.leave_sf);
        chatListView = (ListView) findViewById(R.id.chatListView);
        messageInput = (EditText) findViewById(R.id.et_sendmessage);
        ChatWindowUtils.setupInput(messageInput);
        // This single params object fills its parent above the input row and is reused by both
        // keyboard handlers, so each margin change overwrites the last.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.rl_input);
        inputMethodLayout = (InputMethodLayout) findViewById(R.id.root_layout);

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = getSharedPreferences("xnsetting", 0);
        String bgurl = sharedPreferences.getString("bgurl", "");
        // An empty or missing "bgurl" leaves the list background untouched.
        if (!bgurl.equals("")) {
            new com.g.a.a.a_2(this).a(chatListView, bgurl);
        }
        inputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // Only states -2 and -3 are handled; any other value is ignored.
                switch (state) {
                    case -2: // 软键盘退出
                        // Skips the relayout when the flag already says closed; a missing flag
                        // reads as "close".
                        if (!"close".equals(SpHelper.getString(XNActivity.this, "open_keybroad", "close"))) {
                            onKeyboardClosed(params);
                        }
                        break;
                    case -3: // 软键盘初始化的时候将聊天内容拉到下面
                        scrollToLast();
                        // At first launch no flag is stored, so the default "close" sends us to
                        // onKeyboardOpened, which then stores "open".
                        if ("open".equals(SpHelper.getString(XNActivity.this, "open_keybroad", "close"))) {
                            // 键盘标记为打开时，按需恢复关闭后的布局
                            if (!ChatWindowUtils.isSoftInputActive(XNActivity.this)) {
                                onKeyboardClosed(params);
                            }
                        } else {
                            onKeyboardOpened(params);
                        }
                        break;
                }
            }
        });

        //键盘区域外频闭聊天
        inputMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChat();
            }
        });

        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChat();
            }
        });
        //聊天区域长按屏蔽掉
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    private void onKeyboardOpened(final RelativeLayout.LayoutParams lp) {
        // Stored before any layout work so closeChat sees the keyboard as open straight away.
        SpHelper.putString(XNActivity.this, "open_keybroad", "open");

        lp.setMargins(0, 0, 0, 0);
        titleLayout.setLayoutParams(lp);

        // The thread only posts back to the UI thread, so the scroll and margin reset run after
        // the UI work already queued.
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrollToLast();
                        lp.setMargins(0, 0, 0, 0);
                        titleLayout.setLayoutParams(lp);
                    }
                });
            }
        });
        t.start();
    }

    private void onKeyboardClosed(final RelativeLayout.LayoutParams lp) {
        SharedPreferences sharedPreferences = getSharedPreferences("xnsetting", 0);
        marginTop = sharedPreferences.getInt("margintop", -1);
        // -1 marks "margintop" as unset.
        if (marginTop == -1) {
            marginTop = ChatWindowUtils.dp2px(this, 280.0F);
        }
        SpHelper.putString(XNActivity.this, "open_keybroad", "close");

        lp.setMargins(0, marginTop, 0, 0);
        titleLayout.setLayoutParams(lp);

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                final int h_title = titleLayout.getHeight();
                final int min_h_title =ChatWindowUtils.dp2px(XNActivity.this,60.0F);
                // Example: h_screen 2000, statusBarHeight 80 and min_h_title 180 give a limit of
                // 2000-80-100-180 = 1640, so only a title taller than 1640 px gets the margin
                // re-applied.
                if (h_title > h_screen - statusBarHeight - 100 - min_h_title) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lp.setMargins(0, marginTop, 0, 0);
                            titleLayout.setLayoutParams(lp);
                        }
                    });
                }
            }
        });
        t.start();
    }

    private void scrollToLast() {
        try {
            int orderItemCount = chatListView.getCount();
            // An empty list has no last row, so nothing is selected.
            if (orderItemCount > 0) {
                chatListView.setSelection(orderItemCount - 1);
            }
        } catch (Exception e) {
            // Any exception from the list is caught and handed on as text, so scrolling never
            // stops the caller.
            com.g.a.a.d.b_2.b("e:" + e);
        }
    }

    public void closeChat() {
        // While the keyboard is open, the first close request only hides it and the screen stays.
        if ("open".equals(SpHelper.getString(XNActivity.this, "open_keybroad", "close"))) {
            ChatWindowUtils.hideSoftInput(this);
        } else {
            if (leaveLayout.getVisibility() == View.VISIBLE) {
                //排队或者离开工号时候5秒不可点击
                clickTime = System.currentTimeMillis();
                // Example: created at 1000, tapped at 4000 gives 3000 < 5000, so the toast shows;
                // a tap at 7000 closes.
                if (clickTime - startTime < 5000) {
                    Toast.makeText(this, "正在连接，请稍等...", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                    // Called right after finish so the exit uses these animations.
                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            } else {
                finish();
                overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            closeChat();
            // Returning true consumes Back so the default handling does not also finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
