package com.evdanix.tool_core.base;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @desc 日志输出基类, 包含了默认tag, 规范日志的使用, 继承此类可以使用 v(), d(), i(), w(), e()
 */
public abstract class BaseLogActivity extends AppCompatActivity {
    /**
     * 当前类名称
     */
    protected String tag;

    /**
     * getSimpleName returns "" for anonymous classes, which then get the fixed "BaseLogActivity"
     * tag.
     */
    public BaseLogActivity() {
        String simpleName = getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            tag = "BaseLogActivity";
        } else {
            this.tag = simpleName;
        }
    }

    /**
     * Each subclass chooses where these log levels are written.
     */
    protected abstract void v(Object message);

    protected abstract void d(Object message);

    protected abstract void i(Object message);

    protected abstract void w(Object message);

    protected abstract void e(Object message);

}
