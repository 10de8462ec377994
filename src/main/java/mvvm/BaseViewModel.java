package mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A view model whose screen follows two LiveData: a status code (1 progress dialog, 2 cancelable
 * progress dialog, 3 dismiss it, 4 loading layout (a screen with a status controller shows its
 * content on 4), 5 error layout, 6 empty layout; -1 nothing pending) and a toast message.
 */
public class BaseViewModel extends ViewModel {
    public final MutableLiveData<Integer> mViewStatusLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> mToastLiveData = new MutableLiveData<>();

    public void showLoading() {
        mViewStatusLiveData.postValue(1);
    }

    public void showCancelableLoading() {
        mViewStatusLiveData.postValue(2);
    }

    public void hideLoading() {
        mViewStatusLiveData.postValue(3);
    }

    public void showStatusLoading() {
        mViewStatusLiveData.postValue(4);
    }

    public void showContent() {
        mViewStatusLiveData.postValue(4);
    }

    public void showError() {
        mViewStatusLiveData.postValue(5);
    }

    public void showEmpty() {
        mViewStatusLiveData.postValue(6);
    }

    public void showToast(String msg) {
        mToastLiveData.postValue(msg);
    }
}
