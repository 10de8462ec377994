/*
 * Holds a media playback state string, printed as MediaplayStateInfo(state=…).
 */
package app.h5

/**
 * 媒体播放状态数据.
 *
 * @param state 播放状态.
 */
data class MediaplayStateInfo(
    var state: String
) {
    override fun toString(): String {
        return "MediaplayStateInfo(" +
            "state=$state" +
            ")"
    }
}
