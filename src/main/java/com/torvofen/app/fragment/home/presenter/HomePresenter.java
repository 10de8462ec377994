package com.torvofen.app.fragment.home.presenter;

import android.app.Activity;

import com.torvofen.app.fragment.home.view.HomeView;

/**
 * Presenter of the home tab; the tab's pages load their own data.
 */
public class HomePresenter {

    private final Activity activity;
    private final HomeView view;

    public HomePresenter(Activity activity, HomeView view) {
        this.activity = activity;
        this.view = view;
    }
}
