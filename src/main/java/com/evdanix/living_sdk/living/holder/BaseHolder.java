package com.evdanix.living_sdk.living.holder;

import android.app.Activity;
import android.view.View;

/**
 * A list row of the live screens: builds its view once, then shows the item it is given with its
 * position and the list's size.
 */
public abstract class BaseHolder<T> {

    private final View rootView;
    private T data;
    private int position;
    private int total;
    private Object otherData;

    public BaseHolder(Activity context) {
        rootView = initView(context);
        rootView.setTag(this);
    }

    public View getRootView() {
        return rootView;
    }

    public void setData(T data, int position, int total) {
        this.data = data;
        this.position = position;
        this.total = total;
        refreshView();
    }

    /**
     * What the rows share besides their item (the screen the row reports to), kept for the next
     * refresh.
     */
    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    public Object getOtherData() {
        return otherData;
    }

    public T getData() {
        return data;
    }

    public int getP() {
        return position;
    }

    public int getTotal() {
        return total;
    }

    public abstract View initView(Activity context);

    public abstract void refreshView();
}
