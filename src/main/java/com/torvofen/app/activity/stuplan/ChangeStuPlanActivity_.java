package com.torvofen.app.activity.stuplan;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

import org.androidannotations.api.a.b_2;

/**
 * This subclass fills the view fields each time a layout is set. Until setContentView runs, every
 * view field is null.
 */
public final class ChangeStuPlanActivity_ extends ChangeStuPlanActivity
    implements org.androidannotations.api.a.a_2,
    b_2 {


  private final org.androidannotations.api.a.c_2 onViewChangedNotifier_ = new org.androidannotations.api.a.c_2();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned here is handed back after super.onCreate, so the notifier on this field
    // is installed only while super.onCreate runs.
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
    // Binding happens before this override returns. initViews uses titleView on the very next line
    // after setContentView.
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
    this.planRecyclerView = ((RecyclerView) callback.findViewById(R.id.rv_stu_plan));
    this.addButton = ((Button) callback.findViewById(R.id.btn_add));
  }

}
