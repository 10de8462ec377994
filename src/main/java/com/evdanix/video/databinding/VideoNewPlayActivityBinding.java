/*
 * Binds the video_new_play_activity layout and exposes its FragmentContainerView as
 * videoContainer. The inflate and bind overloads that take no component argument pass
 * DataBindingUtil's default component to the deprecated forms. Those forms hand the layout id to
 * ViewDataBinding, which builds the binding or attaches it to an existing view. A concrete
 * subclass sets the field through the protected constructor.
 */
package com.evdanix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.evdanix.video.R;

public abstract class VideoNewPlayActivityBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView videoContainer;

  protected VideoNewPlayActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.videoContainer = videoContainer;
  }

  @NonNull
  public static VideoNewPlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoNewPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This form inflates with no parent and does not attach, so no layout parameters from a
    // container are applied to the root.
    return ViewDataBinding.<VideoNewPlayActivityBinding>inflateInternal(inflater, R.layout.video_new_play_activity, null, false, component);
  }

  @NonNull
  public static VideoNewPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoNewPlayActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<VideoNewPlayActivityBinding>inflateInternal(inflater, R.layout.video_new_play_activity, parent, attachToParent, component);
  }

  public static VideoNewPlayActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoNewPlayActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // Maps a view that is already inflated instead of inflating a new one. The cast assumes the
    // view came from video_new_play_activity.
    return (VideoNewPlayActivityBinding)bind(component, view, R.layout.video_new_play_activity);
  }
}
