package com.torvofen.app.base;

import android.os.Bundle;

/**
 * Told by BaseActivity.onCreate, after super.onCreate and before the setup hooks run.
 */
public interface ActivityCallback {
    void initFragments(Bundle savedInstanceState);
}
