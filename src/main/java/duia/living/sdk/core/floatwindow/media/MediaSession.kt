/*
 * Requests and releases app-wide audio focus on the music stream. requestAudioFocus fetches the
 * AudioManager the first time it is needed and asks for lasting focus. abandonAudioFocus gives
 * focus back and clears the manager, so the next request fetches it again. The change listener
 * ignores every focus event, so losing focus to another app does nothing here.
 */
package duia.living.sdk.core.floatwindow.media

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.util.Log

import com.evdanix.tool_core.helper.ApplicationsHelper2

object MediaSession {

    private var mAudioMgr : AudioManager?= null
    private val mAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { }

    fun requestAudioFocus() {
        // On API level 7 or lower the call returns without doing anything.
        if (Build.VERSION.SDK_INT <= 7) return

        if (mAudioMgr == null) {
            mAudioMgr = ApplicationsHelper2.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) " + "Request audio focus")
            // AUDIOFOCUS_GAIN asks for focus with no expected end.
            val ret = mAudioMgr!!.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // A refused request is only logged; callers are not told.
                Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) " + "request audio focus fail. $ret")
            }
        }
    }

    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) return
        // Without an earlier successful request there is no manager, so nothing is abandoned.
        if (mAudioMgr != null) {
            Log.e("MediaSession", "(requestAudioFocus:${Thread.currentThread().stackTrace[2].lineNumber}) " + "Abandon audio focus")
            mAudioMgr?.abandonAudioFocus(mAudioFocusChangeListener)
            // Clearing the manager pairs with the lazy fetch in requestAudioFocus.
            mAudioMgr = null
        }
    }




}
