/*
 * Subclass of PrefectInfoActivity that fills its view fields by id each time content is set and
 * attaches onBackClick to the back layout. During onCreate it makes its own OnViewChangedNotifier
 * the current one, so the listener registered in init_ lands on this activity's notifier, then
 * restores the previous one. Each setContentView overload notifies after the layout is in place,
 * which triggers onViewChanged.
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

public final class PrefectInfoActivity_
    extends PrefectInfoActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Unchecked cast of findViewById; the result is null when the id is not in the current layout.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Holds the listeners that are told about new content; this activity registers itself here in
     * init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ and super.onCreate so registration goes to this notifier; the
        // previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifying right after the layout is set means initViews can use titleView on its next
        // line.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Any id missing from the layout leaves its field null.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        mobileEdit = ((EditText) hasViews.internalFindViewById(R.id.prefect_et_mobile));
        getVerCodeView = ((TextView) hasViews.internalFindViewById(R.id.prefect_tv_getvercode));
        pwdEdit = ((EditText) hasViews.internalFindViewById(R.id.prefect_et_pwd));
        verCodeEdit = ((EditText) hasViews.internalFindViewById(R.id.prefect_et_vercode));
        mobileErrorView = ((TextView) hasViews.internalFindViewById(R.id.prefect_tv_mobileerror));
        verCodeErrorView = ((TextView) hasViews.internalFindViewById(R.id.prefect_tv_vercodeerror));
        pwdErrorView = ((TextView) hasViews.internalFindViewById(R.id.prefect_tv_pwderror));
        submitButton = ((Button) hasViews.internalFindViewById(R.id.prefect_bt_ok));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.bar_title));
        backLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.action_bar_back));
        agreementLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.prefect_ll_agreement));
        pwdToggleBox = ((CheckBox) hasViews.internalFindViewById(R.id.prefect_cb_pwdshowtype));
        // The back handler is attached only when the layout actually contains the back view.
        if (backLayout!= null) {
            backLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onBackClick(view);
                }

            }
            );
        }
    }

}
