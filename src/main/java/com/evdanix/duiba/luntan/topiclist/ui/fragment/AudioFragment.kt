/*
 * Records a voice clip to a new temporary .aac file, with a countdown that caps it at 120 seconds,
 * then lets the user play the clip back or discard it and start over. One field, recordState,
 * drives a state machine: ready goes to recording, recording goes to playback-ready, and
 * playback-ready and playing switch back and forth; a confirmed reset returns to ready. Every
 * state change goes out on EventBus through postRecordState, alongside numbered ErrorCodeHolder
 * events. The host learns of progress through RecordCallback: countdown text near the limit, and
 * the file path and length once recording stops. Recording starts only after the microphone
 * permission has been checked.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.view.animation.LinearInterpolator
import app.support.BroadcastSender
import app.support.ErrorCodeHolder
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.VoiceStopEvent
import com.tencent.mars.xlog.Log
import handler.DelayedTaskRunner
import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.lt_fragment_audio.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import recorder.LuntanRecorder
import com.jakewharton.rxbinding2.view.RxView
import storage.PathUtils
import utils.ToastUtils2
import dialog.DialogUtils
import utils.PermissionChecker
import utils.RecordPermissionChecker

class AudioFragment : BaseFragment() {

    var countDownTimer: CountDownTimer? = null

    /**
     * Created fresh for each clip, so each recording writes to its own outputPath.
     */
    private var recorder: LuntanRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    private var hasAudioPermission: Boolean = false

    private var outputPath: String? = null
    /**
     * Updated only by the recording timer's ticks; it feeds the stop callback and sets the length
     * of the ring animation during playback.
     */
    private var recordedSeconds = 0L
    private var recordState = readyState
    /**
     * Sets both the timer length and the ring duration; when the timer finishes, recording stops.
     */
    private var maxRecordSeconds = 120L
    /**
     * The host's onCountdown is called only once the seconds left drop to this value or below.
     */
    private var warnSeconds = 30L
    private val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    var callback: RecordCallback? = null
    /**
     * When the delayed message posted in business arrives (what == permissionCode), the cached
     * permission flag is refreshed; returning false leaves the message unmarked as handled.
     */
    private val handler = DelayedTaskRunner(Handler.Callback { msg ->
        if (msg.what == permissionCode) {
            hasAudioPermission = RecordPermissionChecker.hasRecordAudioPermission()
        }
        false
    })

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_audio
    }

    override fun business() {
        // The permission is read only when it is already granted or the SDK is below M; otherwise
        // the flag stays false until a SelectPic event with code 5 or 9 arrives.
        if (PermissionChecker.getSdkVersion() < Build.VERSION_CODES.M || PermissionChecker.hasPermissions(this.nonNullActivity, *permissions)) {
            handler.postDelayed(permissionCode, 500)
        }
        // throttleFirst keeps the first click and drops any others within one second, so a double
        // tap cannot start and then stop a recording at once.
        RxView.clicks(lt_sendtopic_audio_inputimg).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(o: Any) {
                Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg")

                // Pauses any clip playing in the shared voice player and announces it, so it does
                // not overlap with recording or playback here.
                val media = DuiaVoicePlayer.getInstance().mediaPlayer
                if (media != null) {
                    media.pause()
                    EventBus.getDefault().post(VoiceStopEvent())
                }

                if (recordState == readyState) {
                    // Without permission, a SelectPic with showVerify 7 goes out for listeners to
                    // handle, and the state stays ready.
                    if (!hasAudioPermission) {
                        val mPic = SelectPic(ArrayList())
                        mPic.showVerify = 7
                        EventBus.getDefault().post(mPic)
                        return
                    }
                    // Adding the current time in milliseconds gives each recording a distinct file
                    // name in the temp folder.
                    outputPath = PathUtils.getTempPath(getAppContext(), "sendicAudio") + System.currentTimeMillis() + ".aac"
                    recorder = LuntanRecorder(outputPath, getAppContext())
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new LuntanRecorder() currentThreadName = " + Thread.currentThread().name)
                    recordState = recordingState
                    postRecordState()
                    lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                    lt_sendtopic_audio_bj.visibility = View.GONE
                    lt_sendtopic_audio_loading.visibility = View.VISIBLE
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.setCountdownTime(maxRecordSeconds * 1000)
                    lt_sendtopic_audio_loading.startAnimation(object : HoloCircularProgressBar.CountdownListener {
                        override fun onFinish() {

                        }
                    }, 0)
                    startRecording()
                    postRecordingEvent()
                    EventBus.getDefault().post(ErrorCodeHolder(3))
                } else if (recordState == recordingState) {
                    Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg stopRecoding currentThreadName = " + Thread.currentThread().name)
                    stopRecording()
                    postStopEvent()
                    EventBus.getDefault().post(ErrorCodeHolder(4))
                } else if (recordState == playbackReadyState) {
                    startPlayback()
                    postStopEvent()
                    EventBus.getDefault().post(ErrorCodeHolder(3))
                } else if (recordState == playingState) {
                    releasePlayer()
                    Log.d("AudioFragment", "recoderState == PLAYING media!!.stop currentThreadName = " + Thread.currentThread().name)
                    showPlaybackState()
                }
            }

            override fun onError(@NonNull e: Throwable) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
            }

            override fun onComplete() {

            }
        })

        RxView.clicks(linear_audio_restart).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(object : Observer<Any> {

            override fun onSubscribe(d: Disposable) {}

            override fun onNext(o: Any) {
                // The reset runs only if the user confirms the dialog; the empty second lambda
                // makes cancelling do nothing.
                DialogUtils.showConfirmDialog(nonNullActivity, getString(R.string.lt_topic_send_cancel), getString(R.string.lt_topic_send_audioreset_yes), getString(R.string.lt_topic_send_audioreset),
                        false, {
                    Log.d("AudioFragment", "释放MediaPlayer，重置录音")
                    recordState == playingState
                    releasePlayer()
                    Log.d("AudioFragment", "showTwoChoseDialog media!!.stop currentThreadName = " + Thread.currentThread().name)
                    showReadyState()
                    // The timer is cancelled and cleared so a leftover onFinish cannot call
                    // stopRecording after the reset.
                    countDownTimer?.run {
                        Log.d("AudioFragment", "mRecodeIngTimerCountDownTimer CountDownTimer cancel . currentThreadName = " + Thread.currentThread().name)
                        cancel()
                        countDownTimer = null
                    }
                    recordedSeconds = 0
                    lt_sendtopic_audio_loading.cancelAnimation()
                    // A null path with 0 seconds tells the host that no clip exists any more.
                    callback?.onRecordStopped(null, 0)
                    EventBus.getDefault().post(ErrorCodeHolder(4))
                }, {})

            }

            override fun onError(@NonNull e: Throwable) {

            }

            override fun onComplete() {

            }
        })

    }

    override fun initData() {
        showReadyState()
        val interpolator = LinearInterpolator()
    }

    override fun click(view: View) {

    }

    /**
     * If the view is torn down mid-recording, the recorder is stopped and the timer cancelled, so
     * no later tick or onFinish touches views that are gone; the host callback is not called on
     * this path.
     */
    override fun onDestroyView() {
        if (recordState == recordingState) {
            recorder?.stop()
            recordState = playbackReadyState
        }
        releasePlayer()
        lt_sendtopic_audio_loading?.cancelAnimation()
        countDownTimer?.cancel()
        super.onDestroyView()
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorCodeHolder) {
        if (event.code == ErrorCodeHolder.defaultCode) {
            if (mediaPlayer?.isPlaying != true) {
                return
            }
            Log.d("AudioFragment", "onEvent media!!.stop currentThreadName = " + Thread.currentThread().name)
            releasePlayer()
            showPlaybackState()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * The player is stopped only if it is playing, then released and cleared, so later calls do
     * nothing while it is null.
     */
    private fun releasePlayer() {
        mediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            release()
            mediaPlayer = null
        }
    }

    /**
     * Lets the host end any active recording or playback when the user leaves; the ready and
     * playback-ready states need no action.
     */
    fun onBackFinish() {
        if (recordState == recordingState) {
            stopRecording()
        } else if(recordState == playingState){
            Log.d("AudioFragment", "backFinish media!!.stop currentThreadName = " + Thread.currentThread().name)
            releasePlayer()
            showPlaybackState()
        }
    }

    fun setRecordCallback(mmshowTimeAlter: RecordCallback) {
        callback = mmshowTimeAlter
    }

    /**
     * onCountdown receives the seconds left as text; onRecordStopped receives the clip path and
     * its length in seconds, or null and 0 after a reset.
     */
    interface RecordCallback {
        fun onCountdown(time: String)

        fun onRecordStopped(audio: String?, seconds: Long)
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 9) {
            if (PermissionChecker.getSdkVersion() >= Build.VERSION_CODES.M && !PermissionChecker.hasPermissions(this.nonNullActivity, *permissions)) {
                ToastUtils2.showToast(context, R.string.lt_recoder_quanxian)
            } else {
                hasAudioPermission = RecordPermissionChecker.hasRecordAudioPermission()
                if (recordState == readyState) {
                    if (hasAudioPermission) {
                        outputPath = PathUtils.getTempPath(getAppContext(), "sendicAudio") + System.currentTimeMillis() + ".aac"
                        recorder = LuntanRecorder(outputPath, getAppContext())
                        recordState = recordingState
                        postRecordState()
                        lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                        lt_sendtopic_audio_bj.visibility = View.GONE
                        lt_sendtopic_audio_loading.visibility = View.VISIBLE
                        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                        lt_sendtopic_audio_loading.setCountdownTime(maxRecordSeconds * 1000)
                        lt_sendtopic_audio_loading.startAnimation(RecordEndListener(), 0)
                        startRecording()
                        postRecordingEvent()
                        EventBus.getDefault().post(ErrorCodeHolder(3))
                    } else {
                        ToastUtils2.showToastMessage(activity, "获取录音权限失败，您将无法录音，快去设置->权限管理去打开吧，并且重启APP")
                    }
                }

            }
        } else if (eventBean.showVerify == 5 && (PermissionChecker.getSdkVersion() < Build.VERSION_CODES.M || PermissionChecker.hasPermissions(this.nonNullActivity, *permissions))) {
            hasAudioPermission = RecordPermissionChecker.hasRecordAudioPermission()
        }
    }

    private fun startPlayback() {
        // Without a recorded file there is nothing to play, so the method returns at once.
        val playPath = outputPath ?: return
        if (recordState == playbackReadyState) {
            // Any earlier player is freed first, so only one MediaPlayer instance exists at a
            // time.
            releasePlayer()
            mediaPlayer = MediaPlayer()
            Log.e("AudioFragment", "click lt_sendtopic_audio_inputimg new MediaPlayer() currentThreadName = " + Thread.currentThread().name)
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            val fileD = File(playPath)
            try {
                mediaPlayer?.setDataSource(fileD.absolutePath)
                // Preparing is asynchronous, so the UI and the playing state are updated only in
                // the prepared callback below.
                mediaPlayer?.prepareAsync()
                val sender = BroadcastSender()
                sender.sendPlayAudioBroadcast(this.nonNullActivity)
                mediaPlayer?.setOnPreparedListener {
                    it.start()
                    lt_sendtopic_audio_text.text = getAppContext()?.resources?.getText(R.string.lt_topic_send_audiostop)
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.visibility = View.VISIBLE
                    lt_sendtopic_audio_loading_dian.visibility = View.VISIBLE
                    // The ring runs for the clip's length; for example, a 25-second clip gives
                    // 25000 ms.
                    lt_sendtopic_audio_loading.setCountdownTime(recordedSeconds * 1000)
                    lt_sendtopic_audio_bj.visibility = View.GONE
                    FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_stop))
                    lt_sendtopic_audio_loading.startAnimation(CountdownEndListener(), this.nonNullActivity.resources.getColor(R.color.bang_sendtopicaudio))
                    recordState = playingState
                    postRecordState()
                }
                mediaPlayer?.setOnCompletionListener {
                    Log.e("AudioFragment", "setOnCompletionListener")
                    releasePlayer()
                    showPlaybackState()
                }
                // On an error the player is released and the view goes back to playback-ready;
                // returning false reports the error as unhandled.
                mediaPlayer?.setOnErrorListener { mp, what, extra ->
                    Log.e("AudioFragment", "onError p1 = " +  what + " , p2="+extra)
                    mp?.reset()
                    releasePlayer()
                    showPlaybackState()
                    false
                }
            } catch (e: IllegalArgumentException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: SecurityException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IllegalStateException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            } catch (e: IOException) {
                Log.e("AudioFragment", android.util.Log.getStackTraceString(e))
                e.printStackTrace()
            }

        }
    }

    fun postStopEvent() {
        EventBus.getDefault().post(ErrorCodeHolder(1))
    }

    fun postRecordingEvent() {
        EventBus.getDefault().post(ErrorCodeHolder(2))
    }

    /**
     * Resets both the state and the widgets to the empty starting look, and hides the restart
     * button until a clip exists.
     */
    fun showReadyState() {
        recordState = readyState
        postRecordState()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_senftopic_audio))
        lt_sendtopic_audio_text.text = getAppContext()?.resources?.getText(R.string.lt_topic_send_audiotext)
        linear_audio_restart.visibility = View.GONE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_bj.visibility = View.GONE
    }

    /**
     * Broadcasts the current state as a SelectPic with showVerify 6, so other parts of the screen
     * can follow it.
     */
    fun postRecordState() {
        val mPic = SelectPic(ArrayList())
        mPic.showVerify = 6
        mPic.recodeState = recordState
        EventBus.getDefault().post(mPic)
    }

    /**
     * Also called from the timer's onFinish; the timer is cleared first so it cannot fire again,
     * and then the host receives the path and the counted seconds.
     */
    fun stopRecording() {
        countDownTimer?.let {
            Log.d("AudioFragment", "stopRecoding CountDownTimer cancel . currentThreadName = " + Thread.currentThread().name)
            it.cancel()
            countDownTimer = null
        }
        recorder?.stop()
        Log.e("AudioFragment", "recoder?.stop() currentThreadName = " + Thread.currentThread().name)
        recordState = playbackReadyState
        postRecordState()
        lt_sendtopic_audio_loading.cancelAnimation()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        lt_sendtopic_audio_bj.visibility = View.VISIBLE
        linear_audio_restart.visibility = View.VISIBLE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_text.text = getAppContext()?.resources?.getText(R.string.lt_topic_send_audioplay)
        callback?.onRecordStopped(outputPath, recordedSeconds)
    }

    /**
     * Unlike stopRecording, it does not call the host callback, because the clip has not changed;
     * it only restores the replay UI and posts code 4.
     */
    fun showPlaybackState() {
        recordState = playbackReadyState
        postRecordState()
        FrescoApi.setImageURI(lt_sendtopic_audio_inputimg, FrescoApi.getUriByRes(R.drawable.lt_audio_play))
        lt_sendtopic_audio_bj.visibility = View.VISIBLE
        linear_audio_restart.visibility = View.VISIBLE
        lt_sendtopic_audio_loading.visibility = View.GONE
        lt_sendtopic_audio_loading_dian.visibility = View.GONE
        lt_sendtopic_audio_text.text = getAppContext()?.resources?.getText(R.string.lt_topic_send_audioplay)
        countDownTimer?.cancel()
        lt_sendtopic_audio_loading.cancelAnimation()
        EventBus.getDefault().post(ErrorCodeHolder(4))
    }

    fun startRecording() {
        val sender = BroadcastSender()
        sender.sendRecordAudioBroadcast(this.nonNullActivity)
        recorder?.start()
        lt_sendtopic_audio_text.text = getAppContext()?.resources?.getText(R.string.lt_topic_send_audioing)
        countDownTimer?.cancel()
        // Ticks arrive once per second for maxRecordSeconds seconds; any previous timer is
        // cancelled just above so that only one is counting.
        countDownTimer = object : CountDownTimer(1000 * maxRecordSeconds, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick millisUntilFinished = " + millisUntilFinished)
                // Integer division truncates: with millisUntilFinished at 29800, this gives 29,
                // recordedSeconds = 91 and timeLeft = 29. Since 29 ≤ 30, the host receives "29".
                // At 95400 the time left is 95, so nothing is sent.
                recordedSeconds = maxRecordSeconds - millisUntilFinished / 1000
                val timeLeft = maxRecordSeconds - recordedSeconds
                if (timeLeft <= warnSeconds) {
                    callback?.onCountdown(timeLeft.toString())
                }
            }

            override fun onFinish() {
                Log.d("AudioFragment", "recodingTimer CountDownTimer onTick onFinish")
                stopRecording()
                postStopEvent()
            }
        }
        countDownTimer?.start()
    }

    companion object {

        /**
         * The four values for recordState; stopRecording, showPlaybackState and showReadyState set
         * them, along with the click and event handlers.
         */
        val recordingState = 1
        val readyState = 2
        val playbackReadyState = 3
        val playingState = 4

        /**
         * The message what value that the permission handler reacts to.
         */
        val permissionCode = 0x65
    }
}
