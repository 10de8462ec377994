package rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Bus of the vote results that the topic page reports (the JSON of one vote): updateVoteData posts
 * one, toObservable hands those of the given type to the lists that show the votes.
 */
class VoteDataManager private constructor() {

    private val bus = PublishSubject.create<Any>().toSerialized()

    fun updateVoteData(response: String?) {
        if (response != null) {
            bus.onNext(response)
        }
    }

    fun <T> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)

    companion object {
        private val instance = VoteDataManager()

        @JvmStatic
        fun getInstance(): VoteDataManager = instance
    }
}
