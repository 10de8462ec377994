/*
 * Fetches the latest version record and the internal-build info, caches both as JSON, and later
 * builds an update dialog from the cached version. refresh() clears the cache and sends both
 * requests on the io scheduler, with results delivered on the main thread. Only responses with
 * state 1 and non-null data are stored. Stored internal info triggers a report that is sent once
 * per Beta version name and remembered in the "local-config" preferences. internalResult handles
 * one OnlineEvent, notifies the listener at once or after a delay, and then unregisters itself.
 */
package com.evdanix.onlineconfig.api

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import session.UserSession
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ServiceUtils
import com.evdanix.onlineconfig.bean.OnlineEvent
import com.evdanix.onlineconfig.bean.OnlineInternalBean
import com.evdanix.onlineconfig.bean.VersionBean
import com.evdanix.onlineconfig.service.DownLoadService
import com.evdanix.unique_id.DuiaUniqueID
import com.google.gson.Gson
import dialog.UpdateDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import network.ApiObserver2
import network.ApiResponse2
import r5.RetrofitManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.schedulers.Schedulers
import storage.CacheFactory
import storage.CacheStore
import storage.VersionComparator

class OnlineUpdateAgent private constructor() {
    /**
     * May be null; writes then silently skip, and reads in loadCachedVersion fail into its catch
     * and yield null.
     */
    private var cache: CacheStore? = CacheStore.open(CacheFactory.getDefault(), "online_update")
    private var updateListener: OnUpdateFinishedListener? = null

    companion object {
        /**
         * Synchronized lazy initialization creates exactly one agent, even if several threads ask
         * at once.
         */
        val instance: OnlineUpdateAgent by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OnlineUpdateAgent() }
    }

    private fun fetchInternalInfo() {
        RetrofitManager.getInternalService().getInternalInfo(ChannelInfo.getVersionCode(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver2<OnlineInternalBean>() {
                    override fun onResponse(response: ApiResponse2<OnlineInternalBean>?) {
                        if (response != null && response.getState() == 1) {
                            val vo = response.getData()
                            if (vo != null) {
                                val json = Gson().toJson(vo)
                                cache?.put("appinternal", json)
                                // A null id is passed through unchanged to the report request.
                                requestInternalUpdate(vo.curInternalInfo?.id)
                            }
                        }
                    }
                })
    }

    private fun loadCachedVersion(): VersionBean? {
        // Missing, empty or unparseable JSON, or a null cache, all end as null.
        return try {
            val json = cache!!.getString("appversion")
            if (!TextUtils.isEmpty(json)) Gson().fromJson(json, VersionBean::class.java) else null
        } catch (e: Exception) {
            null
        }

    }

    private fun fetchVersion() {
        RetrofitManager.getVersionService().getVersion(ChannelInfo.getVersionCode(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiObserver2<VersionBean>() {
                    override fun onResponse(response: ApiResponse2<VersionBean>?) {
                        if (response != null && response.getState() == 1) {
                            val vo = response.getData()
                            if (vo != null) {
                                val json = Gson().toJson(vo)
                                // Only stores the record; createUpdateDialog reads it later, so it
                                // finds nothing until this response has arrived after a refresh.
                                cache?.put("appversion", json)
                            }
                        }
                    }
                })
    }

    private fun isUpdateNeeded(vo: VersionBean): Boolean {
        val versionName = AppUtils.getAppVersionName()
        val versionNewer = VersionComparator.isNewer(vo.version, versionName)
        // Example: vipState 1 for a VIP user returns false even if the server version is newer;
        // vipState values other than 0, 1 and 2 also return false.
        return when {
            vo.vipState == 0 ->
                versionNewer
            vo.vipState == 1 && !UserSession.isVip() ->
                versionNewer
            vo.vipState == 2 && UserSession.isVip() ->
                versionNewer
            else -> false
        }
    }

    private fun requestInternalUpdate(id: Int?) {
        val versionName = AppUtils.getAppVersionName()
        // String.contains is case-sensitive, so only version names holding "Beta" exactly send a
        // report.
        if (versionName.contains("Beta")) {
            val internalPref = SPUtils.getInstance("local-config")
            // The key joins the prefix with the version name, so each version reports once; the
            // flag is set only on a successful response, so a failed report is retried on the next
            // refresh.
            if (!internalPref.getBoolean("is_internal_update" + AppUtils.getAppVersionName())) {
                RetrofitManager.getInternalService().reportInternalUpdate(id, 1, DuiaUniqueID.instance.uniqueID, AppUtils.getAppVersionName())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(InternalUpdateCallback())
            }
        }
    }

    fun refresh() {
        // Clearing first means a failed fetch leaves no stale entry; the two requests run
        // independently, with no order between them.
        cache?.clear()
        fetchVersion()
        fetchInternalInfo()
    }

    fun createUpdateDialog(context: Context): Dialog? {
        // No dialog is offered while DownLoadService is running.
        return if (ServiceUtils.isServiceRunning(DownLoadService::class.java)) {
            null
        } else {
            val vo = loadCachedVersion()
            if (vo != null && isUpdateNeeded(vo)) UpdateDialog(context, loadCachedVersion()) else null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun internalResult(vo: OnlineEvent) {
        if (vo.isInternal) {
            // Handler() binds to the main looper because the subscription runs on MAIN; 120000 ms
            // delays the callback by two minutes.
            Handler().postDelayed({
                updateListener?.onInternalUpdate()
            }, 120000L)
        } else {
            updateListener?.onInternalUpdate()
        }
        // Unregistering after the first event means later OnlineEvents are ignored until the agent
        // is registered again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // Intentionally does nothing.
    fun setAutoCheck(autoCheck: Boolean) {}

    interface OnUpdateFinishedListener {
        fun onInternalUpdate()
    }

    /**
     * Writes the same key that requestInternalUpdate checks, using the version name read at
     * response time.
     */
    private class InternalUpdateCallback : ApiObserver2<Int>() {
        override fun onResponse(integerApiResponse: ApiResponse2<Int>?) {
            if (integerApiResponse != null && integerApiResponse.getState() == 1) {
                val internalPref = SPUtils.getInstance("local-config")
                internalPref.put("is_internal_update" + AppUtils.getAppVersionName(), true)
            }
        }
    }
}
