package rxview;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.MainThreadDisposable;

/**
 * View events as observables: clicks emits once for every click on the view (it takes the view's
 * click listener while subscribed and clears it on dispose).
 */
public class RxViews {

    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            MainThreadDisposable.verifyMainThread();
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setDisposable(new MainThreadDisposable() {
                @Override
                protected void onDispose() {
                    view.setOnClickListener(null);
                }
            });
        });
    }
}
