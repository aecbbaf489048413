/*
 * Gives typed access to the common_permission_explain_popup layout, an RLinearLayout root with a
 * content container and title and description texts. inflate creates the tree and passes its root
 * to bind. bind resolves the three child views in order and only then constructs the object,
 * throwing NullPointerException for the first absent one. Fields are final and assigned once.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ruffian.library.widget.RLinearLayout;

public final class CommonPermissionExplainPopupBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootView;

  /**
   * Read from R.id.line_content, with the same RLinearLayout type as the root.
   */
  @NonNull
  public final RLinearLayout lineContent;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only path to an instance.
   */
  private CommonPermissionExplainPopupBinding(@NonNull RLinearLayout rootView,
      @NonNull RLinearLayout lineContent, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lineContent = lineContent;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPermissionExplainPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPermissionExplainPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_permission_explain_popup, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPermissionExplainPopupBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // Order matters only for which missing name is reported, since the search stops at the first
      // gap.
      missingId = "lineContent";
      RLinearLayout lineContent = rootView.findViewById(R.id.line_content);
      if (lineContent == null) {
        break missingId;
      }

      missingId = "tvDescription";
      TextView tvDescription = rootView.findViewById(R.id.tv_description);
      if (tvDescription == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an RLinearLayout.
      return new CommonPermissionExplainPopupBinding((RLinearLayout) rootView, lineContent,
          tvDescription, tvTitle);
    }
    // For example, a tree lacking R.id.tv_description passes one lookup and throws with a message
    // ending in tvDescription.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
