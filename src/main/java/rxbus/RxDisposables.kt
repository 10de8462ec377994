package rxbus

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the subscriptions to the app-wide buses (such as the vote results of VoteDataManager) that
 * live as long as the process.
 */
object RxDisposables {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }
}
