/*
 * Full-screen chat variant of ChatActivity that shows a styled top bar and keeps the chat panel
 * fixed between that bar and the input row. initViews reads colors, icons and visibility flags
 * from the private "xnsetting" preferences, hides the other top bar and applies a single
 * zero-margin layout once. It keeps no keyboard-state flag: the finish area and the Back key both
 * go through closeChat, which hides the keyboard and finishes at once.
 */
package com.evdanix.xn;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xiaoneng.activity.ChatActivity;

import com.xiaoneng.xnchatui.R;

public class XNFullActivity extends ChatActivity {

    // 用户名在bar中的显示名
    private TextView usernameText;

    // 隐藏的顶部bar|替代显示的顶部bar
    private RelativeLayout hiddenTopBar, topLayout;

    // 监听键盘弹出和关闭状态
    private InputMethodLayout inputMethodLayout;

    private RelativeLayout finishLayout;
    private ImageView finishImage, overImage;
    private TextView finishText;

    private int h_screen;
    private ListView chatListView;
    private RelativeLayout titleLayout;
    private int statusBarHeight;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        initViews();
    }

    public void initViews() {
        h_screen = ChatWindowUtils.getScreenHeight(this);
        statusBarHeight = ChatWindowUtils.getStatusBarHeight(this);
        inputMethodLayout = (InputMethodLayout) findViewById(R.id.root_layout);
        topLayout = (RelativeLayout) findViewById(R.id.sdk_chat_top);
        hiddenTopBar = (RelativeLayout) findViewById(R.id.top_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_top);
        chatListView = (ListView) findViewById(R.id.chatListView);
        usernameText = (TextView) findViewById(R.id.tv_chat_username);
        finishImage = (ImageView) findViewById(R.id.sdk_chat_finsh);
        overImage = (ImageView) findViewById(R.id.over_chat);
        finishText = (TextView) findViewById(R.id.sdk_chat_finsh_txt);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);

        // The styled bar replaces the plain one, so exactly one of the two is shown.
        topLayout.setVisibility(View.VISIBLE);
        hiddenTopBar.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = getSharedPreferences("xnsetting", 0);
        // Defaults are opaque black for the bar and opaque white for the title when no color is
        // stored.
        topLayout.setBackgroundColor(sharedPreferences.getInt("barlayoutcolor", 0xff000000));
        usernameText.setTextColor(sharedPreferences.getInt("bartitlecolor", 0xffffffff));

        sharedPreferences.getInt("barbackimg", R.drawable.xn_topreturn);
        // The stored int is used directly as a drawable resource id, falling back to xn_topreturn.
        finishImage.setImageResource(sharedPreferences.getInt("barbackimg", R.drawable.xn_topreturn));
        overImage.setImageResource(sharedPreferences.getInt("baroverimg", R.drawable.over));
        finishText.setTextColor(sharedPreferences.getInt("bartitlecolor", 0xffffffff));

        // The finish text stays hidden unless "bbtvisible" is set, while the over image shows
        // unless "baroverimgvisible" is false.
        boolean bbtvis = sharedPreferences.getBoolean("bbtvisible", false);
        if (bbtvis) {
            finishText.setVisibility(View.VISIBLE);
        } else {
            finishText.setVisibility(View.GONE);
        }
        boolean baroverimgvisible = sharedPreferences.getBoolean("baroverimgvisible", true);
        if (baroverimgvisible) {
            overImage.setVisibility(View.VISIBLE);
        } else {
            overImage.setVisibility(View.GONE);
        }

        // The whole finish area is the tap target, not just the icon or text.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeChat();
            }
        });
        // With rules ABOVE rl_input and BELOW sdk_chat_top, the panel fills exactly the space
        // between the top bar and the input row.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ABOVE, R.id.rl_input);
        params.addRule(RelativeLayout.BELOW, R.id.sdk_chat_top);
        // Applied once here; nothing later changes these params.
        applyChatLayout(params);
        // Fixed ARGB colors, set regardless of any stored preference.
        inputMethodLayout.setBackgroundColor(0xfff3f3f7);
        chatListView.setBackgroundColor(0xfff0f0f0);

        //聊天区域长按屏蔽掉
        chatListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return true;
            }
        });
    }

    /**
     * Clears margins, applies the params to titleLayout, then jumps the list to its last row.
     */
    private void applyChatLayout(RelativeLayout.LayoutParams lp) {
        lp.setMargins(0, 0, 0, 0);
        titleLayout.setLayoutParams(lp);
        scrollToLast();
    }

    private void scrollToLast() {
        try {
            int orderItemCount = chatListView.getCount();
            // An empty list has no last row, so nothing is selected.
            if (orderItemCount > 0) {
                chatListView.setSelection(orderItemCount - 1);
            }
        } catch (Exception e) {
            // Any exception from the list is caught and handed on as text, so setup never fails on
            // it.
            com.g.a.a.d.b_2.b("e:" + e);
        }
    }

    private void closeChat() {
        // Hides the keyboard and finishes in one step, with no delay check and no custom
        // transition.
        ChatWindowUtils.hideSoftInput(this);
        finish();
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
