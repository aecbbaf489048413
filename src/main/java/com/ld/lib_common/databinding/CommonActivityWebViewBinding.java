/*
 * Holds typed references to the views of the common_activity_web_view layout, so callers need no
 * lookups of their own. Both inflate overloads create that layout and hand its root to bind. bind
 * finds the progress bar, toolbar, title text and web container in a fixed order and builds an
 * instance only when all four exist.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;

public final class CommonActivityWebViewBinding implements ViewBinding {
  /**
   * Private; callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Found under R.id.web_container_ll, whose name differs from the field name.
   */
  @NonNull
  public final LinearLayout webContainerLl;

  private CommonActivityWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress, @NonNull Toolbar toolbar, @NonNull TextView tvTitle,
      @NonNull LinearLayout webContainerLl) {
    this.rootView = rootView;
    this.progress = progress;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webContainerLl = webContainerLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached, with no layout params taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent only supplies layout params, and attaching
    // is left to addView below.
    View root = inflater.inflate(R.layout.common_activity_web_view, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityWebViewBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      missingId = "progress";
      ProgressBar progress = rootView.findViewById(R.id.progress);
      if (progress == null) {
        break missingId;
      }

      missingId = "toolbar";
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "webContainerLl";
      LinearLayout webContainerLl = rootView.findViewById(R.id.web_container_ll);
      if (webContainerLl == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed in is not a LinearLayout.
      return new CommonActivityWebViewBinding((LinearLayout) rootView, progress, toolbar, tvTitle,
          webContainerLl);
    }
    // Reached only by a break. For example, a tree lacking R.id.tv_title passes two lookups, and
    // the message ends in tvTitle, the field name rather than tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
