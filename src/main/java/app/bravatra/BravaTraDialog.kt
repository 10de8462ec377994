/*
 * Shows a top-of-screen banner for a live course, filled from a PubicClassBean passed in the
 * fragment arguments. Callers use show3, which builds the fragment and shows it only when the top
 * activity is not one of the excluded screens. show then starts a main-looper handler whose
 * message 1 closes the dialog after five seconds, and it posts BravaTraDrawerEvent(1). Tapping the
 * banner sends the user to login, the VIP dialog or the live room, then dismisses; swiping up also
 * dismisses. Every dismissal cancels the timer, posts BravaTraDrawerEvent(2) and forwards to the
 * listener given to setOnDismissListener.
 */
package app.bravatra

import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.torvofen.app.R
import com.torvofen.app.bean.BravaTraDrawerEvent
import com.torvofen.app.bean.PubicClassBean
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.helper.LiveRoomLauncher
import com.torvofen.app.helper.login.LoginHelper
import forum.ui.ShadowDrawable
import forum.ui.SwipeTouchListener
import org.greenrobot.eventbus.EventBus
import session.UserSession
import util.DensityUtil2

import java.util.Locale

class BravaTraDialog : DialogFragment() {
    /**
     * Set from the "data" argument in onViewCreated, then read again at click time and by handler
     * message 2.
     */
    private var bean: PubicClassBean? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Set just before a tap dismisses the dialog and reset in show, so isClicked tells a
     * tap-driven close from a timeout or a swipe.
     */
    private var clicked = false
    /**
     * Created lazily in show and set back to null after message 2 or a handling error, so the next
     * show builds a new one. Message 1 is the auto-close; message 2 is the deferred launch.
     */
    private var handler: Handler? = null

    /**
     * Both orientations use full width and a 96dp height. Landscape adds 156dp side margins and a
     * 22dp top margin; portrait uses 16dp sides and no top margin. Any other orientation value
     * keeps the layout's own params.
     */
    private fun updateLayoutForOrientation() {
        val orientation = resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 96f)
            )
            params.marginStart = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 156f)
            params.marginEnd = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 156f)
            params.topMargin = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 22f)
            requireView().findViewById<ConstraintLayout>(R.id.cl_home_live_tips).layoutParams = params
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 96f)
            )
            params.marginStart = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 16f)
            params.marginEnd = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 16f)
            params.topMargin = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 0f)
            requireView().findViewById<ConstraintLayout>(R.id.cl_home_live_tips).layoutParams = params
        }
    }

    /**
     * Sets a transparent window background so only the drawn card shows, removes the title bar and
     * disables cancel on outside touch.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                // The title feature must be requested before the window's content is set.
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog1, keyCode, event ->
                ignoreKey(dialog1, keyCode, event)
            })
        }
        return inflater.inflate(R.layout.kjs_dialog_home_live_tips, container)
    }

    /**
     * Only message 1 is removed. A message 2 queued by a tap on a record screen still fires after
     * this dismissal and performs the launch.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler?.removeMessages(1) // 停止自动关闭定时消息
        EventBus.getDefault().post(BravaTraDrawerEvent(2))
        dismissListener?.onDismiss(dialog)
    }

    /**
     * Turns the dialog window into a banner: full width, content height, pinned to the top, using
     * the tips animation.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let { dialog ->
            val window = dialog.window
            if (window != null) {
                val params = window.attributes
                if (params != null) {
                    params.windowAnimations = R.style.TipsDialogAnimation
                    params.width = WindowManager.LayoutParams.MATCH_PARENT
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT
                    params.gravity = Gravity.TOP
                    // Assigning flags overwrites all earlier window flags. FLAG_NOT_TOUCH_MODAL
                    // passes outside touches to the screen beneath, so that page stays usable
                    // while the banner is up.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    window.attributes = params
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateLayoutForOrientation()

        bean = arguments?.getSerializable("data") as PubicClassBean?
        val radius = DensityUtil2.dp2px(ApplicationsHelper2.getContext(), 8f)

        // 应用圆角背景与阴影效果
        applyRoundedBackground(
            requireView().findViewById(R.id.cl_home_live_tips),
            Color.parseColor("#ffffff"),
            radius,
            Color.parseColor("#294C605F"),
            8,
            0,
            2
        )

        requireView().findViewById<ImageView?>(R.id.iv_live_tag)?.let { ivLiveTag ->
            Glide.with(ivLiveTag).asGif().load(R.drawable.gif_live_white).into(ivLiveTag)
        }

        // The red-package animation is always hidden in this banner.
        if (requireView().findViewById<LottieAnimationView?>(R.id.iv_red_package) != null) {
            requireView().findViewById<LottieAnimationView?>(R.id.iv_red_package).visibility = View.GONE
        }

        // With subscribeNum 120 this gives "120人在看", and a null count formats as "null". The time
        // line joins start and end, so "19:00" and "20:30" give "19:00-20:30".
        val userContent = String.format(Locale.CHINA, "%1\$d人在看", bean?.subscribeNum)
        val timeContent =
            String.format(Locale.CHINA, "%1\$s-%2\$s", bean?.courseStartTime, bean?.courseEndTime)

        requireView().findViewById<TextView?>(R.id.tv_people_num)?.text = userContent
        requireView().findViewById<TextView?>(R.id.tv_content)?.text = bean?.courseName
        requireView().findViewById<TextView?>(R.id.tv_time)?.text = timeContent

        // A tap goes to onBravaTraClick. Only an upward swipe reacts, dismissing with state loss
        // allowed so it still works after the state is saved.
        requireView().findViewById<ConstraintLayout?>(R.id.cl_home_live_tips)?.setOnClickListener { this.onBravaTraClick(it) }
        requireView().findViewById<ConstraintLayout?>(R.id.cl_home_live_tips)
            ?.setOnTouchListener(object : SwipeTouchListener() {
                override fun onSwipeUp(event: MotionEvent?) {
                    this@BravaTraDialog.dismissAllowingStateLoss()
                }

                override fun onSwipeDown(event: MotionEvent?) {}
                override fun onSwipeLeft(event: MotionEvent?) {}
                override fun onSwipeRight(event: MotionEvent?) {}
            })
    }

    /**
     * Whichever branch runs, and even if it throws, the click ends by setting clicked and
     * dismissing.
     */
    private fun onBravaTraClick(view: View) {
        try {
            // Not logged in leads to login. Logged in without live permission gets the vip dialog.
            // Only a session with live permission opens the live room.
            if (UserSession.isLogin()) {
                if (!UserSession.hasLivePermission()) {
                    AppStartHelper.showBuyVipDialog()
                } else {
                    // If the top activity's class name contains "RecordActivity", that screen is
                    // finished first and the launch is deferred 150 ms through message 2. The
                    // handler for message 2 checks login and permission again before launching.
                    val activity = ActivityUtils.getTopActivity()
                    val localClassName = activity?.localClassName!!
                    var isRecord = false
                    if (localClassName.contains("RecordActivity")) {
                        activity?.finish()
                        handler?.sendEmptyMessageDelayed(2, 150)
                        isRecord = true
                    }
                    if (!isRecord) {
                        // Every required bean field is asserted non-null. A missing one throws,
                        // the empty catch swallows it, and nothing is launched.
                        LiveRoomLauncher.launchLiving(
                            bean?.sectionId!!,
                            bean?.courseId!!,
                            bean?.courseName!!,
                            bean?.teacherName!!,
                            bean?.liveroomId!!,
                            bean?.teacherHeadImg ?: "",
                            bean?.courseStartTime
                        )
                    }
                }
            } else {
                LoginHelper.instance.login()
            }
        } catch (e: java.lang.Exception) {
        }

        clicked = true
        dismiss()
    }

    /**
     * Stays true after the dismiss until the next show resets it.
     */
    fun isClicked(): Boolean {
        return clicked
    }

    fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        clicked = false
        // The handler is reused across shows of the same instance unless message 2 or an exception
        // has cleared it.
        if (handler == null) {
            handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    try {
                        when (msg.what) {
                            1 -> {
                                dismissAllowingStateLoss()
                            }
                            2 -> {
                                if (UserSession.isLogin()) {
                                    if (!UserSession.hasLivePermission()) {
                                        AppStartHelper.showBuyVipDialog()
                                    } else {
                                        LiveRoomLauncher.launchLiving(
                                            bean?.sectionId!!,
                                            bean?.courseId!!,
                                            bean?.courseName!!,
                                            bean?.teacherName!!,
                                            bean?.liveroomId!!,
                                            bean?.teacherHeadImg ?: "",
                                            bean?.courseStartTime
                                        )
                                    }
                                } else {
                                    LoginHelper.instance.login()
                                }
                                // The dismissal already happened in the click, so after the
                                // deferred launch only both messages are cleared and the handler
                                // is dropped.
                                removeMessages(1)
                                removeMessages(2)
                                handler = null
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure resets in the same way, so a later show creates the handler
                        // again.
                        removeMessages(1)
                        removeMessages(2)
                        handler = null
                    }
                }
            }
        }
        // Clearing before sending restarts the five-second timer, so a repeated show never leaves
        // two auto-close messages pending.
        handler?.removeMessages(1)
        handler?.sendEmptyMessageDelayed(1, 5000L)

        // Paired with BravaTraDrawerEvent(2) posted from onDismiss.
        EventBus.getDefault().post(BravaTraDrawerEvent(1))
    }

    /**
     * 为任意 View 应用圆角背景和阴影效果
     * @param targetView 需要应用背景的View
     * @param backgroundColor 背景颜色
     * @param cornerRadius 圆角半径（px）
     * @param shadowColor 阴影颜色
     * @param shadowRadius 阴影半径
     * @param shadowOffsetX X轴偏移
     * @param shadowOffsetY Y轴偏移
     */
    fun applyRoundedBackground(
        targetView: View,
        backgroundColor: Int,
        cornerRadius: Int,
        shadowColor: Int,
        shadowRadius: Int,
        shadowOffsetX: Int,
        shadowOffsetY: Int,
    ) {
        val background = ShadowDrawable.Builder()
            .setBgColor(backgroundColor)
            .setShapeRadius(cornerRadius)
            .setShadowColor(shadowColor)
            .setShadowRadius(shadowRadius)
            .setOffsetX(shadowOffsetX)
            .setOffsetY(shadowOffsetY)
            .builder()

        // 使用软件图层绘制阴影
        targetView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Replaces any background the layout set on the view.
        ViewCompat.setBackground(targetView, background)
    }

    /**
     * 按键监听：不拦截任何按键
     * @param dialog 当前对话框
     * @param keyCode 按键码
     * @param event 按键事件
     */
    private fun ignoreKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Returning false leaves every key unconsumed, so back follows the dialog's default
        // handling.
        return false
    }

    /**
     * 创建弹窗，并在当前页面允许时显示
     */
    companion object {
        /**
         * Returns the new instance even when showing was blocked. Such an instance never ran show,
         * so it has no handler, posted no event, and isClicked is false.
         */
        fun show3(fragmentManager: FragmentManager, bean: PubicClassBean?): BravaTraDialog {
            val dialog = newInstance(bean)
            if (isShowAllowed()) {
                dialog.show(fragmentManager, dialog.javaClass.simpleName)
            }
            return dialog
        }

        /**
         * The bean may be null; it is stored under the key that onViewCreated reads.
         */
        private fun newInstance(bean: PubicClassBean?): BravaTraDialog {
            val args = Bundle().apply { putSerializable("data", bean) }
            val dialog = BravaTraDialog()
            dialog.arguments = args
            return dialog
        }

        /**
         * Matches substrings of the class name, so any name containing one of the five listed
         * names blocks the banner. With no top activity the banner is allowed.
         */
        fun isShowAllowed(): Boolean {
            val activity = ActivityUtils.getTopActivity() ?: return true
            val localClassName = activity.localClassName
            return !(localClassName.contains("LivingActivity")
                    || localClassName.contains("SplashActivity")
                    || localClassName.contains("VideoPlayActivity")
                    || localClassName.contains("KjsLoginActivity")
                    || localClassName.contains("LogoutActivity"))
        }
    }
}
