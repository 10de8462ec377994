/*
 * Subclass of RegisterActivity that fills the parent's view fields from the current layout and
 * connects the action-bar back area to onBackClick. During onCreate it makes its own
 * OnViewChangedNotifier the current one, so that registering itself as a listener lands on that
 * notifier. Each setContentView overload then calls the parent first and fires the notifier. That
 * runs onViewChanged, which looks up every view by id. These fields are not assigned here until a
 * setContentView call has run.
 */
package com.torvofen.app.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
    extends RegisterActivity
    implements HasViews, OnViewChangedListener
{

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets each caller pick the view type. A wrong cast in onViewChanged
        // fails with ClassCastException at the assignment, and an id missing from the layout
        // yields null.
        return (T) findViewById(id);
    }

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Registration must happen while viewNotifier is current and before
        // super.onCreate, so that a setContentView made during it finds this listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        registerCallbacks(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void registerCallbacks(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent call comes first so the inflated views exist when notifyViewChanged triggers
        // onViewChanged. All three overloads keep this order.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.register_et_mobile));
        getVerCodeView = ((TextView) hasViews.internalFindViewById(R.id.register_tv_getvercode));
        pwdEdit = ((EditText) hasViews.internalFindViewById(R.id.register_et_pwd));
        verCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.register_et_vercode));
        mobileErrorView = ((TextView) hasViews.internalFindViewById(R.id.register_tv_mobileerror));
        verCodeErrorView = ((TextView) hasViews.internalFindViewById(R.id.register_tv_vercodeerror));
        pwdErrorView = ((TextView) hasViews.internalFindViewById(R.id.register_tv_pwderror));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.register_bt_ok));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        agreementLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.register_ll_agreement));
        pwdToggleBox = ((CheckBox) hasViews.internalFindViewById(R.id.register_cb_pwdshowtype));
        // Only backLayout is null-checked. If the layout lacks action_bar_back, no click handler
        // is set, and the other missing views simply leave null fields.
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onBackClick(view);
                }

            }
            );
        }
    }

}
