package rxview;

import android.view.View;

import io.reactivex.Observable;

/**
 * Clicks on a view as an Observable: each click emits the clicked view. The view's click
 * listener is removed when the subscription is disposed.
 */
public class RxViews {

    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
