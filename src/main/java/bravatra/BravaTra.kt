package bravatra

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.evdanix.tool_core.helper.AppPreferences
import com.torvofen.app.R
import events.ExitEvent
import org.greenrobot.eventbus.EventBus
import privacyevents.AgreeEvent

/**
 * The privacy guide's tips dialog, shown by the splash while the guide is not yet agreed to.
 * Agreeing stores the agreement (so the privacy checks pass); declining asks the app to exit.
 */
object BravaTra {

    @JvmStatic
    fun createTipsDialog(): TipsDialog = TipsDialog()

    class TipsDialog : DialogFragment() {
        private var dismissListener: ((DialogInterface) -> Unit)? = null

        fun setDismissListener(listener: (DialogInterface) -> Unit) {
            dismissListener = listener
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = false
            return AlertDialog.Builder(requireContext())
                .setTitle(R.string.privacy_guide_title)
                .setMessage(R.string.privacy_guide_message)
                .setPositiveButton(R.string.privacy_guide_agree) { _, _ ->
                    AppPreferences.setPrivateGuide489(true)
                    EventBus.getDefault().postSticky(AgreeEvent())
                }
                .setNegativeButton(R.string.privacy_guide_disagree) { _, _ ->
                    EventBus.getDefault().postSticky(ExitEvent())
                }
                .create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            dismissListener?.invoke(dialog)
        }
    }
}
