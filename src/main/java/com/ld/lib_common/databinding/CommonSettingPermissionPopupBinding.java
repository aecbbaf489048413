/*
 * Holds typed references for the common_setting_permission_popup layout, an RRelativeLayout root
 * with buttons, images, texts and containers. It has the same fields and lookup IDs as
 * CommonDialogSelectBinding but inflates a different layout. inflate builds the tree, and bind
 * resolves eight views in order. The object is constructed only when all eight exist; otherwise
 * bind throws NullPointerException naming the first missing field.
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

public final class CommonSettingPermissionPopupBinding implements ViewBinding {
  /**
   * The root handed to bind, exposed through getRoot with its RRelativeLayout type.
   */
  @NonNull
  private final RRelativeLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RTextView btnLeft;

  @NonNull
  public final RTextView btnRight;

  @NonNull
  public final ImageView igClose;

  @NonNull
  public final ImageView imageContent;

  /**
   * Found under R.id.rl_content and typed as RRelativeLayout like the root.
   */
  @NonNull
  public final RRelativeLayout rlContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; every field is final and set only here, after bind's checks.
   */
  private CommonSettingPermissionPopupBinding(@NonNull RRelativeLayout rootView,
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
  public static CommonSettingPermissionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSettingPermissionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; parent, when non-null, only provides layout params for the root.
    View root = inflater.inflate(R.layout.common_setting_permission_popup, parent, false);
    if (attachToParent) {
      // Needs parent to be non-null here, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSettingPermissionPopupBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // The first failed lookup ends the block, so only one missing view is ever reported, even if
      // several are absent.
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

      // Throws ClassCastException if the layout root is not an RRelativeLayout.
      return new CommonSettingPermissionPopupBinding((RRelativeLayout) rootView, bottom, btnLeft,
          btnRight, igClose, imageContent, rlContent, tvContent, tvTitle);
    }
    // For example, a tree with every view but R.id.tv_content passes six lookups and throws,
    // naming tvContent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
