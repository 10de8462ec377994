package voiceplay

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * The voice player screen's presenter: loads the blurred background picture and the share data.
 */
interface VoiceMVP {
    interface Presenter {
        fun loadImage(netUrl: String, context: RxAppCompatActivity)

        fun loadData(appType: Int, shareTypeId: Int, context: RxAppCompatActivity)
    }
}
