/*
 * Binds one recorded-chat message to a list row. initView inflates the row layout and caches its
 * child views; refreshView then reads the VodChatMessageItem from getData and passes its text to
 * checkItemBindingData. That method chooses the text layout, an optional re_kou1 image and a
 * bubble background from an estimated line count, then sets the avatar through setHeadView. All
 * image loads go through imageLoad, which uses each ImageView's tag to avoid requesting the same
 * path twice into one view.
 */
package com.evdanix.living_sdk.living.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.LivingUtils;
import com.evdanix.living_sdk.living.chat.vod.VodChatMessageItem;
import com.evdanix.living_sdk.living.http.HttpAsyncUtil;
import com.evdanix.living_sdk.living.util.HeadViewMap;
import com.duiaextral.ImageLoader;
import com.gensee.view.MyTextViewEx;
import com.gensee.view.MyTextViewExDuia;
import com.gensee.view.xlistview.CircleImageView;

/**
 * 类介绍：视频聊天item
 */
public class VodChatHolder<T> extends BaseHolder<T> {
    private static final String TAG = "VodChatHolder";
    private CircleImageView mHeadView;
    private TextView mChatNameText, mChatTimeText;
    private MyTextViewExDuia mMyTextViewEx;
    private MyTextViewEx mMyTextViewConS;
    private ImageView mChatDeleteSysteContext;
    private RelativeLayout chat_listview_tex_context_ll;
    private VodChatMessageItem bean;
    private int space;
    private int lineCount, contentWidth, remainderWidth;
    private int displayWidth;
    private RelativeLayout rebj_re;
    private ImageView re_kou1;
    private Activity context;

    public VodChatHolder(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void refreshView() {
        // A null item or a null message leaves the row showing whatever it was last bound to. The
        // views used here are only assigned once initView has run.
        bean = (VodChatMessageItem) getData();
        if (bean != null) {
            mHeadView.setVisibility(View.VISIBLE);
            mChatNameText.setTextColor(context.getResources().getColor(R.color.white));
            mMyTextViewEx.setVisibility(View.VISIBLE);
            if (bean.getMsg() != null) {
                checkItemBindingData(bean.getMsg());
            }
        }
    }

    private void checkItemBindingData(String text) {
        displayWidth = LivingUtils.getWidth(context);
        space = 177;
        // The text column width is the screen width in pixels minus a fixed 177dp.
        contentWidth = displayWidth - LivingUtils.dip2px(context, space);
        // Places the text to the right of the name view and centres it vertically; both branches
        // below replace the margins set on the next line.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.chatnametext);
        lp.setMargins(LivingUtils.dip2px(context, 20f), 5, LivingUtils.dip2px(context, 15f), LivingUtils.dip2px(context, 5f));
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        // Text containing the liaotiankou string shows only "sender:" plus the re_kou1 image.
        // Which image loads depends on which of the two variant strings also appears; if neither
        // does, re_kou1 keeps whatever image it already had.
        if (text.contains(context.getResources().getString(R.string.liaotiankou))) {
            mMyTextViewEx.setRichText(bean.getSender() + ":", bean.getSender().length() + 1, true, false);
            re_kou1.setVisibility(View.VISIBLE);
            if (text.contains(context.getResources().getString(R.string.liaotiankou1)))
                imageLoad(context.getResources().getString(R.string.liaotiankou1_img), re_kou1, 0);
            else if (text.contains(context.getResources().getString(R.string.liaotiankou2)))
                imageLoad(context.getResources().getString(R.string.liaotiankou2_img), re_kou1, 0);
            // Screens at most 480px wide get 2dp top and bottom margins and wider ones 5dp; the
            // right margin is 0 in this branch.
            if (LivingUtils.getWidth(context) <= 480)
                lp.setMargins(LivingUtils.dip2px(context, 25f), LivingUtils.dip2px(context, 2f), LivingUtils.dip2px(context, 0f), LivingUtils.dip2px(context, 2f));
            else
                lp.setMargins(LivingUtils.dip2px(context, 25f), LivingUtils.dip2px(context, 5f), LivingUtils.dip2px(context, 0f), LivingUtils.dip2px(context, 5f));
            mMyTextViewEx.setLayoutParams(lp);
        } else {
            // Same vertical rule, but wide screens keep a 15dp right margin here.
            if (LivingUtils.getWidth(context) <= 480)
                lp.setMargins(LivingUtils.dip2px(context, 25f), LivingUtils.dip2px(context, 2f), LivingUtils.dip2px(context, 0f), LivingUtils.dip2px(context, 2f));
            else
                lp.setMargins(LivingUtils.dip2px(context, 25f), LivingUtils.dip2px(context, 5f), LivingUtils.dip2px(context, 15f), LivingUtils.dip2px(context, 5f));
            mMyTextViewEx.setLayoutParams(lp);
            // Welcome text is rewritten around the sender, with 5 passed where other calls pass
            // the prefix length, and the avatar is set to the system head image.
            if (text.contains(context.getResources().getString(R.string.liaotian_welcome))) {
                mMyTextViewEx.setRichText(
                        context.getResources().getString(R.string.liaotian_welcometxt) + "欢迎" + bean.getSender() + "加入", 5, true, true);
                String headu = context.getResources().getString(R.string.liaotiankou1_sys);
                imageLoad(headu, mHeadView, 0);
            } else {
                // Ordinary messages show "sender:text", passing the length of "sender:" as the
                // prefix length.
                mMyTextViewEx.setRichText(bean.getSender() + ":" + text, bean.getSender().length() + 1, false, false);
            }
            re_kou1.setVisibility(View.GONE);
        }

        // Estimates wrapped lines as the ceiling of the measured width over contentWidth. For
        // 950px of text in a 400px column, 950 / 400 = 2 with remainder 150, so lineCount becomes
        // 3.
        float length = mMyTextViewEx.getPaint()
                .measureText(bean.getSender() + text);
        lineCount = (int) length / contentWidth;
        remainderWidth = (int) length % contentWidth;
        if (remainderWidth > 0) {
            lineCount++;
        }

        // Badge text and wrapped text get the multi-line bubble, a single line gets the single
        // bubble, and empty text gets no background.
        if (text.contains(context.getResources().getString(R.string.liaotiankou))) {
            rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
        } else {
            if (lineCount > 1) {
                rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_duoren5);
            } else {
                if (text.length() == 0) {
                    rebj_re.setBackgroundResource(0);
                } else {
                    rebj_re.setBackgroundResource(R.drawable.duia_zb_liaotian_danren);
                }
            }
        }
        mHeadView.setVisibility(View.VISIBLE);
        // Empty text leaves the avatar as it was. The text is never null here because refreshView
        // checks it.
        if (text != null && !"".equals(text)) {

            // When the text contains headImg, a third space-separated token longer than 10
            // characters loses its first 9 characters and its last one, and the rest becomes the
            // avatar path. A 12-character token yields its characters 9 and 10. Every other shape
            // falls back to the sender's local avatar.
            String[] arr = text.split(" ");
            if (text.contains("headImg")) {
                if (arr.length >= 3) {
                    if (arr[2] != null && arr[2].length() > 10)
                        setHeadView(arr[2].substring(9, arr[2].length() - 1));
                    else {
                        setHeadView("");
                    }
                } else {
                    setHeadView("");
                }
            } else {
                setHeadView("");
            }
        }
    }

    /**
     * A remote avatar loads only when the network is up and a path was found. It is resolved
     * through HttpAsyncUtil.getFileUrl with headmoren as the placeholder; otherwise the image
     * HeadViewMap holds for the sender is shown.
     */
    private void setHeadView(String url) {
        if (LivingUtils.hasNetWorkConection(context)) {
            if (url != null && url.length() > 0) {
                imageLoad(HttpAsyncUtil.getFileUrl(url), mHeadView, R.drawable.headmoren);
            } else {
                ImageLoader.displayLocal(HeadViewMap.getInstence().getImage(bean.getSender()), mHeadView);
            }
        } else {
            ImageLoader.displayLocal(HeadViewMap.getInstence().getImage(bean.getSender()), mHeadView);
        }
    }

    @Override
    public View initView(Activity context) {
        View view = context.getLayoutInflater().inflate(
                R.layout.chat_listitem_layout, null);

        mHeadView = (CircleImageView) view.findViewById(R.id.touxiang);
        mChatNameText = (TextView) view.findViewById(R.id.chatnametext);
        mChatTimeText = (TextView) view.findViewById(R.id.chattimetext);
        mMyTextViewEx = (MyTextViewExDuia) view.findViewById(R.id.chatcontexttextview);
        mMyTextViewConS = (MyTextViewEx) view.findViewById(R.id.chat_listview_tex_context);

        mChatDeleteSysteContext = (ImageView) view.findViewById(R.id.chat_listview_bnt_delete_context);
        rebj_re = (RelativeLayout) view.findViewById(R.id.rebj_re);
        chat_listview_tex_context_ll = (RelativeLayout) view.findViewById(R.id.chat_listview_tex_context_ll);
        re_kou1 = (ImageView) view.findViewById(R.id.re_kou1);

        // The view is inflated without a parent, so the item width is set here: screen width minus
        // 100dp, with height wrapping the content.
        int width = LivingUtils.getWidth(context) - LivingUtils.dip2px(context, 100f);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    public static void imageLoad(String path, ImageView headview, int resid) {
        // Skips empty paths and paths equal to the view's tag, so rebinding a recycled row to the
        // same image does not restart the load. The tag is set before the load starts, so later
        // calls already see it. A resid of 0 selects the display call that takes no placeholder.
        if (!TextUtils.isEmpty(path) && !path.equals(headview.getTag())) {
            headview.setTag(path);
            if (resid == 0) {
                ImageLoader.display(path, headview);
            } else {
                ImageLoader.display(path, headview, resid);
            }
        }
    }
}
