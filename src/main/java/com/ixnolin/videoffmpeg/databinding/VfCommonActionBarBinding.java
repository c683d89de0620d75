/*
 * Abstract data-binding class for the vf_common_action_bar layout, which exposes its header
 * ConstraintLayout, back and right-icon ImageViews and title TextView as final fields. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout's resource id. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). bind resolves through
 * the registered mapper, which checks the view's tag before it creates the concrete
 * VfCommonActionBarBindingImpl.
 */
package com.ixnolin.videoffmpeg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixnolin.videoffmpeg.R;

public abstract class VfCommonActionBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ivRightIcon;

  @NonNull
  public final ConstraintLayout rltHeader;

  @NonNull
  public final TextView tvTitle;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the Impl passes 0.
   */
  protected VfCommonActionBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView ivRightIcon, ConstraintLayout rltHeader, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.ivRightIcon = ivRightIcon;
    this.rltHeader = rltHeader;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static VfCommonActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VfCommonActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; root also supplies its layout
    // parameters.
    return ViewDataBinding.<VfCommonActionBarBinding>inflateInternal(inflater, R.layout.vf_common_action_bar, root, attachToRoot, component);
  }

  @NonNull
  public static VfCommonActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VfCommonActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the result is detached and gets no parent layout parameters.
    return ViewDataBinding.<VfCommonActionBarBinding>inflateInternal(inflater, R.layout.vf_common_action_bar, null, false, component);
  }

  public static VfCommonActionBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VfCommonActionBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the mapper's getDataBinder, which throws if the view has no tag or a tag other
    // than layout/vf_common_action_bar_0.
    return (VfCommonActionBarBinding)bind(component, view, R.layout.vf_common_action_bar);
  }
}
