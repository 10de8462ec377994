package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;

import com.evdanix.living_sdk.R;

/**
 * Laid over the replay's player while a replay is opened, until its picture starts: the buffering
 * view with the loading text.
 */
public class DuiaSDKPlayLoadingView extends DuiaSDKBufferView {

    public DuiaSDKPlayLoadingView(Context context) {
        super(context);
        textView.setText(R.string.living_vod_loading);
    }
}
