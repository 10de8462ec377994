package dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A two-button confirm dialog: leftText on the left button, rightText on the right one; a tap on a
 * button closes the dialog and runs its action (onRight for the right button, onLeft for the left).
 */
object DialogUtils {

    @JvmStatic
    fun showConfirmDialog(context: Context, leftText: String, rightText: String, message: String, cancelable: Boolean,
                          onRight: () -> Unit, onLeft: () -> Unit) {
        AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText) { dialog, _ ->
                    dialog.dismiss()
                    onLeft()
                }
                .setPositiveButton(rightText) { dialog, _ ->
                    dialog.dismiss()
                    onRight()
                }
                .show()
    }

    @JvmStatic
    fun show(context: Context, leftText: String, rightText: String, message: String, cancelable: Boolean,
             onRight: () -> Unit, onLeft: () -> Unit) = showConfirmDialog(context, leftText, rightText, message, cancelable, onRight, onLeft)
}
