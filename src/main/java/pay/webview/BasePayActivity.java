/*
 * Base activity for the pay screens: onCreate removes the title bar, enables content transitions,
 * registers with EventBusUtil and posts the string event "0", then runs initData and
 * initImmersionBar in that order. onDestroy drops the ImmersionBar reference and unregisters, so
 * registration covers the activity's whole life.
 */
package pay.webview;

import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.clientZfb.R;
import pay.events.EventBusUtil;

public class BasePayActivity extends FragmentActivity {

    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so both calls come
        // before super.onCreate and before a subclass calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        EventBusUtil.post("0");
        initData();
        initImmersionBar();
    }

    /**
     * Hook for subclasses; it runs before the subclass's own onCreate code.
     */
    public void initData() {
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .navigationBarEnable(false)
                .fullScreen(false)
                .keyboardEnable(true)
                .keyboardMode(16)
                .init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar = null;
        }
        EventBusUtil.unregister(this);
    }


    /**
     * POSTING delivers on the poster's thread; this base handler does nothing unless a subclass
     * overrides it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 0, sticky = false)
    public void onEvent(String event) {

    }
}
