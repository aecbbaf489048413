/*
 * Holds the loading view's root LinearLayout with its ImageView and TextView, both looked up by id
 * in bind; the inflate overloads inflate the layout and pass its root to bind, so every instance
 * is built there.
 */
package com.ld.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_base.R;

public final class BaseViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView loadingImgIv;

  @NonNull
  public final TextView tvLoadingName;

  private BaseViewLoadingBinding(@NonNull LinearLayout rootView, @NonNull ImageView loadingImgIv,
      @NonNull TextView tvLoadingName) {
    this.rootView = rootView;
    this.loadingImgIv = loadingImgIv;
    this.tvLoadingName = tvLoadingName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False returns the inflated root itself, which bind needs; attaching to the parent happens by
    // hand below.
    View root = inflater.inflate(R.layout.base_view_loading, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseViewLoadingBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup sets missingId before its null check, so the error names the first absent view;
    // with both absent it names loadingImgIv and tvLoadingName is never searched.
    missingId: {
      missingId = "loadingImgIv";
      ImageView loadingImgIv = rootView.findViewById(R.id.loading_img_iv);
      if (loadingImgIv == null) {
        break missingId;
      }

      // Reached only after the image view was found, so a missing text view reports tvLoadingName.
      missingId = "tvLoadingName";
      TextView tvLoadingName = rootView.findViewById(R.id.tv_loading_name);
      if (tvLoadingName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new BaseViewLoadingBinding((LinearLayout) rootView, loadingImgIv, tvLoadingName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
