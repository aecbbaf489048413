/*
 * View binding for the landscape game-loading layout, which is inflated directly into a
 * caller-supplied parent. inflate attaches the layout's views to that parent and then binds
 * against the parent itself, so getRoot returns the parent. bind looks up seven child views in a
 * fixed order and throws on the first one that is missing.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RImageView;

public final class ActivityGameLoadingLandscapeBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RImageView avatarView;

  @NonNull
  public final RImageView guideView;

  @NonNull
  public final AppCompatImageView loadingBackground;

  @NonNull
  public final ConstraintLayout loadingRoot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView percentText;

  @NonNull
  public final TextView percentHintText;

  /**
   * Called only from bind after every lookup has succeeded, so none of these fields is ever null.
   */
  private ActivityGameLoadingLandscapeBinding(@NonNull View rootView,
      @NonNull RImageView avatarView, @NonNull RImageView guideView,
      @NonNull AppCompatImageView loadingBackground, @NonNull ConstraintLayout loadingRoot,
      @NonNull ProgressBar progressBar, @NonNull TextView percentText,
      @NonNull TextView percentHintText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.guideView = guideView;
    this.loadingBackground = loadingBackground;
    this.loadingRoot = loadingRoot;
    this.progressBar = progressBar;
    this.percentText = percentText;
    this.percentHintText = percentHintText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameLoadingLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is attached to it and bound through it. A null
    // parent fails fast with a NullPointerException whose message is parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView call
    // follows.
    inflater.inflate(R.layout.activity_game_loading_landscape, parent);
    // Lookups run on the parent, so they search everything under it, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static ActivityGameLoadingLandscapeBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Labeled block. A failed lookup breaks out, which skips the return and reaches the throw. For
    // example, if ivGuide is missing, the message ends with ivGuide and the later views are never
    // looked up.
    missingId: {
      missingId = "ivGameAvatar";
      RImageView avatarView = (RImageView) rootView.findViewById(R.id.ivGameAvatar);
      if (avatarView == null) {
        break missingId;
      }

      missingId = "ivGuide";
      RImageView guideView = (RImageView) rootView.findViewById(R.id.ivGuide);
      if (guideView == null) {
        break missingId;
      }

      // The reported label is the camel-cased name, not the resource name, so a missing loading_bg
      // is reported as loadingBg.
      missingId = "loadingBg";
      AppCompatImageView loadingBackground = (AppCompatImageView) rootView.findViewById(R.id.loading_bg);
      if (loadingBackground == null) {
        break missingId;
      }

      missingId = "loadingRoot";
      ConstraintLayout loadingRoot = (ConstraintLayout) rootView.findViewById(R.id.loading_root);
      if (loadingRoot == null) {
        break missingId;
      }

      missingId = "progress";
      ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "tvPercent";
      TextView percentText = (TextView) rootView.findViewById(R.id.tvPercent);
      if (percentText == null) {
        break missingId;
      }

      missingId = "tvPercentHint";
      TextView percentHintText = (TextView) rootView.findViewById(R.id.tvPercentHint);
      if (percentHintText == null) {
        break missingId;
      }

      return new ActivityGameLoadingLandscapeBinding(rootView, avatarView, guideView,
          loadingBackground, loadingRoot, progressBar, percentText, percentHintText);
    }
    // Reached only through a break, so missingId holds the label of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
