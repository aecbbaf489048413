/*
 * Binds the common_dialog_select layout, whose root is an RRelativeLayout, to final typed
 * references for its buttons, images, texts and containers. Both inflate overloads create the view
 * tree and pass it to bind. bind resolves the views one by one and throws at the first one absent,
 * so a built instance never holds a null view.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

public final class CommonDialogSelectBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view that was handed to bind.
   */
  @NonNull
  private final RRelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RTextView btnLeft;

  @NonNull
  public final RTextView btnRight;

  /**
   * Read from R.id.ig_close; imageContent below comes from R.id.image_content, and both must be
   * ImageView or above.
   */
  @NonNull
  public final ImageView igClose;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final RRelativeLayout rlContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private CommonDialogSelectBinding(@NonNull RRelativeLayout rootView,
      @NonNull LinearLayout bottom, @NonNull RTextView btnLeft, @NonNull RTextView btnRight,
      @NonNull ImageView igClose, @NonNull ImageView imageContent,
      @NonNull RRelativeLayout rlContent, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.igClose = igClose;
    this.imageContent = imageContent;
    this.rlContent = rlContent;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root gets no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root below if asked, so the binding wraps the same
    // root either way.
    View root = inflater.inflate(R.layout.common_dialog_select, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogSelectBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // Lookups run in field order; the first missing view decides the reported name, and later
      // views are not searched.
      missingId = "bottom";
      LinearLayout bottom = rootView.findViewById(R.id.bottom);
      if (bottom == null) {
        break missingId;
      }

      missingId = "btnLeft";
      RTextView btnLeft = rootView.findViewById(R.id.btn_left);
      if (btnLeft == null) {
        break missingId;
      }

      missingId = "btnRight";
      RTextView btnRight = rootView.findViewById(R.id.btn_right);
      if (btnRight == null) {
        break missingId;
      }

      missingId = "igClose";
      ImageView igClose = rootView.findViewById(R.id.ig_close);
      if (igClose == null) {
        break missingId;
      }

      missingId = "imageContent";
      ImageView imageContent = rootView.findViewById(R.id.image_content);
      if (imageContent == null) {
        break missingId;
      }

      missingId = "rlContent";
      RRelativeLayout rlContent = rootView.findViewById(R.id.rl_content);
      if (rlContent == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView tvContent = rootView.findViewById(R.id.tv_content);
      if (tvContent == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // Assumes the layout's root element is an RRelativeLayout; any other root throws
      // ClassCastException.
      return new CommonDialogSelectBinding((RRelativeLayout) rootView, bottom, btnLeft, btnRight,
          igClose, imageContent, rlContent, tvContent, tvTitle);
    }
    // For example, a tree without R.id.ig_close fails on the fourth lookup, giving the message
    // Missing required view with ID: igClose.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
