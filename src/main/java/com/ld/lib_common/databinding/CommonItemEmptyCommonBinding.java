/*
 * Wraps the common_item_empty_common layout, a RelativeLayout root holding an image and a text, in
 * an object with direct references to both. The inflate overloads build the tree and delegate to
 * bind. bind requires both views to be present; otherwise it throws, naming the first one missing.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;

public final class CommonItemEmptyCommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icEmpty;

  @NonNull
  public final TextView tvContent;

  private CommonItemEmptyCommonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icEmpty, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.icEmpty = icEmpty;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root that bind received, typed as RelativeLayout.
    return rootView;
  }

  @NonNull
  public static CommonItemEmptyCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemEmptyCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only shapes layout params before the optional
    // addView.
    View root = inflater.inflate(R.layout.common_item_empty_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemEmptyCommonBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // If R.id.ic_empty is absent, the tvContent lookup never runs and the error names icEmpty.
      missingId = "icEmpty";
      ImageView icEmpty = rootView.findViewById(R.id.ic_empty);
      if (icEmpty == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a RelativeLayout.
      return new CommonItemEmptyCommonBinding((RelativeLayout) rootView, icEmpty, tvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
