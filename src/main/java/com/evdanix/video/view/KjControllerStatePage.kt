/*
 * A FrameLayout overlay drawn over a video player that shows at most one mask panel at a time,
 * chosen by ControllerState. changeState records the state and sets the visibility of seven panels
 * through showView. cantShowControllerBar and cantTouch then answer from that stored state. Button
 * taps are debounced and forwarded to an IControllerPageDelegate, which must be set before the
 * first tap or speed choice. Speed selection runs from setSpeed, through a list adapter built when
 * the speed state opens, to the delegate, and then back to the common state.
 */
package com.evdanix.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evdanix.video.R
import com.evdanix.video.adapter.VideoControllerSpeedPortraitAdapter
import com.evdanix.video.http.HttpServer
import com.evdanix.video.ijk.IControllerPageDelegate
import com.evdanix.video.utils.GlideBlurTransformation
import picurl.PicUrlUtils

/**
 * Description：播放器上层的状态遮罩（未登录、未购买、网络错误、音频、wifi提示、倍速选择）
 */
class KjControllerStatePage : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Both shorter constructors chain here, so initView runs exactly once for every instance.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Inflates without a parent and then adds the view filling this frame. All findViewById
        // lookups in this class depend on this content being present.
        addView(
            inflate(context, R.layout.video_controller_state_page, null),
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )

        // Lays out the speed options horizontally. The adapter is attached only when the speed
        // state opens.
        findViewById<RecyclerView>(R.id.controller_state_speed_recyclerview).layoutManager =
            LinearLayoutManager(context).apply { orientation = LinearLayoutManager.HORIZONTAL }

        findViewById<RecyclerView>(R.id.controller_state_speed_recyclerview).setHasFixedSize(true)

        //事件
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.btn_controller_state_un_login), 500L) {
            delegate.goLogin()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.btn_controller_state_un_vip), 500L) {
            delegate.goBuy()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.btn_controller_state_net_error_retry), 500L) {
            delegate.retry()
        }
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.controller_state_tool_bar_back), 500L) {
            delegate.back()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.controller_wifi_btn_left), 500L) {
            delegate.wifiToastBtnPause()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.controller_wifi_btn_right), 500L) {
            delegate.wifiToastBtnPlay()
        }
        ClickUtils.applySingleDebouncing(findViewById<TextView>(R.id.btn_controller_voice_back), 500L) {
            delegate.backVideo()
        }
        // A tap that reaches the speed panel container closes it without changing the speed.
        ClickUtils.applySingleDebouncing(findViewById<ConstraintLayout>(R.id.controller_state_speed), 500L) {
            changeState(ControllerState.common)
        }
    }

    /**
     * 控制ui显示
     */
    private fun showView(
        toolBar: Int,//顶部导航栏可见
        unLogin: Int,//未登录可见
        netError: Int,//网络错误可见
        unVip: Int,//未收费可见
        voice: Int,//声音可见
        wifi: Int,//wifi可见
        speed: Int//播放速度选择可见
    ) {
        findViewById<ConstraintLayout>(R.id.controller_state_tool_bar).visibility = toolBar
        findViewById<ConstraintLayout>(R.id.controller_state_un_login).visibility = unLogin
        findViewById<ConstraintLayout>(R.id.controller_state_un_vip).visibility = unVip
        findViewById<ConstraintLayout>(R.id.controller_state_net_error).visibility = netError
        findViewById<ConstraintLayout>(R.id.controller_state_voice).visibility = voice
        findViewById<ConstraintLayout>(R.id.controller_state_wifi).visibility = wifi
        findViewById<ConstraintLayout>(R.id.controller_state_speed).visibility = speed
    }


    /**
     * uninit is the starting value and has no branch in changeState, so choosing it hides or shows
     * nothing.
     */
    enum class ControllerState {
        uninit,//未初始化
        common,//普通的页面，即全部遮罩隐藏
        unlogin,//未登录
        neterror,//网络错误
        unvip,//没有购买
        voice,//音频
        unWifi,//wifi提示
        speed,//选择播放速度
    }

    /*当前播放器的状态*/
    private var currentState: ControllerState = ControllerState.uninit

    /**
     * 当前状态下是否不能显示控制栏
     */
    fun cantShowControllerBar(): Boolean {
        return when (currentState) {
            ControllerState.common -> false
            ControllerState.voice -> false
            else -> true
        }
    }

    /**
     * 当前状态下是否不能触摸
     */
    fun cantTouch(): Boolean {
        return when (currentState) {
            ControllerState.common -> false
            ControllerState.voice -> false
            else -> true
        }
    }

    /*当前播放速度*/
    private var currentSpeed: Float = 1.0f

    /**
     * The state is stored before any view changes, so even uninit, which leaves all panels as they
     * are, is recorded. For example, unvip shows the toolbar and the unVip panel and hides the
     * other five.
     */
    fun changeState(state: ControllerState) {
        this.currentState = state
        when (state) {
            ControllerState.common -> showView(
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            ControllerState.unlogin -> showView(
                View.VISIBLE,
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            ControllerState.neterror -> showView(
                View.VISIBLE,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            ControllerState.unvip -> showView(
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE,
                View.GONE
            )
            // Audio mode hides the toolbar as well, unlike the login, network and vip masks.
            ControllerState.voice -> showView(
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.VISIBLE,
                View.GONE,
                View.GONE
            )
            ControllerState.unWifi -> showView(
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.GONE,
                View.VISIBLE,
                View.GONE
            )
            ControllerState.speed -> {
                showView(
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.GONE,
                    View.VISIBLE
                )
                // Builds the adapter in a posted runnable, after the current message has finished.
                // A new adapter, seeded with the current speed, replaces the old one on every
                // entry into this state.
                post {
                    findViewById<RecyclerView>(R.id.controller_state_speed_recyclerview).adapter =
                        VideoControllerSpeedPortraitAdapter(context, currentSpeed).apply {
                            setOnItemClickListener { _, position ->
                                resetCurrentPosition(position)
                                // The qualified target makes sure the page's field is written. The
                                // unqualified currentSpeed is read from the nearest receiver that
                                // declares it, checking the adapter before the page.
                                this@KjControllerStatePage.currentSpeed = currentSpeed
                                delegate.callSwitchSpeed(this@KjControllerStatePage.currentSpeed)
                                changeState(ControllerState.common)
                            }
                        }
                }
            }
            else -> {}
        }
    }

    /**
     * Must be set through setControllerPageDelegate before any click handler or speed choice runs.
     */
    private lateinit var delegate: IControllerPageDelegate

    fun setControllerPageDelegate(delegate: IControllerPageDelegate) {
        this.delegate = delegate
    }

    /**
     * Landscape hides controller_state_tool_bar_view and shows the section title, and
     * setOrientationPortrait does the reverse.
     */
    fun setOrientationLandSpace() {
        findViewById<View>(R.id.controller_state_tool_bar_view).visibility = View.GONE
        findViewById<TextView>(R.id.controller_state_tool_bar_title).visibility = View.VISIBLE
    }

    fun setOrientationPortrait() {
        findViewById<View>(R.id.controller_state_tool_bar_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.controller_state_tool_bar_title).visibility = View.GONE
    }

    fun setSectionName(sectionName: String) {
        findViewById<TextView>(R.id.controller_state_tool_bar_title).text = sectionName
    }


    /**
     * A null url does nothing. Otherwise the url is resolved against the picture host and loaded
     * twice: once center-cropped with 20 px rounded corners as the cover, and once blurred as its
     * background.
     */
    fun setImageUrl(url: String?) {
        if (url != null) {
            val trueUrl = PicUrlUtils.getPicUrl(url, HttpServer.getPicHost())
            Glide.with(findViewById<ImageView>(R.id.iv_controller_voice_cover))
                .load(trueUrl)
                .apply(
                    RequestOptions().transform(CenterCrop(), RoundedCorners(20))
                )
                .into(findViewById<ImageView>(R.id.iv_controller_voice_cover))

            Glide.with(findViewById<ImageView>(R.id.iv_controller_voice_cover_bg))
                .load(trueUrl)
                .apply(RequestOptions.bitmapTransform(GlideBlurTransformation(context)))
                .into(findViewById<ImageView>(R.id.iv_controller_voice_cover_bg))
        }
    }

    /**
     * Only stores the value. An open speed list keeps its old selection until the speed state is
     * entered again.
     */
    fun setSpeed(speed: Float) {
        currentSpeed = speed
    }

}
