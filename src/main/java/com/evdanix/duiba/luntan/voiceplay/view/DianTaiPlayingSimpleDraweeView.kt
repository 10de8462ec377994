/*
 * Shows a fixed-size radio badge whose visibility follows voice playback, and opens the voice-play
 * screen when tapped. Construction reads mUseWhere from XML, sets the size and image, and picks
 * the first visibility from whether DuiaVoicePlayer holds a media player. While the view is
 * attached, EventBus MediaplayStateInfo events update it: "start" shows the badge and "stop" hides
 * it. When mUseWhere equals 1, showing the badge also needs the forum floating-window setting.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.facebook.drawee.view.SimpleDraweeView
import starter.ActivityStarter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.DensityUtil2
import utils.NetworkUtils2
import utils.ToastUtils2
import forum.support.DianTaiPlayConfig
import app.h5.MediaplayStateInfo

class DianTaiPlayingSimpleDraweeView : SimpleDraweeView {
    /**
     * Stays 0 unless the XML attribute sets it; only the value 1 makes visibility also depend on
     * the floating-window setting.
     */
    var mUseWhere = 0

    companion object {
        private var defaultUseWhere = 1
    }

    /**
     * With no attributes, mUseWhere stays 0, so this badge shows whenever playback starts,
     * whatever the setting is.
     */
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(attrs)
    }

    // Subscribes to media play events.
    override fun onAttach() {
        super.onAttach()
        EventBus.getDefault().register(this)
    }

    // Unsubscribes from media play events.
    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: MediaplayStateInfo) {
        // The setting is read again on each "start" event, so a change takes effect on the next
        // start; any other state leaves visibility as it is.
        when (event.state) {
            "start" -> {
                var forumFloatingWindowEnabled = DianTaiPlayConfig().isForumFloatingWindowEnabled(context)
                if (mUseWhere == defaultUseWhere) {
                    if (forumFloatingWindowEnabled) {
                        visibility = VISIBLE
                    } else {
                        visibility = GONE
                    }
                } else {
                    visibility = VISIBLE
                }
            }
            "stop" -> {
                visibility = GONE
            }

        }
    }

    private fun initView(attrs: AttributeSet?) {
        run {
            if (attrs != null) {
                var typedArray: TypedArray? = context?.obtainStyledAttributes(attrs, R.styleable.lt_dian_tai_playing_sdv)
                typedArray?.run {
                    // Falls back to 0 when the attribute is absent from the XML.
                    mUseWhere = getLayoutDimension(R.styleable.lt_dian_tai_playing_sdv_lt_dian_tai_sdv_use_where, 0)
                }
            }
        }

        // Sets a 91dp by 52dp size during construction; params that a parent applies later take
        // its place.
        layoutParams = ViewGroup.LayoutParams(DensityUtil2.dp2px(context, 91f), DensityUtil2.dp2px(context, 52f))
        setActualImageResource(R.drawable.lt_main_diantai)

        var isForumFloatingWindowEnabled = DianTaiPlayConfig().isForumFloatingWindowEnabled(context)

        // A non-null media player counts as playback in progress, so a badge created mid-playback
        // starts out visible without waiting for a "start" event.
        if (DuiaVoicePlayer.getInstance().mediaPlayer != null) {
            if (mUseWhere == defaultUseWhere) {
                if (isForumFloatingWindowEnabled) {
                    visibility = VISIBLE
                } else {
                    visibility = GONE

                }
            } else {
                visibility = VISIBLE

            }
        } else {
            visibility = GONE
        }

        setOnClickListener {
            openVoicePlay()
        }
    }


    private fun openVoicePlay() {
        // Without a connection the screen is not opened, and a network-error toast is shown
        // instead.
        if (NetworkUtils2.isConnected(context)) {
            ActivityStarter.startActivity(context, VoicePlayActivity::class.java, emptyArray())
        } else {
            ToastUtils2.showToast(context, context.getString(R.string.net_error))
        }
    }

}
