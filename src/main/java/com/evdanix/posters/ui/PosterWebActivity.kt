/*
 * Shows one poster in a vertical RecyclerView and offers a styled jump button. start puts the bean
 * in the intent under "poster_data". onCreate reads it back, chooses what to show (the bean's
 * content, or a share URL built from appAdManageId when displayType is 1), styles the title and
 * button from the bean's fields and then calls initListener. A button click records a statistic
 * chosen by the bean's position and then passes the bean to PosterUtil.jumpToPoster. Scrolling
 * down hides the button; scrolling up or stopping shows it again.
 */
package com.evdanix.posters.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.posters.R
import com.evdanix.posters.adapters.PosterWebAdapter
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.widget.PosterShadowHelper
import com.gyf.immersionbar.ImmersionBar
import config.AppInfo
import com.evdanix.video.utils.DensityUtil
import poster.PosterUtil

public class PosterWebActivity : AppCompatActivity() {

    /**
     * Set to true by an upward scroll, which has already shown the button, so the idle handler
     * skips the fade-in.
     */
    private var buttonShown = false

    private lateinit var mPosterBean: PosterBean

    private fun initListener() {
        findViewById<ImageView>(R.id.poster_web_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.poster_web_button).setOnClickListener {
            // The statistic is reported before the jump starts.
            openPoster()
            // 跳转了
            PosterUtil.jumpToPoster(this, mPosterBean)
        }
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops the button is always shown; it fades in from alpha 0
                    // over 500 ms only if the last scroll was downward.
                    findViewById<TextView>(R.id.poster_web_button).visibility = View.VISIBLE
                    if (!buttonShown) {
                        ObjectAnimator.ofFloat(findViewById<TextView>(R.id.poster_web_button), "alpha", 0f, 1f).apply {
                            duration = 500L
                        }.start()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy scrolls toward later items and hides the button; a dy of 0 changes
                // nothing.
                if (dy > 0) {
                    buttonShown = false
                    findViewById<TextView>(R.id.poster_web_button).visibility = View.GONE
                } else if (dy < 0) {
                    buttonShown = true
                    findViewById<TextView>(R.id.poster_web_button).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun openPoster() {
        // -1 is reported as a startup poster, -2 (set by PosterNoticeListActivity) as a notice,
        // and any other value as an ad position; each call passes 1.
        when (mPosterBean.position) {
            -1 -> {
                PosterUtil.reportStartupStatistics(this, mPosterBean.id, 1)
            }
            -2 -> {
                PosterUtil.reportNoticeStatistics(this, mPosterBean.id, 1)
            }
            else -> {
                PosterUtil.reportAdPositionStatistics(this, mPosterBean.id, 1)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_web)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.poster_white)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init()
        // Requires the extra that start puts in; the cast to a non-null PosterBean throws if it is
        // absent.
        mPosterBean = intent.extras?.getSerializable("poster_data") as PosterBean
        val content = mPosterBean.run {
            // Only displayType 1 switches to the share URL; 2 and every other value show content.
            when (displayType) {
                2 -> content
                1 -> buildShareUrl(appAdManageId)
                else -> content
            }
        }

        findViewById<TextView>(R.id.poster_web_title).text = mPosterBean.topTitle

        findViewById<TextView>(R.id.poster_web_button).apply {
            text = mPosterBean.jumpButtonText
            val colorText = mPosterBean.jumpButtonFontColor
            // The colour strings go to Color.parseColor, so they must be in a format it accepts,
            // such as "#RRGGBB".
            setTextColor(Color.parseColor(colorText))

            val shadowHelper = PosterShadowHelper()
            // Gives the button a grey shadow 3 dp below it, with a 50 dp corner radius and a
            // shadow radius of 9.
            shadowHelper.setBackgroundColor(Color.parseColor(mPosterBean.jumpButtonColor))
                    .setShadowDx(0)
                    .setShadowDy(DensityUtil.dp2px(this@PosterWebActivity, 3f))
                    .setRadius(DensityUtil.dp2px(this@PosterWebActivity, 50f))
                    .setShadowRadius(9)
                    .setShadowColor(Color.parseColor("#D8D8D8"))
                    .into(this)
        }

        // The adapter gets either the raw content or the share URL string.
        val adapter = PosterWebAdapter(content)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Runs after mPosterBean is set, because the click handler reads it.
        initListener()
    }

    private fun buildShareUrl(appAdManageId: Int): String {
        // Each known environment code picks its own host, and any other code falls back to the
        // same https host as 258546; appAdManageId becomes the last path segment, so 42 ends the
        // URL with shareAd/42.
        return when (AppInfo.getEnvCode()) {
            127474 -> {
                "http://advert.api.test.example/app/ad/shareAd/$appAdManageId"
            }
            258546 -> {
                "https://advert.api.example/app/ad/shareAd/$appAdManageId"
            }
            193010 -> {
                "http://advert.api.rd.example/app/ad/shareAd/$appAdManageId"
            }
            else -> {
                "https://advert.api.example/app/ad/shareAd/$appAdManageId"
            }
        }
    }

    companion object {
        fun start(context: Context, posterBean: PosterBean) {
            val intent = Intent(context, PosterWebActivity::class.java)
            val bundle = Bundle()
            // Stored under the key that onCreate reads back.
            bundle.putSerializable("poster_data", posterBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
