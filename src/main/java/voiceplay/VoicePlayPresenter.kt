/*
 * Passes requests from the voice-play screen to a ForumDataLoader and sends the results to
 * VoicePlayView. It handles two requests: a blurred bitmap for a URL, and share info for an app
 * type and share type. Only successful results reach the view. Errors, failures, subscription and
 * completion are all ignored, so the view gets no callback when a load fails.
 */
package voiceplay

import android.content.Context
import android.graphics.Bitmap
import app.h5.CommandShareInfo
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayView
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import forum.support.ForumDataLoader
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * The loader defaults to a new ForumDataLoader but can be passed in; the context parameter is not
 * stored.
 */
class VoicePlayPresenter(context: Context, var view: VoicePlayView,private val voiceplaymodel: ForumDataLoader = ForumDataLoader() ):VoiceMVP.Presenter{

    override fun loadImage(netUrl: String, context: RxAppCompatActivity) {
        voiceplaymodel.loadBlurredBitmap(netUrl, context, object : Observer<Bitmap> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(blurview: Bitmap) {
                // Every bitmap that is emitted is passed on, so several emissions mean several
                // onBitmapLoaded calls.
                view.onBitmapLoaded(blurview)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }

    override fun loadData(appType: Int, shareTypeId: Int, context: RxAppCompatActivity) {
        voiceplaymodel.fetchShareContent(appType,shareTypeId,context,object : ApiObserver<BaseModle<CommandShareInfo>>(false){
            override fun onSubscribe(d: Disposable) {
            }

            override fun onSuccess(baseModule: BaseModle<CommandShareInfo>) {
                // The whole BaseModle wrapper is handed over, not just the CommandShareInfo inside
                // it.
                view.onInfoLoaded(baseModule)
            }

            override fun onFailure(modle: BaseModle<CommandShareInfo>?, e: Throwable) {
            }

            override fun onComplete() {
            }

        })
    }


}
