/*
 * Title bar built in code. init adds three children to the FrameLayout, each placed by layout
 * gravity: a hidden left ImageView, a single-line centered title TextView and a single-line right
 * TextView. Setters change one child and return this. The pairs setTitle/setMiddleTv,
 * setLeftIcon/setLeftImageView and setRightText/setRightTv are aliases that lead into one
 * implementation, turning an ActionClickListener into a ClickListener by method reference. Every
 * constructor calls init, so setters can run right after construction.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 标题栏: 左边一个图标, 中间标题, 右边一个文字按钮。设置方法都返回自身, 可以连着调用。
 * 颜色参数都是颜色资源 id, 字号单位 sp, 宽高和边距单位 dp。
 */
public class TitleView extends FrameLayout {

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Has the same single method as ClickListener; methods that take it convert it with
     * listener::onClick.
     */
    public interface ActionClickListener {
        void onClick(View v);
    }

    private ImageView leftImageView;
    private TextView middleTextView;
    private TextView rightTextView;

    public TitleView(Context context) {
        super(context);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        leftImageView = new ImageView(context);
        leftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Stays hidden until setLeftIcon gives it an image.
        leftImageView.setVisibility(GONE);
        // Defaults to 40dp wide and full height with no margin; setLeftImage later replaces the
        // size and adds a 16dp start margin.
        LayoutParams leftParams = new LayoutParams(dp(40), LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL);
        addView(leftImageView, leftParams);

        middleTextView = new TextView(context);
        middleTextView.setSingleLine(true);
        // Centered on the full width of the bar, whatever the sizes of the side views.
        addView(middleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightTextView = new TextView(context);
        rightTextView.setSingleLine(true);
        rightTextView.setGravity(Gravity.CENTER);
        // Full height, so the tap area spans the bar's height, while setGravity keeps the text
        // vertically centered.
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private int dp(int value) {
        // The cast truncates toward zero: 40dp at density 2.625 gives 105.0, which becomes 105,
        // and 15dp at density 1.5 gives 22.5, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TitleView setBgColor(int colorRes) {
        // colorRes must be a resource id, not a color int; ContextCompat.getColor throws
        // Resources.NotFoundException for an unknown id.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleView setTitle(String title, int colorRes) {
        middleTextView.setText(title);
        middleTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleView setMiddleTv(String title, int colorRes) {
        return setTitle(title, colorRes);
    }

    public TitleView setTitleText(String title, int textSizeSp, int colorRes) {
        // The unit is sp, so the title size follows the system font scale.
        middleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return setTitle(title, colorRes);
    }

    public TitleView setMiddleTitle(String title, int textSizeSp, int colorRes) {
        return setTitleText(title, textSizeSp, colorRes);
    }

    public TitleView setLeftIcon(int drawableRes, final ClickListener listener) {
        leftImageView.setImageResource(drawableRes);
        leftImageView.setVisibility(VISIBLE);
        // Wraps the interface in a View.OnClickListener by method reference; passing null clears
        // the click handler.
        leftImageView.setOnClickListener(listener == null ? null : listener::onClick);
        return this;
    }

    public TitleView setLeftImageView(int drawableRes, final ActionClickListener listener) {
        // Keeps null as null, so setLeftIcon clears the handler instead of wrapping a null
        // listener.
        return setLeftIcon(drawableRes, listener == null ? null : listener::onClick);
    }

    /**
     * @param widthDp 图标宽度, dp
     * @param heightDp 图标高度, dp
     */
    public TitleView setLeftImage(int drawableRes, int widthDp, int heightDp, final ClickListener listener) {
        setLeftIcon(drawableRes, listener);
        // This cast relies on init having added the view with FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) leftImageView.getLayoutParams();
        params.width = dp(widthDp);
        params.height = dp(heightDp);
        // The fixed 16dp start margin is applied only by this sized variant.
        params.setMarginStart(dp(16));
        // Setting the params again is what triggers a new layout with the edited size and margin.
        leftImageView.setLayoutParams(params);
        return this;
    }

    public TitleView setLeftImageView(int drawableRes, int widthDp, int heightDp, final ClickListener listener) {
        return setLeftImage(drawableRes, widthDp, heightDp, listener);
    }

    /**
     * @param textSizeSp 字号, sp
     * @param marginEndDp 距右边的距离, dp
     */
    public TitleView setRightText(String text, int colorRes, int textSizeSp, int marginEndDp, final ClickListener listener) {
        rightTextView.setText(text);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        LayoutParams params = (LayoutParams) rightTextView.getLayoutParams();
        // Only the end margin is set; for example, marginEndDp 12 at density 3 gives 36 px.
        params.setMarginEnd(dp(marginEndDp));
        rightTextView.setLayoutParams(params);
        // Passing null clears the handler; the text itself stays visible whether or not a listener
        // is set.
        rightTextView.setOnClickListener(listener == null ? null : listener::onClick);
        return this;
    }

    public TitleView setRightTv(String text, int colorRes, int textSizeSp, int marginEndDp, final ActionClickListener listener) {
        return setRightText(text, colorRes, textSizeSp, marginEndDp, listener == null ? null : listener::onClick);
    }

    public String getRightTvStr() {
        // Returns "" rather than null when no text has been set, because a TextView's text starts
        // out empty.
        return rightTextView.getText().toString();
    }

    public void setRightTvStr(String text) {
        // Changes only the text; the color, size, margin and click handler set by setRightText
        // stay as they were.
        rightTextView.setText(text);
    }
}
