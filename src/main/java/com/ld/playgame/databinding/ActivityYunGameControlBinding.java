/*
 * View binding for the game-control layout. Its ConstraintLayout root contains a limited text
 * input, two draggable action buttons, an inner content layout and a video renderer surface.
 * inflate builds the tree detached and adds it to a parent only on request; bind then resolves the
 * five children in order and throws with the label of the first one absent.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ld.playgame.view.DragFloatActionButton;
import com.ld.playgame.view.LimitEditText;
import com.ld.sdk_api.video.SurfaceViewRenderer;

public final class ActivityYunGameControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final LimitEditText editText;

  @NonNull
  public final DragFloatActionButton manageBottomButton;

  @NonNull
  public final DragFloatActionButton manageRightButton;

  /**
   * An inner layout whose resource ID is root. It is separate from the outer layout returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SurfaceViewRenderer videoView;

  private ActivityYunGameControlBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LimitEditText editText, @NonNull DragFloatActionButton manageBottomButton,
      @NonNull DragFloatActionButton manageRightButton,
      @NonNull ConstraintLayout contentLayout, @NonNull SurfaceViewRenderer videoView) {
    this.rootLayout = rootLayout;
    this.editText = editText;
    this.manageBottomButton = manageBottomButton;
    this.manageRightButton = manageRightButton;
    this.contentLayout = contentLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityYunGameControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYunGameControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout root itself; a non-null parent only
    // provides layout params here.
    View root = inflater.inflate(R.layout.activity_yun_game_control, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYunGameControlBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Lookups run top to bottom. The first null breaks out, so the views after it are never
    // searched.
    missingId: {
      missingId = "edit";
      LimitEditText editText = (LimitEditText) rootView.findViewById(R.id.edit);
      if (editText == null) {
        break missingId;
      }

      missingId = "manageBottom";
      DragFloatActionButton manageBottomButton = (DragFloatActionButton) rootView.findViewById(R.id.manage_bottom);
      if (manageBottomButton == null) {
        break missingId;
      }

      missingId = "manageRight";
      DragFloatActionButton manageRightButton = (DragFloatActionButton) rootView.findViewById(R.id.manage_right);
      if (manageRightButton == null) {
        break missingId;
      }

      // The label is root even though this is a child view, so a failure reading root refers to
      // the inner layout, not the outer one.
      missingId = "root";
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(R.id.root);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "videoView";
      SurfaceViewRenderer videoView = (SurfaceViewRenderer) rootView.findViewById(R.id.videoView);
      if (videoView == null) {
        break missingId;
      }

      // The outer view is cast to ConstraintLayout, so bind must be given the layout's root;
      // another view type throws ClassCastException.
      return new ActivityYunGameControlBinding((ConstraintLayout) rootView, editText,
          manageBottomButton, manageRightButton, contentLayout, videoView);
    }
    // Only a break reaches here, so the message names exactly one missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
