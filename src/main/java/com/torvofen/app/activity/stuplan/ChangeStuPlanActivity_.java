/*
 * Subclass of ChangeStuPlanActivity that fills its four view fields by id whenever a content view
 * is set. During onCreate, this instance's OnViewChangedNotifier is made the current one, so
 * registerOnViewChangedListener attaches the activity to it; the previous notifier is restored
 * afterwards. Each setContentView overload then calls notifyViewChanged, which leads to
 * onViewChanged.
 */
package com.torvofen.app.activity.stuplan;

import org.androidannotations.api.view.HasViews;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeStuPlanActivity_ extends ChangeStuPlanActivity
    implements HasViews,
    OnViewChangedListener {

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }


  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap has to surround both the registration and super.onCreate, so that the base class's
    // setContentView reaches this instance's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  private void injectExtras(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public void onViewChanged(HasViews callback) {
    // Each id has to exist in the layout that was set; findViewById returns null for a missing id,
    // and that field stays null.
    this.titleView = ((TextView) callback.internalFindViewById(R.id.bar_title));
    this.backLayout = ((LinearLayout) callback.internalFindViewById(R.id.action_bar_back));
    this.planRecyclerView = ((RecyclerView) callback.internalFindViewById(R.id.rv_stu_plan));
    this.addButton = ((Button) callback.internalFindViewById(R.id.btn_add));
  }

}
