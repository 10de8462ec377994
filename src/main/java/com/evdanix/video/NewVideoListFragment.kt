/*
 * Shows one course's header (name, play count, section count, introduction) and its section list.
 * It reads all course data from an activity-scoped course view model and mirrors it into the
 * header views and the section list adapter. onViewCreated builds the views before it registers
 * the observers. A successful load shows the content status and caches the course in the
 * fragment's own view model. Click-count events then re-render from that cached course. Section
 * clicks pass through login and VIP checks before the shared view model is asked to switch
 * sections.
 */
package com.evdanix.video

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.video.bean.NewCourse
import com.evdanix.video.bean.NewCourseLearnPercent
import com.evdanix.video.http.KjObserver
import com.evdanix.video.utils.isLogin
import com.evdanix.video.utils.isLoginAndSVipOrVIP
import com.evdanix.videotransfer.VideoTransferHelper
import uistatus.UiStatusController
import java.math.BigDecimal
import java.util.Locale

class NewVideoListFragment : Fragment() {

    companion object {
        fun newInstance() = NewVideoListFragment()
    }

    /**
     * Fragment-scoped model whose only use here is caching the last loaded course, so click-count
     * updates can re-render it without a new load.
     */
    private val mViewModel: NewVideoListViewModel by viewModels()
    /**
     * Scoped to the hosting activity, so anything else in that activity that requests this view
     * model gets the same instance and the same LiveData streams observed below.
     */
    private val mNewCourseViewModel: NewCourseViewModel by viewModels({ requireActivity() },
            { ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application) }
    )
    private val mUiStatusController: UiStatusController by lazy { UiStatusController.create() }

    /**
     * Assigned in initView; every observer in initViewModel uses it, so initView has to run first.
     */
    private lateinit var mNewVideoListAdapter: NewVideoListAdapter
    /**
     * Holds the full introduction text for the bottom sheet opened from the "more" view.
     */
    private var pushCourseIntroduce: String? = null

    @SuppressLint("SetTextI18n")
    private fun fillNewCourse(data: NewCourse) {
        requireView().findViewById<TextView>(R.id.video_courseName).text = data.courseName
        requireView().findViewById<TextView>(R.id.video_plays).text = setPlays(data.clicks)
        requireView().findViewById<TextView>(R.id.video_lectures).text = "共${data.sections.size}节"
        pushCourseIntroduce=data.courseIntroduce
        requireView().findViewById<TextView>(R.id.video_courseIntroduce).text=data.courseIntroduce
        data.courseIntroduce?.let {
            pushCourseIntroduce = it
        } ?: kotlin.run {
            requireView().findViewById<TextView>(R.id.video_courseIntroduce).visibility = View.GONE
        }
        // Once laid out, a long introduction is split into its first two lines plus a "more" view
        view?.findViewById<TextView>(R.id.video_courseIntroduce)?.post {
            val mVideoCourseIntroduce = view?.findViewById<TextView>(R.id.video_courseIntroduce)
            if (mVideoCourseIntroduce != null && mVideoCourseIntroduce.lineCount > 2) {
                mVideoCourseIntroduce.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.video_courseIntroduce1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.video_courseIntroduce2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.video_courseIntroduce3).visibility = View.VISIBLE

                val layout = mVideoCourseIntroduce.layout
                val desc = mVideoCourseIntroduce.text.toString()
                // getLineEnd returns the character offset where a wrapped line ends, so the two
                // substrings are exactly the first and second displayed lines of the full text.
                val end1 = layout.getLineEnd(0)
                val text = desc.substring(0, end1)
                requireView().findViewById<TextView>(R.id.video_courseIntroduce1).text = text

                val end2 = layout.getLineEnd(1)
                val text1 = desc.substring(end1, end2)
                requireView().findViewById<TextView>(R.id.video_courseIntroduce2).text = text1

            }
        }
        // Clearing before adding keeps repeated calls from appending duplicate sections to the
        // list.
        data.sections?.let {
            mNewVideoListAdapter.cleanAll()
            mNewVideoListAdapter.addData(it)
        }
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.video_list_recyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mNewVideoListAdapter = NewVideoListAdapter(requireContext(), null)
        requireView().findViewById<RecyclerView>(R.id.video_list_recyclerView).adapter = mNewVideoListAdapter
        requireView().findViewById<RecyclerView>(R.id.video_list_recyclerView).addItemDecoration(SpaceItemDecoration(30))
        // The "more" view opens a bottom sheet with the full introduction, and only does so once
        // an introduction has been received.
        requireView().findViewById<TextView>(R.id.video_courseIntroduce3).setOnClickListener {
            pushCourseIntroduce?.let { brief->
                NewVideoListIntroduceBottomFragment.newInstance(brief).show(parentFragmentManager,""
                )
            }
        }
        // Playback switches only for VIP users; a logged-in non-VIP user is sent to the VIP
        // prompt, and a logged-out user is sent to login.
        mNewVideoListAdapter.setOnItemClickListener { _, position ->
            if(isLoginAndSVipOrVIP()){
                mNewCourseViewModel.switchSection((mNewVideoListAdapter.getSectionIdByPosition(position)))
            }else{
                if(isLogin()){
                    VideoTransferHelper.getInstance().goToastVip()
                }else{
                    VideoTransferHelper.getInstance().goLogin()
                }
            }
        }
        // Retry from the error status (2)
        mUiStatusController.setOnRetryListener {_,_,_,_->
            mNewCourseViewModel.retry()
        }
    }

    private fun initViewModel() {
        // On success, status 6 replaces the loading or error view with the content before the
        // views inside it are filled.
        mNewCourseViewModel.loadNewCourseLiveData.observe(viewLifecycleOwner, object : KjObserver<NewCourse>() {
            override fun success(data: NewCourse) {
                // 6: content status
                mUiStatusController.changeStatus(6)
                mViewModel.newCourse = data
                fillNewCourse(data)
            }

            override fun error(statusCode: String?, message: String?) {
                // 2: error status
                mUiStatusController.changeStatus(2)
            }
        })

        mNewCourseViewModel.loadNewCourseLearnPercentLiveData.observe(viewLifecycleOwner, object : KjObserver<List<NewCourseLearnPercent>>() {
            override fun success(data: List<NewCourseLearnPercent>) {
                mNewVideoListAdapter.setSectionPercentage(data)
            }
        })
        mNewCourseViewModel.updateLearningPercentLiveData.observe(viewLifecycleOwner, object : KjObserver<List<NewCourseLearnPercent>>() {
            override fun success(data: List<NewCourseLearnPercent>) {
                mNewVideoListAdapter.setSectionPercentage(data)
            }
        })

        // A null section id is ignored, so the current highlight stays as it was.
        mNewCourseViewModel.currentSectionIdLiveData.observe(viewLifecycleOwner, {
            it?.let { sId ->
                mNewVideoListAdapter.resetCurrentPositionBySectionId(sId)
            }
        })
        mNewCourseViewModel.isPlayingLiveData.observe(viewLifecycleOwner, {
            mNewVideoListAdapter.resetPlayingStatus(it)
        })
        mNewCourseViewModel.isPauseLiveData.observe(viewLifecycleOwner, {
            mNewVideoListAdapter.resetPauseStatus(it)
        })
        mNewCourseViewModel.rainingCourseSectionUpClicksLiveData.observe(viewLifecycleOwner, {
            // Increments the cached course's click count and redraws the header; the section list
            // is also rebuilt, because fillNewCourse clears and re-adds the sections.
            mViewModel.newCourse?.let {c->
                c.clicks+=1
                fillNewCourse(c)
            }

        })
    }

    /**
     * The inflated layout is wrapped by the status controller, which allows it to swap between
     * status views and the content.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // requireView() later returns whatever wrapContentView returns, so every id looked up must be reachable
        // from that view.
        return mUiStatusController.wrapContentView(inflater.inflate(R.layout.video_fragment_new_video_list, container, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the adapter and click handlers must exist before observers can deliver
        // data into them.
        initView()
        initViewModel()
    }

    /**
     * Counts from 10000 to 9999999 are shown in units of 10000, rounded to one decimal with
     * trailing zeros dropped: 123456 gives 12.3456, then "12.3" and "12.3万播放", while 150000 gives
     * "15.0", stripped to "15万播放". Counts of 10000000 and above are divided by 10000000 instead,
     * so 25000000 gives "2.5千万播放".
     */
    private fun setPlays(plays: Int):String{
        return if (plays in 0..205){
            "205播放"
        }else if(plays>=0){
            if (plays in 10000..9999999){
                var mPlays = String.format(Locale.ROOT, "%.1f", plays.toDouble().div(10000))
                mPlays = BigDecimal(mPlays).stripTrailingZeros().toPlainString()+"万播放"
                mPlays
            }else if(plays>=10000000){
                var mPlays = String.format(Locale.ROOT, "%.1f", plays.toDouble().div(10000000))
                mPlays = BigDecimal(mPlays).stripTrailingZeros().toPlainString()+"千万播放"
                mPlays
            }else {
                "$plays"+"播放"
            }
        }else{
            "205播放"
        }
    }
}
