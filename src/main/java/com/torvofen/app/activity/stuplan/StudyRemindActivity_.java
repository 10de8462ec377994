/*
 * Subclass of StudyRemindActivity that fills its six view fields by id each time a content view is
 * set. In onCreate it installs its own OnViewChangedNotifier, registers this activity on it, runs
 * the base onCreate, and then restores the previous notifier. Each setContentView overload calls
 * notifyViewChanged, which runs onViewChanged, so titleView is already bound when initViews sets
 * the title.
 */
package com.torvofen.app.activity.stuplan;

import org.androidannotations.api.view.HasViews;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudyRemindActivity_ extends StudyRemindActivity
    implements HasViews,
    OnViewChangedListener {

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast gives back whatever view has this id; a mismatched type fails with
        // ClassCastException at the caller's cast.
        return (T) findViewById(id);
    }


  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap surrounds super.onCreate so the base class's setContentView reaches this instance's
    // notifier.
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
    // A missing id leaves its field null, because findViewById returns null.
    this.titleView = ((TextView) callback.internalFindViewById(R.id.bar_title));
    this.backLayout = ((LinearLayout) callback.internalFindViewById(R.id.action_bar_back));
    this.remindLayout = ((RelativeLayout) callback.internalFindViewById(R.id.rl_stu_remind));
    this.timeLayout = ((RelativeLayout) callback.internalFindViewById(R.id.rl_choice_remind_time));
    this.remindCheckBox = ((CheckBox) callback.internalFindViewById(R.id.cb_stu_remind));
    this.timeText = ((TextView) callback.internalFindViewById(R.id.tv_remind_time));
  }

}
