package mvvm;

import android.os.Bundle;

/**
 * What a screen built on KjsBaseActivity supplies: its layout and view model, and the steps its
 * onCreate runs in order (initData, then the views, initListener, loadData).
 */
public interface BaseView {

    int getLayoutId();

    BaseViewModel createViewModel();

    void initData(Bundle savedInstanceState);

    void initListener();

    /** The last step; screens without one leave it empty. */
    default void loadData() {
    }
}
