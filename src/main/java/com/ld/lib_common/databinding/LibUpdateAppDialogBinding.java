/*
 * Binds the update-app dialog layout to typed references for its eight child views. `inflate`
 * builds the layout and may add it to a parent. `bind` then looks up each child by ID in a fixed
 * order. The first lookup that finds nothing stops the search and throws a NullPointerException
 * naming that field. The root view must be a RelativeLayout.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ld.lib_common.ui.view.NumberProgressBar;
import com.ruffian.library.widget.RTextView;

public final class LibUpdateAppDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RTextView btnOk;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final NumberProgressBar npb;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateInfo;

  private LibUpdateAppDialogBinding(@NonNull RelativeLayout rootView, @NonNull RTextView btnOk,
      @NonNull ImageView ivClose, @NonNull ImageView ivTop, @NonNull LinearLayout llTop,
      @NonNull NumberProgressBar npb, @NonNull TextView tvIgnore, @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateInfo) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.llTop = llTop;
    this.npb = npb;
    this.tvIgnore = tvIgnore;
    this.tvTitle = tvTitle;
    this.tvUpdateInfo = tvUpdateInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibUpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibUpdateAppDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so `inflate` returns the layout root rather than the parent,
    // and `bind` gets the view it expects; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.lib_update_app_dialog, parent, false);
    // Passing true with a null parent throws at `addView`.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibUpdateAppDialogBinding bind(@NonNull View rootView) {
    String idName;
    // Each failed lookup breaks out of this labelled block with `idName` already set to that
    // view's name; for example, if `iv_top` is absent the message ends in "ivTop" and the later
    // lookups never run.
    missingId: {
      idName = "btnOk";
      RTextView btnOk = rootView.findViewById(R.id.btn_ok);
      if (btnOk == null) {
        break missingId;
      }

      idName = "ivClose";
      ImageView ivClose = rootView.findViewById(R.id.iv_close);
      if (ivClose == null) {
        break missingId;
      }

      idName = "ivTop";
      ImageView ivTop = rootView.findViewById(R.id.iv_top);
      if (ivTop == null) {
        break missingId;
      }

      idName = "llTop";
      LinearLayout llTop = rootView.findViewById(R.id.ll_top);
      if (llTop == null) {
        break missingId;
      }

      idName = "npb";
      NumberProgressBar npb = rootView.findViewById(R.id.npb);
      if (npb == null) {
        break missingId;
      }

      idName = "tvIgnore";
      TextView tvIgnore = rootView.findViewById(R.id.tv_ignore);
      if (tvIgnore == null) {
        break missingId;
      }

      idName = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      idName = "tvUpdateInfo";
      TextView tvUpdateInfo = rootView.findViewById(R.id.tv_update_info);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a RelativeLayout.
      return new LibUpdateAppDialogBinding((RelativeLayout) rootView, btnOk, ivClose, ivTop, llTop,
          npb, tvIgnore, tvTitle, tvUpdateInfo);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
