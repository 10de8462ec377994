/*
 * Activity base that builds a presenter for itself and destroys it along with the activity.
 */
package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.DActivity;

import mvp.MvpView;
import mvp.MvpPresenter;

public abstract class MvpActivity <P extends MvpPresenter> extends DActivity implements MvpView {
    protected P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so that the setup hooks it triggers can already use the
        // presenter.
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Presenter shutdown comes before the base class cleanup.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public abstract void onClick(View v);
    protected abstract P createPresenter(MvpView view);


}
