/*
 * Login text field with a clear icon on its right and e-mail suffix completion. The icon shows
 * only while the field has focus and holds text, driven by the focus and text-change callbacks,
 * and a tap released over it empties the text. Completion filters on the part from the '@' onward
 * and, when a suggestion is picked, joins it to the typed user name.
 */
package com.torvofen.app.view.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.evdanix.tool_core.base.TextChangeListener;
import com.evdanix.tool_core.helper.ViewHelper;
import com.torvofen.app.R;

/**
 * 带一键删除和邮箱后缀补全功能的输入框
 */

public class AutoCompleteLoginView extends AppCompatAutoCompleteTextView
        implements View.OnFocusChangeListener, TextChangeListener {
    private Drawable clearDrawable;
    private boolean hasFocus;

    private OnClearIconVisibleListener visibleListener = null;

    public interface OnClearIconVisibleListener {
        void onVisibilityChanged(boolean visible);
    }

    public AutoCompleteLoginView(Context context) {
        this(context, null);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Index 2 is the right-hand compound drawable; a drawable set in the layout takes priority
        // over the default resource.
        clearDrawable = getCompoundDrawables()[2]; // 获取EditText右边的drawable
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.kjs_login_edit_delete_selector);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here;
        // without them the icon would have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight()); // 设置删除图标的形状大小
        // Hidden at start, while the field keeps the drawable so it can be shown again later.
        setClearIconVisible(false);

        setOnFocusChangeListener(this);

        ViewHelper.addTextChangeListener(this, this);

        // A threshold of 1 lets suggestions appear after a single character.
        setThreshold(1);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
            String s = getText().toString();

        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextViewChanges(CharSequence s) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable deleteDrawable = getCompoundDrawables()[2];
            // When the icon is hidden the right drawable is null, and the touch passes on
            // unchanged.
            if (deleteDrawable == null) {
                return super.onTouchEvent(event);
            }
            // 如果触摸在删除按钮的范围，则清空原有内容
            boolean visibleTouch = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            // The tap counts only if x falls between the inner edge of the total right padding and
            // the plain right padding, which is the icon's column.
            if (visibleTouch) {
                this.setText("");
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Nothing is filtered until an '@' is typed; "tom@ex" filters with "@ex", so suggestions
        // are matched against the suffix only.
        String filter = text.toString();
        int i = filter.indexOf("@");
        if (i != -1) {
            super.performFiltering(filter.substring(i), keyCode);
        }
    }

    @Override
    protected void replaceText(CharSequence text) {
        String mail = getText().toString();
        // Text that already contains ".com" is kept as typed, and the picked suggestion is
        // dropped.
        if (mail.contains(".com")) {
            // 如果已有邮箱地址，就不需要补全
            super.replaceText(mail);
        } else {
            int i = mail.indexOf("@");
            // 如果输入框中没有@，那么就全部补全
            if (i == -1) {
                mail = mail + text;
                super.replaceText(mail);
            } else {
                // 如果有了用户名@，那么就只补全邮箱后缀名
                String username = mail.substring(0, i); // 获取的是用户名@之前的用户名字段
                super.replaceText(username + text);
            }
        }
    }

    public void setCanVisibleListener(OnClearIconVisibleListener listener){
        this.visibleListener = listener;
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);

        // The listener is told on every call, including repeats of the same state.
        if (visibleListener != null) {
            visibleListener.onVisibilityChanged(visible);
        }
    }
}
