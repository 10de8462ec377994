// Stand-in for the Flutter embedding's FlutterFragment: an androidx Fragment built by one of two
// builders (on a cached engine id, or on a new engine) that keep every setting in the fragment's
// arguments. Its view is an empty container (no Flutter UI is drawn here), transparent when asked.
package io.flutter.embedding.android;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterShellArgs;

public class FlutterFragment extends Fragment {
    static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    static final String ARG_DART_ENTRYPOINT = "dart_entrypoint";
    static final String ARG_INITIAL_ROUTE = "initial_route";
    static final String ARG_APP_BUNDLE_PATH = "app_bundle_path";
    static final String ARG_SHELL_ARGS = "shell_args";
    static final String ARG_HANDLE_DEEPLINKING = "handle_deeplinking";
    static final String ARG_RENDER_MODE = "render_mode";
    static final String ARG_TRANSPARENCY_MODE = "transparency_mode";
    static final String ARG_ATTACH_ENGINE_TO_ACTIVITY = "attach_engine_to_activity";
    static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";
    static final String ARG_DELAY_FIRST_ANDROID_VIEW_DRAW = "delay_first_android_view_draw";

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The embedding's FlutterFragment creates a FlutterView attached to the engine here; this
        // stub returns an empty FrameLayout, so nothing Flutter is drawn, and of all the stored
        // arguments only the transparency mode is read, as a transparent background.
        FrameLayout view = new FrameLayout(inflater.getContext());
        Bundle args = getArguments();
        if (args != null && TransparencyMode.transparent.name().equals(args.getString(ARG_TRANSPARENCY_MODE))) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        return view;
    }

    /** Settings common to both builders. */
    public abstract static class Builder<B extends Builder<B>> {
        final Bundle args = new Bundle();

        abstract B self();

        public B renderMode(RenderMode renderMode) {
            args.putString(ARG_RENDER_MODE, renderMode.name());
            return self();
        }

        public B transparencyMode(TransparencyMode transparencyMode) {
            args.putString(ARG_TRANSPARENCY_MODE, transparencyMode.name());
            return self();
        }

        public B handleDeeplinking(Boolean handleDeeplinking) {
            args.putBoolean(ARG_HANDLE_DEEPLINKING, Boolean.TRUE.equals(handleDeeplinking));
            return self();
        }

        public B shouldAttachEngineToActivity(boolean shouldAttach) {
            args.putBoolean(ARG_ATTACH_ENGINE_TO_ACTIVITY, shouldAttach);
            return self();
        }

        public B shouldDelayFirstAndroidViewDraw(boolean shouldDelay) {
            args.putBoolean(ARG_DELAY_FIRST_ANDROID_VIEW_DRAW, shouldDelay);
            return self();
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }

    public static class CachedEngineFragmentBuilder extends Builder<CachedEngineFragmentBuilder> {
        CachedEngineFragmentBuilder(String engineId) {
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
        }

        @Override
        CachedEngineFragmentBuilder self() {
            return this;
        }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngine) {
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngine);
            return this;
        }
    }

    public static class NewEngineFragmentBuilder extends Builder<NewEngineFragmentBuilder> {
        NewEngineFragmentBuilder() {
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, true);
        }

        @Override
        NewEngineFragmentBuilder self() {
            return this;
        }

        public NewEngineFragmentBuilder dartEntrypoint(String dartEntrypoint) {
            args.putString(ARG_DART_ENTRYPOINT, dartEntrypoint);
            return this;
        }

        public NewEngineFragmentBuilder initialRoute(String initialRoute) {
            args.putString(ARG_INITIAL_ROUTE, initialRoute);
            return this;
        }

        public NewEngineFragmentBuilder appBundlePath(String appBundlePath) {
            args.putString(ARG_APP_BUNDLE_PATH, appBundlePath);
            return this;
        }

        public NewEngineFragmentBuilder flutterShellArgs(FlutterShellArgs shellArgs) {
            args.putStringArray(ARG_SHELL_ARGS, shellArgs.toArray());
            return this;
        }
    }
}
