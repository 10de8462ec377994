package mvp;

/**
 * MvpActivity 的 presenter; 页面销毁时调用 onDestroy 释放它持有的请求
 */
public interface MvpPresenter {

    void onDestroy();
}
