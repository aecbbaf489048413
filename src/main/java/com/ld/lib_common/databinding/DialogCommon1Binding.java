/*
 * Gives the dialog_common1 layout, rooted at a ConstraintLayout, final typed references to its
 * images, texts and action containers. Both inflate overloads create the tree and pass the root to
 * bind. bind checks nine views in a fixed order and builds the object only when all are found. The
 * resource IDs here are camelCase and equal the field names, so the missing-view message also
 * matches the XML ID.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogCommon1Binding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * An ImageView under R.id.ivNegativeButton, looked up separately from the tvNegative text.
   */
  @NonNull
  public final ImageView ivNegativeButton;

  /**
   * llNegative and llPositive are both RLinearLayout, found under R.id.llNegative and
   * R.id.llPositive.
   */
  @NonNull
  public final RLinearLayout llNegative;

  @NonNull
  public final RLinearLayout llPositive;

  @NonNull
  public final ImageView topBanner;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final RTextView tvNegative;

  @NonNull
  public final RTextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; nine views plus the root are stored once and never reassigned.
   */
  private DialogCommon1Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull ImageView ivNegativeButton, @NonNull RLinearLayout llNegative,
      @NonNull RLinearLayout llPositive, @NonNull ImageView topBanner,
      @NonNull TextView tvContent, @NonNull RTextView tvNegative, @NonNull RTextView tvPositive,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivNegativeButton = ivNegativeButton;
    this.llNegative = llNegative;
    this.llPositive = llPositive;
    this.topBanner = topBanner;
    this.tvContent = tvContent;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root rather than searching the tree again.
    return rootView;
  }

  @NonNull
  public static DialogCommon1Binding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing no parent and false for attachToParent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommon1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater and done below, so the same root is bound either way.
    View root = inflater.inflate(R.layout.dialog_common1, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommon1Binding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // Lookups stop at the first gap, so later views are neither searched nor reported.
      missingId = "ivIcon";
      ImageView ivIcon = rootView.findViewById(R.id.ivIcon);
      if (ivIcon == null) {
        break missingId;
      }

      missingId = "ivNegativeButton";
      ImageView ivNegativeButton = rootView.findViewById(R.id.ivNegativeButton);
      if (ivNegativeButton == null) {
        break missingId;
      }

      missingId = "llNegative";
      RLinearLayout llNegative = rootView.findViewById(R.id.llNegative);
      if (llNegative == null) {
        break missingId;
      }

      missingId = "llPositive";
      RLinearLayout llPositive = rootView.findViewById(R.id.llPositive);
      if (llPositive == null) {
        break missingId;
      }

      missingId = "topBanner";
      ImageView topBanner = rootView.findViewById(R.id.topBanner);
      if (topBanner == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tvContent);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvNegative";
      RTextView tvNegative = rootView.findViewById(R.id.tvNegative);
      if (tvNegative == null) {
        break missingId;
      }

      missingId = "tvPositive";
      RTextView tvPositive = rootView.findViewById(R.id.tvPositive);
      if (tvPositive == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; any other type throws ClassCastException.
      return new DialogCommon1Binding((ConstraintLayout) rootView, ivIcon, ivNegativeButton,
          llNegative, llPositive, topBanner, tvContent, tvNegative, tvPositive, tvTitle);
    }
    // For example, a layout missing R.id.tvPositive clears the first seven lookups and fails on
    // the eighth, with a message ending in tvPositive.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
