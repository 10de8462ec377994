/*
 * Shows a course PDF in a PDFView and switches the status views of UiStatusController around it.
 * NewCourseViewModel's loadNewCoursePdfLiveData supplies a bean, and a non-null bean is handed to
 * NewVideoPdfViewModel.downPdf. That view model's pdfData returns a file path, which is loaded
 * into the view. Both view models are scoped to the activity, so they are shared with other
 * fragments of that activity. The current page is tracked and restored whenever a document
 * renders.
 */
package com.evdanix.video

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.video.http.KjObserver
import com.evdanix.video.utils.NetworkUtils
import com.evdanix.video.view.VideoScrollHandle
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import uistatus.UiStatusController

class NewVideoPdfFragment : Fragment() {

    private val mUiStatusController: UiStatusController by lazy {
        UiStatusController.create()
    }

    /**
     * The owner is the activity, so this instance outlives this fragment's view and is shared with
     * sibling fragments.
     */
    private val mViewModel: NewVideoPdfViewModel by viewModels({ requireActivity() }) {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }
    private val mNewCourseViewModel: NewCourseViewModel by viewModels({ requireActivity() }) {
        ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
    }

    private var file: File? = null
    /**
     * lastNum receives the page count from onLoad.
     */
    private var lastNum = 0
    /**
     * lastReadPNum holds the page last shown and is used to jump back after a render.
     */
    private var lastReadPNum = 0

    companion object {
        fun newInstance() = NewVideoPdfFragment()
    }

    @MainThread
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(R.layout.video_fragment_new_video_pdf, container, false)
        // The controller's wrapper is returned as the root, so status views can replace the PDF
        // layout.
        return mUiStatusController.wrapContentView(view);
    }

    override fun onDestroyView() {
        // recycle releases the PDFView's loaded document and rendered pages along with the view.
        view?.findViewById<PDFView>(R.id.pdfView_new)?.recycle()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        if (view?.findViewById<View>(R.id.pdfView_new) != null) {
            requireView().findViewById<PDFView>(R.id.pdfView_new).recycle()
            try {
                if (Build.VERSION.SDK_INT > 21) {
                    Runtime.getRuntime().gc()
                } else {
                    System.gc()
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed.
        mNewCourseViewModel.loadNewCoursePdfLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                mUiStatusController.changeStatus(1)
                // Loading starts here, and its result arrives through the pdfData observer below.
                mViewModel.downPdf(it)
            } else {
                // A null bean shows status 4 when the network is up.
                if (NetworkUtils.isNetworkAvailable(Utils.getApp())) {
                    mUiStatusController.changeStatus(4)
                } else {
                    //无网数据，显示无网络界面
                    mUiStatusController.changeStatus(2)
                    // Tapping the no-network view sets status 1 and calls retry on the shared view
                    // model.
                    mUiStatusController.getStatusView(2)?.setOnClickListener {
                        mUiStatusController.changeStatus(1)
                        mNewCourseViewModel.retry()
                    }
                }
            }
        }
        // error and success are the callbacks this KjObserver overrides for the Resource result.
        mViewModel.pdfData.observe(viewLifecycleOwner, object : KjObserver<String>() {
            override fun error(statusCode: String?, message: String?) {
                mUiStatusController.changeStatus(4)
            }

            override fun success(filePath: String) {
                // If no File comes back for the path, status 4 is shown instead of the viewer.
                file = FileUtils.getFileByPath(filePath)
                if (file != null) {
                    mUiStatusController.changeStatus(6)
                    requireView().findViewById<PDFView>(R.id.pdfView_new)
                        .fromFile(file)
                        .autoSpacing(false)
                        .defaultPage(0)
                        .enableAnnotationRendering(true)
                        .onRender {
                            // After each render the view jumps to lastReadPNum. For example, if
                            // the user was on page 5 and pdfData emits again, the reload returns
                            // to page 5. On first load the value is 0, which matches
                            // defaultPage(0).
                            requireView().findViewById<PDFView>(R.id.pdfView_new).jumpTo(lastReadPNum)
                        }
                        .onLoad {
                            lastNum = it
                        }
                        .onPageChange { page, pageCount ->
                            lastReadPNum = page
                        }
                        .scrollHandle(VideoScrollHandle(requireContext()))
                        .load()
                } else {
                    mUiStatusController.changeStatus(4)
                }
            }
        })
    }
}
