/*
 * Inflates the tetstt layout in onCreate and adds no behaviour of its own.
 */
package com.evdanix.nps_sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evdanix.nps_sdk.R;

public class SeekbarActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tetstt);
    }
}
