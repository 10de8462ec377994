// Stand-in for the Flutter embedding's FlutterFragmentActivity: a plain androidx FragmentActivity.
// On create it takes the engine from provideFlutterEngine (else the cached engine named by
// getCachedEngineId, else a new one), hands it to configureFlutterEngine, and shows the fragment that
// createFlutterFragment builds; on destroy the engine dies with it when shouldDestroyEngineWithHost.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragmentActivity extends FragmentActivity {
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_INITIAL_ROUTE = "route";
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";

    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null && getCachedEngineId() != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(getCachedEngineId());
        }
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(flutterEngine);

        // After a re-creation the fragment manager has restored the fragment already.
        if (getSupportFragmentManager().findFragmentByTag(TAG_FLUTTER_FRAGMENT) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, createFlutterFragment(), TAG_FLUTTER_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null && shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }

    /** The engine to use; null lets this activity find or make one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    /** Called once with the engine in use, before the fragment is shown. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    protected FlutterFragment createFlutterFragment() {
        if (getCachedEngineId() != null) {
            return FlutterFragment.withCachedEngine(getCachedEngineId())
                    .renderMode(getRenderMode())
                    .shouldAttachEngineToActivity(shouldAttachEngineToActivity())
                    .destroyEngineWithFragment(shouldDestroyEngineWithHost())
                    .build();
        }
        return FlutterFragment.withNewEngine()
                .dartEntrypoint(getDartEntrypointFunctionName())
                .initialRoute(getInitialRoute())
                .appBundlePath(getAppBundlePath())
                .renderMode(getRenderMode())
                .shouldAttachEngineToActivity(shouldAttachEngineToActivity())
                .build();
    }

    protected RenderMode getRenderMode() {
        return RenderMode.surface;
    }

    /** The engine id that the launching intent names, if any. */
    protected String getCachedEngineId() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    public boolean shouldHandleDeeplinking() {
        return false;
    }

    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    /** A cached engine outlives its host; one made for this host dies with it. */
    public boolean shouldDestroyEngineWithHost() {
        return getCachedEngineId() == null;
    }

    public String getDartEntrypointFunctionName() {
        return "main";
    }

    /** The route that the launching intent names, else "/". */
    public String getInitialRoute() {
        String route = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_INITIAL_ROUTE);
        return route != null ? route : "/";
    }

    protected String getAppBundlePath() {
        return "flutter_assets";
    }
}
