/*
 * Runs the poster step of a splash screen. Once the activity exists, it asks PosterHelper for a
 * startup poster and, on the main thread, decides whether to show it. The poster is skipped when
 * its loginStatus does not fit the login state or when the response, image URL or context is
 * missing. Otherwise Glide loads the image, and only a successful load reveals the countdown and
 * caption. Every exit goes through coolDownCallback.isCoolDown(true, ...), passing the poster only
 * on an image tap.
 */
package com.evdanix.posters.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.evdanix.posters.R
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.widget.CircleProgress
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.poster_fg_splash.*
import poster.ImageUrlUtil
import poster.PosterUtil
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import config.AppInfo
import common.DeviceUtils
import session.UserSession

class SplashFragment : Fragment() {


    private var poster: PosterBean? = null
    private var startupDisposable: Disposable? = null
    var coolDownCallback: CircleProgress.CoolDownCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.poster_fg_splash, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // coolDownCallback must already be assigned here to reach the countdown view. Otherwise it
        // is used only by the skip and tap paths.
        splash_cp_count_down?.setCoolDownCallback(coolDownCallback)
        requestStartupPage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        splash_cp_count_down?.setOnClickListener {
            skipSplash()
        }

        // A tap ends the splash with the poster instead of null, reports it, and opens
        // PosterWebActivity for type 2. Before any response arrives, poster is null and null is
        // passed.
        poster_iv_splash?.setOnClickListener {
            coolDownCallback?.run {
                isCoolDown(true, poster)
                splash_cp_count_down?.setCoolDownCallback(null)
            }

            poster?.let {
                reportPosterShow()

                if (it.type == 2) PosterWebActivity.start(requireContext(), it)
            }

        }
    }

    private fun requestStartupPage(androidBuild: String = "0", ignore: Int = 1) {
        // The request carries the app type, androidBuild, the version code, ignore, and 2 for VIP
        // users or 1 otherwise. Results come back on the main thread because the consumers touch
        // views.
        val disposable =
                PosterHelper.makeRequest().getPosterStartupPage(
                        AppInfo.getAppType(),
                        androidBuild,
                        DeviceUtils.getVersionCode(context).toInt(),
                        ignore,
                        if (UserSession.isVip()) 2 else 1
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                PosterResponseConsumer(),
                                object : Consumer<Throwable> {
                                    // Any request error ends the splash at once with no poster.
                                    override fun accept(e: Throwable) {
                                        e.printStackTrace()
                                        skipSplash()
                                    }
                                })
        val isDisposed: Boolean = disposable.isDisposed
        startupDisposable = disposable
    }

    override fun onDestroyView() {
        // Disposing here keeps a late response from touching views that are gone.
        startupDisposable?.dispose()
        startupDisposable = null
        super.onDestroyView()
    }

    private fun skipSplash() {
        // Does nothing while coolDownCallback is null. Otherwise it also clears the callback held
        // by the countdown view.
        coolDownCallback?.run {
            this.isCoolDown(true, null)
            splash_cp_count_down?.setCoolDownCallback(null)
        }
    }

    private fun reportPosterShow() {
        poster?.let {
            PosterUtil.reportStartupStatistics(requireContext(), it.id, 2)
        }
    }


    inner class PosterResponseConsumer : Consumer<BaseModel<PosterBean>> {
        override fun accept(t: BaseModel<PosterBean>) {
            this@SplashFragment.poster = t.resInfo
            // loginStatus 1 is shown only to logged-out users and 2 only to logged-in users. Any
            // other value is shown to both.
            poster?.let { p ->
                p.position = -1
                // 判断是否登录
                if (UserSession.isLogin() && p.loginStatus == 1) {
                    skipSplash()
                    return@accept
                }
                if (!UserSession.isLogin() && p.loginStatus == 2) {
                    skipSplash()
                    return@accept
                }

                p.imgUrl?.let { imgUrl ->
                    context?.let {
                        Glide.with(it)
                                .load(ImageUrlUtil.buildImageUrl(imgUrl))
                                .listener(ImageLoadListener(imgUrl))
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(poster_iv_splash)
                    } ?: kotlin.run {
                        // A null context means the fragment is detached, so the splash ends
                        // instead of loading.
                        skipSplash()
                        return@accept
                    }
                } ?: kotlin.run {
                    skipSplash()
                    return@accept
                }
            } ?: kotlin.run {
                skipSplash()
                return@accept
            }
        }

        inner class ImageLoadListener(imgUrl: String) : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide still place the drawable into poster_iv_splash.
                splash_cp_count_down?.visibility = View.VISIBLE
                poster_tv_splash?.visibility = View.VISIBLE
                return false;
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // A failed load ends the splash. Returning false leaves the rest of failure
                // handling to Glide's default behavior.
                skipSplash()
                return false;
            }

        }
    }

}
