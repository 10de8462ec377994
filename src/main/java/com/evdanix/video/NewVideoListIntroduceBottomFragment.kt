/*
 * Shows a bottom sheet with a text passed in as the "content" argument and a close button.
 * newInstance puts the string into the arguments, and onViewCreated reads it back into the
 * TextView. onStart makes the sheet's container transparent and turns off dragging once layout has
 * run.
 */
package com.evdanix.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import bottomsheet.BaseBottomSheetFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding2.view.RxView

class NewVideoListIntroduceBottomFragment : BaseBottomSheetFragment() {

    private var content = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.video_bottomsheet_list_content, container, false)
    }

    override fun onStart() {
        super.onStart()
        // design_bottom_sheet is the Material sheet container, and clearing its background lets
        // the layout's own background show through.
        dialog!!.window!!.findViewById<View>(R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)
        view?.let { rootView ->
            rootView.post {
                val parent = rootView.parent as View
                val params = parent.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior as BottomSheetBehavior<*>
                behavior.isDraggable = false
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            // A missing argument leaves the text empty instead of null.
            content = getString("content") ?: ""
        }

        requireView().findViewById<TextView>(R.id.tv_content).text = content
        val pushClose = view.findViewById<View>(R.id.push_close)
        // throttleFirst passes the first tap and drops any more within 1000 ms, so fast double
        // taps do not call dismiss twice.
        RxView.clicks(pushClose)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
    }

    companion object {
        /**
         * The text goes into the arguments Bundle so it is still there when the fragment is
         * re-created.
         */
        fun newInstance(data: String) =
            NewVideoListIntroduceBottomFragment().apply {
                arguments = Bundle().apply {
                    putString("content", data)
                }
            }
    }

}
