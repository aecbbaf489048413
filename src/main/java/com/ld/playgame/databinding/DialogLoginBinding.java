/*
 * View binding for the login dialog layout. An RLinearLayout root holds phone and
 * verification-code input rows, a countdown control for requesting a code, a login action and a
 * title. inflate inflates detached, adds the view to a parent only on request, and bind resolves
 * seven children in a fixed order, throwing with the label of the first one absent.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.ui.view.ClearEditText;
import com.ld.lib_common.ui.view.CommonCountDownTextView;
import com.ld.playgame.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class DialogLoginBinding implements ViewBinding {
  @NonNull
  private final RLinearLayout rootLayout;

  @NonNull
  public final ClearEditText phoneEdit;

  @NonNull
  public final EditText verificationEdit;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout verificationLayout;

  /**
   * The countdown view with ID tv_get_verification; the field name differs from the resource name.
   */
  @NonNull
  public final CommonCountDownTextView getCodeText;

  @NonNull
  public final RTextView loginText;

  @NonNull
  public final TextView titleText;

  private DialogLoginBinding(@NonNull RLinearLayout rootLayout, @NonNull ClearEditText phoneEdit,
      @NonNull EditText verificationEdit, @NonNull LinearLayout phoneLayout,
      @NonNull LinearLayout verificationLayout, @NonNull CommonCountDownTextView getCodeText,
      @NonNull RTextView loginText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.phoneEdit = phoneEdit;
    this.verificationEdit = verificationEdit;
    this.phoneLayout = phoneLayout;
    this.verificationLayout = verificationLayout;
    this.getCodeText = getCodeText;
    this.loginText = loginText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Each step stores its label before searching. For example, if llPhone is missing, both input
    // fields have already been found, but the message still names only llPhone.
    missingId: {
      missingId = "etPhone";
      ClearEditText phoneEdit = (ClearEditText) rootView.findViewById(R.id.et_phone);
      if (phoneEdit == null) {
        break missingId;
      }

      missingId = "etVerification";
      EditText verificationEdit = (EditText) rootView.findViewById(R.id.et_verification);
      if (verificationEdit == null) {
        break missingId;
      }

      missingId = "llPhone";
      LinearLayout phoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone);
      if (phoneLayout == null) {
        break missingId;
      }

      missingId = "llVerification";
      LinearLayout verificationLayout = (LinearLayout) rootView.findViewById(R.id.ll_verification);
      if (verificationLayout == null) {
        break missingId;
      }

      // Reported as tvGetVerification, the camel-cased form, not tv_get_verification.
      missingId = "tvGetVerification";
      CommonCountDownTextView getCodeText = (CommonCountDownTextView) rootView.findViewById(R.id.tv_get_verification);
      if (getCodeText == null) {
        break missingId;
      }

      missingId = "tvLogin";
      RTextView loginText = (RTextView) rootView.findViewById(R.id.tv_login);
      if (loginText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = (TextView) rootView.findViewById(R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The cast to RLinearLayout ties bind to this layout's root; another view type throws
      // ClassCastException.
      return new DialogLoginBinding((RLinearLayout) rootView, phoneEdit, verificationEdit,
          phoneLayout, verificationLayout, getCodeText, loginText, titleText);
    }
    // Reached only by a break, so exactly the first missing view is named.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
