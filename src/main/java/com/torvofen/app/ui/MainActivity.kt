/*
 * Hosts the Flutter home screen in a native activity and wires native services around it. onCreate
 * starts the Flutter app, runs startup initialisation, checks login and updates, and schedules
 * delayed work: network listener registration after two seconds and any pending poster after 300
 * ms. The Flutter engine is created under the cache key "kjs_flutter_engine", given its initial
 * route and a method channel, and handed out through provideFlutterEngine. onDestroy evicts that
 * key, so a later instance builds a new engine. Analytics page timing is paired between onResume
 * and onPause.
 */
package com.torvofen.app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.tool_core.helper.UiHelper
import com.evdanix.tool_core.net.NetworkWatcher
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torvofen.app.R
import com.torvofen.app.helper.AppJumpHelper
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.helper.login.LoginHelper
import com.umeng.analytics.MobclickAgent
import startup.AppInitializer
import forum.ui.FlutterForumChannelHandler
import poster.PosterNotice
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.FlutterShellArgs
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.TimeUnit

class MainActivity : FlutterFragmentActivity() {

    /**
     * Kept in a field so that the same instance passed to register can later be passed to
     * unregister in onDestroy.
     */
    private val netChangeListener = NetworkWatcher.NetChangeListener { onNetworkTypeChanged(it) }

    private fun registerNetworkListener(aLong: Long?) {
        NetworkWatcher.getInstance().register(netChangeListener)
    }

    /**
     * Ignores the passed type and reads the watcher's current netType, which it forwards to the
     * download manager's onNetChange.
     */
    private fun onNetworkTypeChanged(netType: NetworkWatcher.NetType) {
        DuiaDownManager.getInstance().onNetChange(NetworkWatcher.getInstance().netType)
    }

    /**
     * Registers the generated plugins on whichever engine provideFlutterEngine supplied.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppStartHelper.startFlutterApp(this)

        AppInitializer.initialize()

        // 注册网络监听
        UiHelper.delay(TimeUnit.SECONDS, 2L, null) {
            registerNetworkListener(it)
        }

        //登录检查
        LoginHelper.instance.checkLoginStatus()

        //更新检查
        OnlineUpdateAgent.instance.createUpdateDialog(this@MainActivity)?.show()

        // The callback receives the object to display and shows it on the support fragment manager
        // under an empty tag.
        PosterNotice.showPosterNotice(this, true, "0", 1, 1, {
            it.show(supportFragmentManager, "")
        }, null)

        // 展示广告
        if (AppStartHelper.poster != null) {
            // Scheduled only when a poster is pending at creation; showPendingPoster checks the
            // field again, since it may have changed during the 300 ms.
            UiHelper.delay(TimeUnit.MILLISECONDS, 300L, null) {
                showPendingPoster(it)
            }
        }
    }

    /**
     * obtainFlutterEngine reuses the cached engine when one exists and creates and caches one
     * otherwise.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        return obtainFlutterEngine()
    }

    override fun createFlutterFragment(): FlutterFragment {
        // A delay of the first Android view draw is requested only when rendering to a surface.
        val useHS = renderMode === RenderMode.surface

        // With a cached engine id, the fragment attaches to that engine and destroys it according
        // to shouldDestroyEngineWithHost, which is true here. Otherwise it builds a new engine
        // from the entrypoint, route and bundle path. Both branches use a transparent background.
        return if (cachedEngineId != null) {
            FlutterFragment.withCachedEngine(cachedEngineId!!)
                    .renderMode(renderMode)
                    .transparencyMode(TransparencyMode.transparent)
                    .handleDeeplinking(shouldHandleDeeplinking())
                    .shouldAttachEngineToActivity(shouldAttachEngineToActivity())
                    .destroyEngineWithFragment(shouldDestroyEngineWithHost())
                    .shouldDelayFirstAndroidViewDraw(useHS)
                    .build()
        } else {
            FlutterFragment.withNewEngine()
                    .dartEntrypoint(dartEntrypointFunctionName)
                    .initialRoute(initialRoute!!)
                    .appBundlePath(appBundlePath)
                    .flutterShellArgs(FlutterShellArgs.fromIntent(intent))
                    .handleDeeplinking(shouldHandleDeeplinking())
                    .renderMode(renderMode)
                    .transparencyMode(TransparencyMode.transparent)
                    .shouldAttachEngineToActivity(shouldAttachEngineToActivity())
                    .shouldDelayFirstAndroidViewDraw(useHS)
                    .build()
        }
    }

    /**
     * 获取 FlutterEngine
     */
    fun obtainFlutterEngine(): FlutterEngine {
        // The engine is looked up by key. On a miss, one is created, its route is set, it is
        // started, cached and given a method channel stored in AppStartHelper. The method channel
        // binding, the exception channel and the forum channel are attached on every call, whether
        // it was a hit or a miss.
        var fireEngine = FlutterEngineCache.getInstance().get("kjs_flutter_engine")
        if (fireEngine == null) {
            fireEngine = FlutterEngine(this)
            // The route has to be set before executeDartEntrypoint, because Flutter reads the
            // initial route when the Dart entrypoint starts.
            fireEngine!!.getNavigationChannel().setInitialRoute(initialRoute!!)
            fireEngine!!.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault())
            FlutterEngineCache.getInstance().put("kjs_flutter_engine", fireEngine)

            // 初始化channel
            val channel = MethodChannel(fireEngine!!.dartExecutor.binaryMessenger, "com.kuaijishi.flutter/MethodChannel")
            AppStartHelper.channel = channel
        }

        // 绑定Method Channel
        AppStartHelper.bindMethodChannel(this)

        // 注册异常信道
        AppStartHelper.registerExceptionChannel(fireEngine!!, this)

        // 初始化论坛的channel
        FlutterForumChannelHandler.attachToEngine(fireEngine!!, this)

        return fireEngine!!
    }

    override fun onStart() {
        super.onStart()
        // Does nothing once onDestroy has removed the engine from the cache.
        val fireEngine = FlutterEngineCache.getInstance().get("kjs_flutter_engine")
        if (fireEngine != null) {
            val inactive = fireEngine.lifecycleChannel
            inactive?.appIsInactive()
        }
    }

    /**
     * This fixed route is used both for new-engine fragments and when creating the cached engine.
     */
    override fun getInitialRoute(): String? {
        return "flutter.torvofen.com/platformHome"
    }

    /**
     * Returning true lets the fragment tear down its engine with this host, which is consistent
     * with the cache eviction in onDestroy.
     */
    override fun shouldDestroyEngineWithHost(): Boolean {
        return true
    }

    private fun showPendingPoster(aLong: Long?) {
        // 展示广告
        if (AppStartHelper.poster != null) {
            // Opens the poster's target and then clears the field, so this path does not handle
            // the same poster twice.
            AppJumpHelper.handlePosterClick(this@MainActivity, AppStartHelper.poster!!)
            AppStartHelper.poster = null
        }
    }

    private fun applyTransparentStatusBar(aLong: Long?) {
        // The status bar is made transparent with dark icons and is kept visible. onResume applies
        // this 300 ms after each resume.
        ImmersionBar.with(this)
                ?.fitsSystemWindows(false)
                ?.statusBarDarkFont(true)
                ?.transparentStatusBar()
                ?.statusBarColor(R.color.transparent)
                ?.hideBar(BarHide.FLAG_SHOW_BAR)
                ?.init()
    }

    override fun finish() {
        super.finish()
        Log.e("LG", "首页finish")
    }

    override fun onResume() {
        super.onResume()
        UiHelper.delay(TimeUnit.MILLISECONDS, 300L, null) {
            applyTransparentStatusBar(it)
        }

        // Page timing starts here and ends in onPause under the same page name, so both strings
        // must stay identical.
        MobclickAgent.onPageStart("MainActivity")
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("MainActivity")
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener instance registered in onCreate and evicts the cached engine, so
        // obtainFlutterEngine creates a new one next time.
        NetworkWatcher.getInstance().unregister(netChangeListener)
        FlutterEngineCache.getInstance().remove("kjs_flutter_engine")
    }
}
