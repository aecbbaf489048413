/*
 * Wraps the inflated empty-fragment layout, whose root must be a FrameLayout; both inflate
 * overloads end in bind, which does the cast.
 */
package com.ld.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_base.R;

public final class BaseFrgEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private BaseFrgEmptyLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseFrgEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseFrgEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, so bind receives
    // the FrameLayout; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.base_frg_empty_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseFrgEmptyLayoutBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this test turns a null into a named error.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new BaseFrgEmptyLayoutBinding((FrameLayout) rootView);
  }
}
