/*
 * Edit text with a right-hand clear icon that shows only while the field has focus and holds text.
 * Focus changes and text changes both go through setClearIconVisible, which swaps the right
 * compound drawable and informs an optional listener. A tap released over the icon empties the
 * text.
 */
package com.torvofen.app.view.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.evdanix.tool_core.base.TextChangeListener;
import com.evdanix.tool_core.helper.ViewHelper;
import com.torvofen.app.R;

/**
 * 带一键删除功能的编辑框
 */

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextChangeListener {

    private Drawable clearDrawable;
    private OnClearIconVisibleListener visibleListener;
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        visibleListener = null;
        init();
    }

    private void init() {
        // Right compound drawable from the layout, or the default delete icon if none is set.
        clearDrawable = getCompoundDrawables()[2]; // 获取EditText右边的drawable
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.kjs_login_edit_delete_selector);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight()); // 设置删除图标的形状大小
        setClearIconVisible(false);
        setOnFocusChangeListener(this);

        ViewHelper.addTextChangeListener(this, this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextViewChanges(CharSequence s) {
        // Text changes made without focus, such as setText from code, leave the icon as it is.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
            // The listener has already been called by setClearIconVisible and is called again here
            // with the same value.
            if (visibleListener != null) {
                visibleListener.onVisibilityChanged(s.length() > 0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable deleteDrawable = getCompoundDrawables()[2];
            // A null right drawable means the icon is hidden, so the touch passes on unchanged.
            if (deleteDrawable == null) {
                return super.onTouchEvent(event);
            }
            // 如果触摸在删除按钮的范围，则清空原有内容
            boolean visibleTouch = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            // Only a release whose x lies in the icon's column, between the total right padding
            // edge and the plain padding edge, clears the text.
            if (visibleTouch) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCanVisibleListener(OnClearIconVisibleListener listener){
        this.visibleListener = listener;
    }

    /**
     * 是否显示清空图标
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);

        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(visible);
        }
    }

    /**
     * 获取清空图标是否展示的监听器
     */
    public interface OnClearIconVisibleListener {
        /**
         * Receives true when the icon is shown and false when it is hidden.
         */
        void onVisibilityChanged(boolean visible);
    }
}
