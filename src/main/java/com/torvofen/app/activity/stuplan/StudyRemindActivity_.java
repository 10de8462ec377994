package com.torvofen.app.activity.stuplan;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.a.b_2;

/**
 * This subclass binds the six view fields after any setContentView call. Before that, they are
 * null.
 */
public final class StudyRemindActivity_ extends StudyRemindActivity
    implements org.androidannotations.api.a.a_2,
    b_2 {


  private final org.androidannotations.api.a.c_2 onViewChangedNotifier_ = new org.androidannotations.api.a.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned here is handed back after super.onCreate, so this activity's notifier is
    // installed only for that call.
    org.androidannotations.api.a.c_2 previousNotifier = org.androidannotations.api.a.c_2.a(onViewChangedNotifier_);
    injectExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.a.c_2.a(previousNotifier);
  }

  private void injectExtras(Bundle savedInstanceState) {
    org.androidannotations.api.a.c_2.a((b_2) this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fields are bound before this returns, because initViews calls titleView.setText right after
    // setContentView.
    onViewChangedNotifier_.a((org.androidannotations.api.a.a_2) this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.a((org.androidannotations.api.a.a_2) this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.a((org.androidannotations.api.a.a_2) this);
  }

  @Override
  public void a(org.androidannotations.api.a.a_2 callback) {
    // Each field is looked up by id. A field stays null if the layout has no view with that id.
    this.titleView = ((TextView) callback.findViewById(R.id.bar_title));
    this.backLayout = ((LinearLayout) callback.findViewById(R.id.action_bar_back));
    this.remindLayout = ((RelativeLayout) callback.findViewById(R.id.rl_stu_remind));
    this.timeLayout = ((RelativeLayout) callback.findViewById(R.id.rl_choice_remind_time));
    this.remindCheckBox = ((CheckBox) callback.findViewById(R.id.cb_stu_remind));
    this.timeText = ((TextView) callback.findViewById(R.id.tv_remind_time));
  }

}
