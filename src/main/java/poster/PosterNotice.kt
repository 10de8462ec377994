/*
 * Fetches poster notices from a remote service on an IO thread and handles them on the main
 * thread. It either opens the first matching poster directly or builds a PosterNoticeDialog for
 * the caller. Both entry points share the companion's noticeIds list, which showPosterNotice fills
 * lazily from shared preferences and uses to suppress posters already listed there. When a dialog
 * should come with its image, loadPosterBitmap downloads the picture through Glide, and
 * ZoomBitmapTarget scales it before the callback runs. Errors are printed, and only
 * showPosterNotice forwards them to a caller.
 */
package poster

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterNoticeDialog
import com.evdanix.posters.ui.PosterWebActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import config.AppInfo
import common.DeviceUtils
import session.UserSession
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.torvofen.app.util.SpUtils
import utils.AppMarketUtils
import picurl.PicUrlUtils

class PosterNotice {
    companion object {

        /**
         * Ids of posters that must not be shown again. The list is shared by all callers through
         * the companion object, and showPosterNotice loads it from preferences only while it is
         * empty, so a list already in memory is not reloaded.
         */
        var noticeIds = mutableListOf<Int>()

        /**
         * Matches by appAdManageId alone. Passing -1 as posterId sends fetchPosterNoticeByIds into
         * its appAdManageId-only branch, or into no branch at all when appAdManageId is not
         * positive.
         */
        fun fetchPosterNotice(context: Context, appAdManageId: Int) {
            fetchPosterNoticeByIds(context, appAdManageId, -1)
        }


        /**
         * Requests display area "0" with count 10 and page index 1, the same argument positions
         * showPosterNotice fills from its parameters. It then opens the first returned poster that
         * matches the given ids, where an id of 0 or less counts as absent.
         */
        fun fetchPosterNoticeByIds(context: Context, appAdManageId: Int, posterId: Int) {
            PosterHelper.makeRequest().getPosterNotice(AppInfo.getAppId(), "0", 10, DeviceUtils.getDeviceWidth(context).toInt(), 1, 1, if (UserSession.isTablet()) 2 else 1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.resInfo?.let { resInfo ->
                        resInfo.forEach {
                            // When both ids are positive, a poster must match both: appAdManageId
                            // 5 with posterId 12 skips a poster whose id is 12 but whose
                            // appAdManageId is 6. If neither id is positive, no branch runs and
                            // nothing opens.
                            if (appAdManageId > 0 && posterId > 0) {
                                if (it.appAdManageId == appAdManageId && it.id == posterId) {
                                    //跳转页面
                                    handlePosterClick(context, it)
                                    // Returning from let also ends the forEach, so at most one
                                    // poster is opened per response.
                                    return@let
                                }
                            } else if (appAdManageId > 0) {
                                if (it.appAdManageId == appAdManageId) {
                                    //跳转页面
                                    handlePosterClick(context, it)
                                    return@let
                                }
                            } else if (posterId > 0) {
                                if (it.id == posterId) {
                                    //跳转页面
                                    handlePosterClick(context, it)
                                    return@let
                                }
                            }
                        }
                    }
                }, ErrorPrinter).isDisposed
        }


        /**
         * [autoOpen] 是否先加载海报图片再回调
         * [counts] 查询的数量
         * [callback] 数据加载成功回调
         * [errorCallback] 数据加载失败回调
         */
        fun showPosterNotice(activity: Context, autoOpen: Boolean, displayArea: String, counts: Int, pageIndex: Int, callback: ((PosterNoticeDialog) -> Unit)?, errorCallback: ((String?) -> Unit)?) {
            // The stored value is parsed as a JSON array of ints, so a saved "[3,7]" becomes the
            // list [3, 7]. A missing or empty entry leaves the list empty.
            if (noticeIds.isEmpty()) {
                val idsString = SpUtils.getString(activity, "duia_poster_notice", null)
                if (!idsString.isNullOrEmpty()) {
                    val listType = object : TypeToken<MutableList<Int>>() {}.type
                    noticeIds = Gson().fromJson(idsString, listType)
                }
            }

            // The last argument is 2 on tablets and 1 otherwise, as in fetchPosterNoticeByIds.
            PosterHelper.makeRequest().getPosterNotice(AppInfo.getAppId(), displayArea, counts, DeviceUtils.getDeviceWidth(activity).toInt(),
                pageIndex,1, if(UserSession.isTablet())2 else 1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NoticeResultConsumer@ { model ->
                    model.resInfo?.let { info ->
                        val loginCheckInfo = when {
                            // Logged-in users never get posters with loginStatus 1, and logged-out
                            // users never get those with loginStatus 2. Any other loginStatus
                            // value is kept in both cases.
                            UserSession.isLoggedIn() -> info.filter { it.loginStatus != 1 }
                            !UserSession.isLoggedIn() -> info.filter { it.loginStatus != 2 }
                            else -> null
                        }

                        loginCheckInfo?.let {
                            if (it.isNotEmpty()) {
                                // Every remaining poster gets position -2, the same value
                                // handlePosterClick sets, although only the first poster is used
                                // below.
                                it.forEach { bean -> bean.position = -2 }
                                if (noticeIds.isNotEmpty()) {
                                    // Only the first poster is checked: if its id is in noticeIds,
                                    // the whole response is dropped, even when later posters are
                                    // not listed.
                                    if (noticeIds.contains(it[0].id)) {
                                        return@NoticeResultConsumer
                                    }
                                }
                                // With autoOpen, the callback waits until Glide delivers the
                                // image, so it receives a dialog holding a scaled bitmap. If the
                                // image fails to load, this path never invokes the callback.
                                if (autoOpen) {
                                    PicUrlUtils.toFullUrl(it[0].imgUrl)
                                    loadPosterBitmap(activity, it[0], callback)
                                    return@NoticeResultConsumer
                                }
                                // Without autoOpen, the caller gets a dialog built from the bean
                                // alone, with no preloaded bitmap.
                                callback?.invoke(PosterNoticeDialog.newInstance(it[0]))
                            }

                        }
                    }
                }, NoticeErrorConsumer(errorCallback)).isDisposed

        }


        /**
         * Resolves the full image URL and hands the current screen width to ZoomBitmapTarget,
         * which does the scaling and invokes the callback once the bitmap arrives.
         */
        private fun loadPosterBitmap(context: Context, bean: PosterBean, callback: ((PosterNoticeDialog) -> Unit)?) {
            val fullUrl = PicUrlUtils.toFullUrl(bean.imgUrl)
            val screenWidth = AppMarketUtils.getScreenWidth()

            Glide.with(context).asBitmap().load(fullUrl).into(ZoomBitmapTarget(screenWidth, callback, bean))
        }


        /**
         * Reports statistics event 2 for the poster, then routes by type: 1 goes to
         * PosterUtil.jumpToPoster, 2 opens PosterWebActivity, and any other type is only reported.
         */
        private fun handlePosterClick(context: Context, bean: PosterBean) {
            bean.position = -2
            PosterUtil.reportNoticeStatistics(context, bean.id, 2)
            when (bean.type) {
                1 -> PosterUtil.jumpToPoster(context, bean)
                2 -> PosterWebActivity.start(context, bean)
            }
        }

        /**
         * Prints the error and passes its message, which may be null, to the caller's error
         * callback when one was given.
         */
        private class NoticeErrorConsumer(val errorCallback: ((String?) -> Unit)?) : Consumer<Throwable> {
            override fun accept(it: Throwable) {
                it.printStackTrace()
                errorCallback?.invoke(it.message)

            }
        }

        /**
         * Used by fetchPosterNoticeByIds, which has no caller callback, so errors there are only
         * printed.
         */
        private object ErrorPrinter : Consumer<Throwable> {
            override fun accept(it: Throwable) {
                it.printStackTrace()
            }
        }

        /**
         * Scales the downloaded image to two thirds of the screen width and keeps its aspect
         * ratio. On a 1080-pixel-wide screen the width becomes 720, and a 600x900 image gets
         * height 900*720/600 = 1080.
         */
        private class ZoomBitmapTarget(val screenWidth: Int, val callback: ((PosterNoticeDialog) -> Unit)?, val bean: PosterBean) : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val realWidth = 2 * screenWidth / 3
                // Multiplying before dividing keeps integer precision: a 500x333 image at width
                // 720 gets 333*720/500 = 479, whereas 333/500*720 would give 0.
                val bitmap = AppMarketUtils.scaleBitmap(resource, realWidth, resource.height * realWidth / resource.width)
                callback?.invoke(PosterNoticeDialog.newInstanceWithBitmap(bitmap, bean))
            }

        }

    }

}
