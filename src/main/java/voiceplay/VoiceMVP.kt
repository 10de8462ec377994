package voiceplay

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * The voice player screen's presenter: loads the blurred background picture and the share data.
 */
interface VoiceMVP {
    interface Presenter {
        fun loadImage(netUrl: String, context: RxAppCompatActivity)

        fun loadData(forumId: Int, topicId: Int, context: RxAppCompatActivity)
    }
}
