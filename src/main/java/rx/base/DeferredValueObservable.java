/*
 * For each subscription, lets the subclass prepare the observer first, then emits one value built
 * by createValue.
 */
package rx.base;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 获取一个延迟值的可观察
 */
public abstract class DeferredValueObservable<T> extends Observable<T> {
	@Override
	protected final void subscribeActual(Observer<? super T> observer) {
		// 先交给子类处理订阅者
		prepare(observer);

		// 再发送值
		observer.onNext(createValue());
	}

	protected abstract T createValue();

	protected abstract void prepare(Observer<? super T> observer);
}
