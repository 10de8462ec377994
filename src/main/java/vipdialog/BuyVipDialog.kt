/*
 * Shows a dialog that plays one of two Lottie animations, buy or free, and handles taps on a main
 * view and a close button. newInstance sets the cancel behaviour, gravity and mode, and stores the
 * mode both in a field and in the arguments bundle. onActivityCreated reads the mode back from the
 * arguments, then picks the asset folder, the animation file and the loop point. Tapping the main
 * view in buy mode opens KjsPayWebViewActivity before the dialog closes; in free mode it only
 * closes.
 */
package vipdialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.RenderMode
import com.evdanix.tool_core.base.ViewClickListener
import com.evdanix.tool_core.helper.BaseDialogHelper
import com.evdanix.tool_core.helper.ClickHelper
import com.torvofen.app.R
import com.torvofen.app.ui.KjsPayWebViewActivity

class BuyVipDialog : BaseDialogHelper(), ViewClickListener {

    companion object {
        /**
         * Mode is set here and kept in the arguments, so a dialog that the system recreates reads
         * it again in onActivityCreated; without this call isBuyMode stays true.
         */
        fun newInstance(canceledBack: Boolean,
                        canceledOnTouchOutside: Boolean,
                        gravity: Int,
                        isBuyMode:Boolean):BuyVipDialog{
            val dialog = BuyVipDialog()
            dialog.setCanceledBack(canceledBack)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.setGravity(gravity)
            dialog.applyBuyMode(isBuyMode)
            return dialog
        }
    }

    /**
     * Overwritten in onActivityCreated from the arguments, which also default to true.
     */
    private var isBuyMode = true

    override fun createView(context: Context?, inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.kjs_dialog_buy_vip, container, false)
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // Clears Lottie's composition cache after the dialog is dismissed, so the loaded
        // animations are not kept; this is skipped when the dialog no longer has a context.
        context?.let { com.airbnb.lottie.LottieCompositionFactory.clearCache(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isBuyMode = arguments?.getBoolean("isBuyMode", true) ?: true
        val lav  = view?.findViewById<LottieAnimationView>(R.id.kjs_buy_vip_lav)
        lav?.setRenderMode(RenderMode.HARDWARE)
        lav?.repeatMode
        // The animation is not set to repeat; the update listeners below pull the progress back
        // before it reaches the end instead.
        lav?.setRepeatCount(0)
        if(isBuyMode){
            lav?.setImageAssetsFolder("buyvipimg")
            lav?.setAnimation("kjs_buy_vip.json")
            lav?.addAnimatorUpdateListener {
                // Once the fraction reaches 0.99 the progress is set back to 0.1, so after the
                // first run the buy animation returns to its 10% point instead of stopping on its
                // last frame.
                if(it.animatedFraction >=0.99f){
                    lav.setProgress(0.1f)
                }
            }
        }else{
            lav?.setImageAssetsFolder("freevipimg")
            lav?.setAnimation("kjs_free_vip.json")
            lav?.addAnimatorUpdateListener {
                // The free animation goes back to 0.7 instead, so only its last 30% is played
                // again.
                if(it.animatedFraction >=0.99f){
                    lav.setProgress(0.7f)
                }
            }
        }

        // Both views report to onClick; any other id reaching onClick is ignored.
        ClickHelper.setClickListener(view?.findViewById<View>(R.id.kjs_buy_vip_v), this)
        ClickHelper.setClickListener(view?.findViewById<View>(R.id.kjs_buy_vip_iv_close), this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.kjs_buy_vip_iv_close -> dismissAllowingStateLoss()
            R.id.kjs_buy_vip_v -> {
                if(isBuyMode){
                    context?.startActivity(Intent(context, KjsPayWebViewActivity::class.java))
                }
                dismissAllowingStateLoss()
            }
        }
    }


    private fun applyBuyMode(isBuyMode: Boolean) {
        this.isBuyMode = isBuyMode
        // Replaces any existing arguments, so the mode is the only value this bundle holds.
        arguments = Bundle().apply { putBoolean("isBuyMode", isBuyMode) }
    }
}
