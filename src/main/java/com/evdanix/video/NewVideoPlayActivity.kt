/*
 * Hosts the video player screen. It reads the course and section ids from the launching intent,
 * and closes with a toast when the course id is absent. Otherwise it places a NewVideoPlayFragment
 * in the binding's container the first time the activity is created. Back presses and later
 * intents go through the activity-scoped NewCourseViewModel, which can consume the back press or
 * reload the course from new extras.
 */
package com.evdanix.video

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.evdanix.video.databinding.VideoNewPlayActivityBinding
import com.hi.dhl.jdatabinding.ActivityDataBindingDelegate

class NewVideoPlayActivity : AppCompatActivity() {
    private val mVideoNewPlayActivityBinding: VideoNewPlayActivityBinding by ActivityDataBindingDelegate(
        VideoNewPlayActivityBinding::class.java,
        this
    )
    private val mNewCourseViewModel: NewCourseViewModel by viewModels()

    override fun onBackPressed() {
        // When the view model returns true the back press is consumed and the activity stays open.
        if (mNewCourseViewModel.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep the screen on.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // A missing extra, or a null intent, yields 0 for either id.
        val courseId =
            intent?.getLongExtra("courseId", 0) ?: 0L
        val sectionId =
            intent?.getLongExtra("sectionId", 0) ?: 0L

        // Only the course id is checked; a section id of 0 is passed on to the fragment unchanged.
        if (0L == courseId) {
            ToastUtils.showShort("extra 数据缺失,请检查后重试")
            finish()
            return
        }

        // Accessing the binding always inflates the content view, also on recreation.
        mVideoNewPlayActivityBinding.apply {
            // On recreation the fragment manager restores the fragment itself, so replacing it
            // again would build a second player.
            if (savedInstanceState == null) {
                supportFragmentManager.beginTransaction()
                    .replace(
                        videoContainer.id,
                        NewVideoPlayFragment.newInstance(courseId, sectionId)
                    )
                    .commit()
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent or one without extras is ignored; otherwise the whole extras bundle goes
        // to the view model, with no new fragment.
        if (intent != null) {
            intent.extras?.let {
                mNewCourseViewModel.reloadNewCourseWithParam(it)
            }
        }
    }
}
