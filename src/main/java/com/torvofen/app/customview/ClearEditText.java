/*
 * Edit text with a clear icon in the right compound drawable slot. The icon is shown only while
 * the field has focus and holds text, and a touch released over it empties the field. initialize
 * stores the existing right drawable, or a default one, and registers this object as its own focus
 * listener and text watcher. onFocusChange and onTextChanged then toggle the icon, and
 * onTouchEvent detects taps on it.
 */
package com.torvofen.app.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torvofen.app.R;
import com.evdanix.video.utils.DensityUtil;

/**
 * 带清除按钮的文本框控件
 */

public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * 输入框右边图片
     */
    private Drawable clearDrawable;
    /**
     * 输入框的焦点是否存在
     */
    private boolean hasFocus;
    private Context context;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs,android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        initialize();
    }

    private void initialize() {
        /**
         * 获取输入框上右边显示的图片
         */
        clearDrawable = getCompoundDrawables()[2];
        /**
         * 如果右边没有图片，使用默认的删除按钮图片
         */
        if (clearDrawable == null) {
            clearDrawable = getResources()
                    .getDrawable(R.drawable.delete_selector);
        }
        // setCompoundDrawables uses these bounds as given, so the icon is drawn 18 dp square
        // whatever its intrinsic size.
        clearDrawable.setBounds(0, 0, DensityUtil.dp2px(context,18), DensityUtil.dp2px(context,18));
        // 默认隐藏清除图标
        setClearIconVisible(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 因为想让右侧图片在输入框有焦点的时候才显示，所以定义了此方法
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The other three drawables are kept; only the right slot is swapped between the stored
        // icon and null.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /***
     * @Override 每次焦点改变，都判断是否显示 *
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }


    /***
     * ** @Override 输入框文本改变，都判断是否显示 ***
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While the field is unfocused the icon stays hidden, so text changes then do not show it.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /***
     * ** @Override 点击删除图标并且抬手的时候，清除输入框里面的所有内容 ***
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon occupies the band between width - totalPaddingRight and width -
                // paddingRight. For example, width 300, paddingRight 10 and totalPaddingRight 64
                // accept x strictly between 236 and 290.
                boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < (getWidth() - getPaddingRight()));
                if (isInnerWidth) {
                    setText("");
                }
            }
        }
        // The event still goes to EditText, so cursor placement and other touch handling run after
        // a clear.
        return super.onTouchEvent(event);
    }
}
