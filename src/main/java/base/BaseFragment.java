package base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.EventBusHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Base of the offline cache pages: the page inflates its layout (a subclass may wrap it in
 * onCreateView), then looks up, sets up and loads its views in that order; views are clicked
 * through onClick, and EventBus subscribers are registered while the page exists.
 */
public abstract class BaseFragment extends Fragment implements ViewClickListener {

    public Activity activity;
    private View rootView;

    public abstract int getCreateViewLayoutId();

    public abstract void initDataBeforeView();

    public abstract void findView(View view, Bundle savedInstanceState);

    public abstract void initView(View view, Bundle savedInstanceState);

    public abstract void initDataAfterView();

    public abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBusHelper.registerIfNeeded(this);
        } catch (EventBusException e) {
            // a page without @Subscribe methods gets no events
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getCreateViewLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        activity = getActivity();
        initDataBeforeView();
        findView(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDataAfterView();
        initListener();
    }

    /** Finds a view of this page; valid from onViewCreated until onDestroyView. */
    public final <VIEW extends View> VIEW FBIF(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        super.onDestroy();
    }
}
