package com.torvofen.app.fragment.home.view;

/**
 * The home tab (recommend and category pages) as its presenter sees it.
 */
public interface HomeView {
    void showShortToast(String msg);
}
