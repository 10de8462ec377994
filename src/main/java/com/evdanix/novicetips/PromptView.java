/*
 * A guide bubble that inflates a layout, shows the arrow for one of four corners, text, an
 * optional close icon and a rounded background, all configured from XML attributes. Whether it
 * starts visible is read from NoviceTipsPrefs under the key PROMPTVIEW plus tagId, which defaults
 * to true. Tapping the text either calls the click listener, or hides the bubble and saves false
 * so it stays hidden later. hide only changes visibility, hideAndSave also persists the flag, and
 * show ignores the saved flag.
 */
package com.evdanix.novicetips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import q5.NoviceTipsPrefs;
import q5.ViewUtils;

/**
 * 新手引导View
 */

public class PromptView extends RelativeLayout {


    TextView contentText;//显示内容
    /**
     * Prefix of the preference key. A view with no tagId attribute uses tagId -1 and the key
     * "PromptView_-1", so all such views share one saved flag.
     */
    public static final String PROMPTVIEW = "PromptView_";


    /**
     * Inner layout whose visibility drives show, hide and isShown, not this view's own visibility.
     */
    private RelativeLayout container;


    /**
     * 点击回调
     */
    public interface ClickListener {
        public void click();
    }

    private int tagId = -1;
    /**
     * -1 means the arrow keeps the margin from the layout file; any other value replaces that
     * margin in pixels.
     */
    private int padSize = -1;
    private Context context;
    private String text;
    /**
     * Defaults to 0 when the attribute is absent; 0 or any value outside 1 to 4 shows no arrow and
     * changes no margin.
     */
    private int arrowDirection;//箭头所在的方向  1：左上   2：右上  3：左下  4：右下
    public PromptView.ClickListener clickListener;//点击事件
    /**
     * Colors are hex strings without the leading '#'; "" means the layout's default is kept.
     */
    private String bgColor = "";//背景色
    private String tvColor = "";//字体色
    private boolean showClose = true;//显示叉叉

    public PromptView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;

        TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.PromptView);

        tagId = a.getInteger(R.styleable.PromptView_tagId, -1);
        padSize = a.getDimensionPixelOffset(R.styleable.PromptView_pad_size, -1);
        text = a.getString(R.styleable.PromptView_text);
        arrowDirection = a.getInteger(R.styleable.PromptView_arrow_direction, 0);
        bgColor = a.getString(R.styleable.PromptView_bg_color);
        tvColor = a.getString(R.styleable.PromptView_tv_color);
        showClose = a.getBoolean(R.styleable.PromptView_show_close, true);
        // A value ViewUtils.isNotEmpty rejects, including an absent attribute, is stored as "", so
        // the later color checks skip it.
        if (!ViewUtils.isNotEmpty(bgColor)) {
            bgColor = "";
        }
        if (!ViewUtils.isNotEmpty(tvColor)) {
            tvColor = "";
        }

        // Must run last because initView reads every field set above.
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then attached by addView at the end of this method.
        View view = layoutInflater.inflate(R.layout.promptview, null);
        ImageView img_top_left = (ImageView) view.findViewById(R.id.img_top_left);
        ImageView img_top_right = (ImageView) view.findViewById(R.id.img_top_right);
        ImageView img_bottom_left = (ImageView) view.findViewById(R.id.img_bottom_left);
        ImageView img_bottom_right = (ImageView) view.findViewById(R.id.img_bottom_right);
        // Only the arrow that matches arrowDirection is made visible here.
        switch (arrowDirection) {
            case 1:
                img_top_left.setVisibility(VISIBLE);
                break;
            case 2:
                img_top_right.setVisibility(VISIBLE);
                break;
            case 3:
                img_bottom_left.setVisibility(VISIBLE);
                break;
            case 4:
                img_bottom_right.setVisibility(VISIBLE);
                break;
        }
        contentText = (TextView) view.findViewById(R.id.tv_content);
        contentText.setText(text);
        if (ViewUtils.isNotEmpty(tvColor)) {
            // "#" is prepended, so "FF5500" becomes "#FF5500". A string Color.parseColor cannot
            // read throws IllegalArgumentException from the constructor.
            contentText.setTextColor(Color.parseColor("#" + tvColor));
        }
        if (showClose) {
            Drawable drawable = getResources().getDrawable(R.drawable.v3_0_white_error);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//这一步必须要做,否则不会显示.
            // The close icon is a compound drawable of the text view, so tapping it fires the same
            // click handler as the text.
            contentText.setCompoundDrawables(null, null, drawable, null);
        }
        RelativeLayout rl_content = view.findViewById(R.id.rl_content);


        Drawable drawable = ViewUtils.createShapeDrawable(ViewUtils.dp2px(context, 5.0F), 0, bgColor, bgColor, 255);


        rl_content.setBackgroundDrawable(drawable);
        container = view.findViewById(R.id.rl_layout);
        // A tip that was never dismissed has no stored value, so the default true shows it.
        if (NoviceTipsPrefs.getBoolean(context, PROMPTVIEW + tagId, true)) {
            container.setVisibility(VISIBLE);
        } else {
            container.setVisibility(GONE);
        }

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener is set it replaces the default dismissal: nothing is hidden or
                // saved unless the listener calls hideAndSave itself.
                if (clickListener != null) {
                    clickListener.click();
                } else {
                    container.setVisibility(View.GONE);
                    NoviceTipsPrefs.putBoolean(context, PROMPTVIEW + tagId, false);
                }
            }
        });
        // Moves the visible arrow along its edge. Directions 1 and 3 set the left margin, 2 and 4
        // set the right margin. The params are changed in place and apply on the layout pass after
        // addView.
        switch (arrowDirection) {
            case 1:
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_top_left.getLayoutParams();
                lp1.leftMargin = padSize == -1 ? lp1.leftMargin : padSize;
                break;
            case 2:
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_top_right.getLayoutParams();
                lp2.rightMargin = padSize == -1 ? lp2.rightMargin : padSize;
                break;
            case 3:
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) img_bottom_left.getLayoutParams();
                lp3.leftMargin = padSize == -1 ? lp3.leftMargin : padSize;
                break;
            case 4:
                RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) img_bottom_right.getLayoutParams();
                lp4.rightMargin = padSize == -1 ? lp4.rightMargin : padSize;
                break;
        }

        addView(view);
    }

    /**
     * Lays out again, then redraws directly on the main thread or posts the redraw from any other
     * thread.
     */
    private void refreshView() {
        requestLayout();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Hides only for now; shouldShow still returns true afterwards.
     */
    public void hide() {
        container.setVisibility(GONE);
        refreshView();
    }

    public void hideAndSave() {
        container.setVisibility(GONE);
        NoviceTipsPrefs.putBoolean(context, PROMPTVIEW + tagId, false);
        refreshView();
    }

    /**
     * 是否还可弹出
     */
    public boolean shouldShow() {
        // Same key and default as the constructor, so this is true until the tip is dismissed by a
        // tap or by hideAndSave.
        return NoviceTipsPrefs.getBoolean(context, PROMPTVIEW + tagId, true);
    }

    public void show() {
        // Shows the bubble even if it was saved as dismissed.
        container.setVisibility(VISIBLE);
        refreshView();
    }

    /**
     * 是否显示
     *
     * @return true  显示
     * false  隐藏
     */
    @Override
    public boolean isShown() {
        // Overrides View.isShown and reports only the inner container's visibility, without
        // checking ancestors or attachment.
        return container != null && container.getVisibility() == VISIBLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 幕布的点击事件监听
     *
     * @param clickListener
     */
    public void setClickListener(PromptView.ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
