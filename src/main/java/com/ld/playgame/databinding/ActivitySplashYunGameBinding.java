/*
 * View binding for the splash layout, whose ConstraintLayout root holds one image view. inflate
 * builds the layout detached, adds it to a parent only when asked, and bind resolves the image or
 * throws if it is absent.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;

public final class ActivitySplashYunGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView imageView;

  private ActivitySplashYunGameBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatImageView imageView) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySplashYunGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less form: the view is created with no parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashYunGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own root and bind receives that
    // view rather than the parent. A non-null parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_splash_yun_game, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashYunGameBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "img";
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(R.id.img);
      if (imageView == null) {
        break missingId;
      }

      // The cast expects the view given to bind to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ActivitySplashYunGameBinding((ConstraintLayout) rootView, imageView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
