/*
 * Manages media audio focus for the video screen and supplies the pager's two pages with their tab
 * titles. requestAudioFocus records whether the screen is on top and asks AudioManager for focus,
 * with this view model as the focus listener. From API 26 it builds one reusable
 * AudioFocusRequest; before that it uses the stream-based call. A focus loss posts true to
 * lossAudioFocusLiveData only while isOnActivityTop is set, so observers can react, and focus is
 * abandoned in onCleared.
 */
package com.evdanix.video

import android.app.Application
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import logging.LogUtil

internal class NewVideoPlayViewModel(application: Application) :
    AndroidViewModel(application),
    AudioManager.OnAudioFocusChangeListener {
    /**
     * Set on each requestAudioFocus call; it decides whether a focus loss is reported to
     * observers.
     */
    var isOnActivityTop: Boolean = false

    private var audioManager: AudioManager =
        getApplication<Application>().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Built once on first request and reused, so abandonAudioFocus passes the same object that was
     * requested.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var audioAttributes: AudioAttributes? = null
    private val _lossAudioFocus = MutableLiveData<Boolean>()
    val lossAudioFocusLiveData: MutableLiveData<Boolean> = _lossAudioFocus

    /**
     * 获取课程与讲义Fragment对象
     * @return List<Fragment>
     */
    val fragments: List<Fragment>
        get() = mutableListOf(
            NewVideoListFragment.newInstance(),
            NewVideoPdfFragment.newInstance()
        )

    /**
     * A new list on each access; index 0 labels the list page and index 1 the PDF page, matching
     * the order of fragments.
     */
    val titles: List<String>
        get() = mutableListOf("课程", "讲义")

    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            // All three loss kinds are handled alike, including the duckable one.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (isOnActivityTop) {
                    // postValue lets the callback run off the main thread; the value is never
                    // reset to false here.
                    _lossAudioFocus.postValue(true)
                }
                LogUtil.log("NewVideoPlayViewModel","onAudioFocusChange AUDIOFOCUS_LOSS")
            }
            // Regaining focus is only logged and does not resume anything.
            AudioManager.AUDIOFOCUS_GAIN -> {
                LogUtil.log("NewVideoPlayViewModel","onAudioFocusChange AUDIOFOCUS_GAIN")
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        abandonAudioFocus()
    }

    fun requestAudioFocus(isOnActivityTop: Boolean) {
        this.isOnActivityTop = isOnActivityTop
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                if (audioAttributes == null) {
                    audioAttributes = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                }
                // setWillPauseWhenDucked(true) makes the system report duckable losses to the
                // listener instead of lowering volume itself.
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes!!)
                    .setWillPauseWhenDucked(true)
                    .setOnAudioFocusChangeListener(this)
                    .build()
            }
            // The grant result is only logged, not checked.
            val result = audioManager.requestAudioFocus(audioFocusRequest!!)
            LogUtil.log("NewVideoPlayViewModel","requestAudioFocus $result")
        } else {
            val result = audioManager.requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
            LogUtil.log("NewVideoPlayViewModel","requestAudioFocus $result")
        }
    }

    fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If focus was never requested on API 26+, there is nothing to abandon.
            audioFocusRequest?.let {
                audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
            }
        } else {
            // Before API 26 the listener is always passed to abandon, whether or not focus was
            // requested.
            audioManager.abandonAudioFocus(this)
        }
    }
}
