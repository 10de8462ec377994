/*
 * Presenter base that holds an API object created by the subclass and runs observables through a
 * shared transformer, forwarding results and failures to MVPModelCallbacks. Every subscription is
 * collected so that onDestroy can cancel all requests at once.
 */
package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<E> {
    private E api;
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public BasePresenter() {
        // initApi runs during construction, before subclass field initializers, so it must not
        // read subclass fields.
        api = initApi();
    }

    protected <T> void deploy(Observable observable, MVPModelCallbacks<T> callbacks) {
        observable.compose(RxSchedulers.compose()).subscribe(new BaseObserver<T>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                callbacks.onError(t);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                callbacks.onException(baseModel);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Adding to the composite first means a request started after onDestroy is
                // disposed at once, since a disposed CompositeDisposable disposes anything added
                // later.
                mDisposable.add(d);
                super.onSubscribe(d);
            }

            @Override
            protected void onSuccess(T t) {
                callbacks.onSuccess(t);
            }
        });

    }

    protected abstract E initApi();

    protected E getApi() {
        return api;
    }


    public void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
