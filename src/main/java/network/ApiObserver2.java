package network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one ApiResponse2 reply: onResponse gets the reply, or null when the request failed.
 */
public abstract class ApiObserver2<T> implements Observer<ApiResponse2<T>> {

    public abstract void onResponse(ApiResponse2<T> response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResponse2<T> response) {
        onResponse(response);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onResponse(null);
    }

    @Override
    public void onComplete() {
    }
}
