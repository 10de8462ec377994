/*
 * Plays one audio URL at a time through a single shared MediaPlayer and saves the playback
 * position for each URL in preferences, so a later prepare resumes there. playUrl picks the path.
 * When no URL is held, setupPlayer takes audio focus and registers a noisy-audio receiver, then
 * prepareSource resets the player and prepares it asynchronously. onPrepared starts playback,
 * seeks to any saved position and starts a one-second timer that feeds the stored callback. pause,
 * resume and release stop or restart that timer along with the player, and release clears the URL
 * so the next playUrl sets up a new player.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.util.Log

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import app.h5.MediaplayStateInfo
import app.h5.NonetCompleteEntity
import app.support.BroadcastSender
import utils.NetworkUtils2

import io.reactivex.disposables.Disposable

import java.io.IOException

import org.greenrobot.eventbus.EventBus

/**
 * 音频播放
 */
class DuiaVoicePlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    /**
     * One instance is created when the companion is first used, and getInstance returns that same
     * object every time.
     */
    companion object {
        fun getInstance() = sharedInstance
        val tag = "voiceplay"
        val defaultPosition: Int = 0
        private val audioManager = ApplicationHelper.mAppContext.getSystemService(
                Context.AUDIO_SERVICE) as AudioManager
        val sharedInstance = DuiaVoicePlayer()
    }

    /**
     * 请求获取音频焦点 ，当手机暂停后其他app使用音乐 就暂停当前手机播放
     * @return true -- 获取焦点成功 , false -- 获取焦点失败
     */
    private fun requestAudioFocus() = audioManager.requestAudioFocus(audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    /**
     * 当有其他app获取音频焦点时 会回调onAudioFocusChange方法 ，我们在此处进行对应处理
     */
    private var audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // Both transient and permanent focus loss go through pause, which also stops the
            // refresh timer and posts VoiceStopEvent; regaining focus does not restart playback.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT/*短暂暂停*/ -> pause()
            AudioManager.AUDIOFOCUS_GAIN/*重新获取焦点*/   ->{}
            AudioManager.AUDIOFOCUS_LOSS/* 永久丢失焦点*/ -> pause()
            else -> {
            }
        }
    }

    /**
     * The replacement is used by later focus requests in setupPlayer and when release abandons
     * focus.
     */
    fun setAfChangeListener(listener: AudioManager.OnAudioFocusChangeListener) {
        this.audioFocusListener = listener
    }

    var mediaPlayer: MediaPlayer? = null
        private set
    /**
     * Counts timer ticks, not the playback position, and only onCompletion resets it to 0.
     */
    var currentPosition : Int=0
    lateinit var mDuiaVoicePlayer: DuiaVoicePlayer
    private var timerDisposable: Disposable? = null
    private var headsetReceiver: BroadcastReceiver? = null
    private var completionCallback: ((MediaPlayer, Boolean) -> Unit)? = null

    /**
     * On each tick where the counter is a multiple of ten, the player's position is written to the
     * preference keyed by tag plus the player's url, so a saved position can lag by up to about
     * ten seconds. For example, ticks 10, 20 and 30 save, while ticks 11 to 19 only call update
     * with false. The counter carries over between timer restarts.
     */
    fun startUpdateTimer(update: (MediaPlayer, Boolean) -> Unit) {
        // only one refresh timer may run at a time
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        timerDisposable = startTimer(updateIntervalMs, {
            currentPosition++
            if (currentPosition % 10 == 0) {
                // Assigning to this delegated local writes the preference; both the key and the
                // value read mediaPlayer, so the player must exist while the timer runs.
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, tag + mediaPlayer!!.url, defaultPosition)
                currentposition = mediaPlayer!!.currentPosition
            }
            update(mediaPlayer!!, false)
        })
    }

    //每一秒刷新一次数据
    private val updateIntervalMs: Long = 1000

    /**
     * 获取焦点成功 --> 初始化播放器
     */
    fun setupPlayer() {
        // When focus is denied, no player is created and mediaPlayer keeps its previous value.
        if (requestAudioFocus()) {
            var sender = BroadcastSender()
            sender.sendPlayAudioBroadcast(ApplicationHelper.mAppContext)
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer?.setOnBufferingUpdateListener(this)
            mediaPlayer?.setOnPreparedListener(this)
            mediaPlayer?.setOnCompletionListener(this)
            mediaPlayer?.setOnErrorListener(this)
            mediaPlayer?.setOnBufferingUpdateListener(this)

            // The receiver is registered on the application context and unregistered only in
            // release.
            headsetReceiver = HeadsetDetectReceiver()
            val filter = IntentFilter()
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            ApplicationHelper.mAppContext.registerReceiver(headsetReceiver, filter)
        }
    }

    /**
     * Pauses the player only if it is playing, but always disposes the timer and posts
     * VoiceStopEvent, even when nothing plays.
     */
    fun pause() {

        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.pause()
        }
        EventBus.getDefault().post(VoiceStopEvent())
    }

    /**
     * A non-null callback replaces the stored one; with null, the stored callback keeps receiving
     * updates. If no player exists, only the broadcast and the start event happen.
     */
    fun resume(callback : ((MediaPlayer, Boolean) -> Unit)? = null) {
        var sender = BroadcastSender()
        sender.sendPlayAudioBroadcast(ApplicationHelper.mAppContext)
        EventBus.getDefault().post(MediaplayStateInfo("start"))
            mediaPlayer?.apply {
                if (!isPlaying) {
                    start()
                }
                callback?.let {
                    completionCallback = it
                }
                completionCallback?.let {
                    startUpdateTimer(it)
                }
            }
    }

    private var url: String? = null

    fun seek(i: Int) {
        mediaPlayer?.seekTo(i)
    }

    /**
     * Inside apply, the left-hand url is the imported extension on the MediaPlayer, while the
     * explicit label picks this class's field on the right, so the chosen URL is copied onto the
     * player, where the preference key is read later. Any of the caught exceptions releases
     * everything and clears the URL, so the next playUrl sets up a fresh player.
     */
    fun prepareSource() {
        try {
            mediaPlayer?.apply {
                reset()
                setDataSource(this@DuiaVoicePlayer.url)
                url = this@DuiaVoicePlayer.url!!
                prepareAsync()
            }
        } catch (e: IllegalArgumentException) {
            Log.e("mediaplay", "IllegalArgumentException ${e.message}")
            release()
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            Log.e("mediaplay", "IllegalStateException ${e.message}")
            release()
            e.printStackTrace()
        } catch (e: IOException) {
            Log.e("mediaplay", "IOException ${e.message}")
            release()
            e.printStackTrace()
        }

    }

    /**
     * An empty url resumes the current source with the stored callback. Otherwise the URL is
     * normalized with HttpUrlUtils and compared to the held one. If none is held, a player is set
     * up and prepared; if it is equal, playback resumes; if it differs, the old position is saved
     * and the new source is prepared on the existing player. For example, playing A, then B, then
     * A again saves A's position at the switch, and onPrepared seeks back to it.
     */
    fun playUrl(url: String? = null, cb: ((MediaPlayer, Boolean) -> Unit)? = null) {
        EventBus.getDefault().post(MediaplayStateInfo("start"))
        if (url.isNullOrEmpty()) {
            cb?.apply {
                completionCallback = this
            }
            if (timerDisposable != null && !timerDisposable!!.isDisposed) {
                timerDisposable!!.dispose()
            }
            resume()
        } else {
            if (this.url.isNullOrEmpty()) {
                this.url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
                setupPlayer()
                prepareSource()
                // The callback is stored after prepareSource; prepareAsync reports onPrepared
                // later, which then starts the timer with it.
                cb?.apply {
                    completionCallback = this
                }
            } else if (this.url == HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)) {
                cb?.apply {
                    completionCallback = this
                }
                resume()
            } else {
                if (mediaPlayer != null) {
                    // Saves the outgoing URL's position before prepareSource resets the player for
                    // the new source.
                    var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, tag + mediaPlayer!!.url, defaultPosition)
                    currentposition = mediaPlayer!!.currentPosition
                }
                this.url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(url)
                prepareSource()
                cb?.apply {
                    completionCallback = this
                }
            }
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        Log.e("DuiaVoicePlayer", "onBufferingUpdate p1 = $percent")
    }

    /**
     * With no network, playback is not restarted and only NonetCompleteEntity is posted. Otherwise
     * the callback is told the track finished (true), playback loops from 0, the listen is
     * reported for PlayConfig.lessonId, and the timer restarts with a tick counter of 0.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onCompletion")
        if (!NetworkUtils2.isNetworkAvailable(ApplicationHelper.mAppContext)) {
            EventBus.getDefault().post(NonetCompleteEntity("nonet"))
            return
        }
        currentPosition = 0
        completionCallback?.invoke(mediaPlayer!!, true)
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
        mediaPlayer?.seekTo(0)
        mediaPlayer?.start()
        ForumHttpServer.forumApi
                .updateSpecialTopicListen(PlayConfig.lessonId.toLongNoException())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver<BaseModle<Int>>() {
                    // When resInfo is null, the event carries lessonStateBase + 2 instead.
                    override fun onSuccess(baseModule: BaseModle<Int>) {
                        EventBus.getDefault().post(
                                EventBusDianTaiLessonedSuccess(baseModule.resInfo
                                        ?: TopicDetailActivity.lessonStateBase + 2,
                                        PlayConfig.lessonId.toLongNoException()))
                    }

                    override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {

                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
        completionCallback?.let {
            startUpdateTimer(it)
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        Log.e("DuiaVoicePlayer", "onError p1 = $what , p2=$extra")
        return true
    }

    /**
     * A saved position above 0 means this URL was played before, so playback seeks there and no
     * listen is reported; otherwise the listen is reported to the server. The key comes from the
     * player's url extension set in prepareSource.
     */
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        Log.e("DuiaVoicePlayer", "onPrepared")
        mediaPlayer?.start()
        var currentpositionnow by DelegatesExt.preference(ApplicationHelper.mAppContext, tag + mediaPlayer?.url, defaultPosition)
        if (currentpositionnow > 0) {
            Log.e("mediaplay", " $currentpositionnow")
            mediaPlayer?.seekTo(currentpositionnow)
        } else {
            ForumHttpServer.forumApi
                    .updateSpecialTopicListen(PlayConfig.lessonId.toLongNoException())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : ApiObserver<BaseModle<Int>>() {
                        override fun onSuccess(baseModule: BaseModle<Int>) {
                            EventBus.getDefault().post(
                                    EventBusDianTaiLessonedSuccess(baseModule.resInfo
                                            ?: TopicDetailActivity.lessonStateBase + 2, PlayConfig.lessonId.toLongNoException()))
                        }

                        override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {

                        }

                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }
                    })
        }
        completionCallback?.let { startUpdateTimer(it) }
        EventBus.getDefault().post(VoiceSelectEvent())
    }

    /**
     * Clearing url and the callback makes the next playUrl take the setup branch; headsetReceiver
     * is nulled after unregistering, so a second release skips the unregister.
     */
    fun release() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed()) {
            timerDisposable!!.dispose()
        }
        mediaPlayer?.apply {
            stop()
            release()
        }
        mediaPlayer = null
        if (headsetReceiver != null)
            ApplicationHelper.mAppContext.unregisterReceiver(headsetReceiver)

        EventBus.getDefault().post(MediaplayStateInfo("stop"))
        audioManager.abandonAudioFocus(audioFocusListener)
        completionCallback = null
        url = null
        headsetReceiver = null
    }

}
