/*
 * Binds the placeholder layout: bind finds the ll_placeholder LinearLayout under the root and
 * stores it with the root, and both inflate overloads inflate first and then call bind.
 */
package com.ld.lib_base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_base.R;

public final class BaseLayoutPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPlaceholder;

  private BaseLayoutPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPlaceholder) {
    this.rootView = rootView;
    this.llPlaceholder = llPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned view as the inflated root, not the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.base_layout_placeholder, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutPlaceholderBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: a lookup that finds nothing breaks out to the throw with missingId naming
    // that view, while success returns from inside.
    missingId: {
      missingId = "llPlaceholder";
      LinearLayout llPlaceholder = rootView.findViewById(R.id.ll_placeholder);
      if (llPlaceholder == null) {
        break missingId;
      }

      // The root itself is cast; a root that is not a LinearLayout throws ClassCastException even
      // when the child was found.
      return new BaseLayoutPlaceholderBinding((LinearLayout) rootView, llPlaceholder);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
