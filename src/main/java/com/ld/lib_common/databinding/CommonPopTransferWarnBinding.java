/*
 * Binds the common_pop_transfer_warn layout, rooted at an RLinearLayout, to final fields for its
 * button row, buttons, title, tip and transfer detail texts. The inflate overloads create the tree
 * and hand the root to bind. bind checks seven views in a fixed order and throws at the first
 * absent one, so a built instance never holds a null view.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

public final class CommonPopTransferWarnBinding implements ViewBinding {
  /**
   * Returned by getRoot as the RLinearLayout that bind was given.
   */
  @NonNull
  private final RLinearLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final RTextView btnLeft;

  @NonNull
  public final RTextView btnRight;

  @NonNull
  public final TextView tvReceiveAccount;

  @NonNull
  public final TextView tvTip;

  /**
   * Unlike the other texts, the title is typed as RTextView, so the view under R.id.tv_title must
   * be one, or the lookup throws ClassCastException.
   */
  @NonNull
  public final RTextView tvTitle;

  @NonNull
  public final TextView tvTransferNumber;

  /**
   * Private; instances exist only after bind has found all seven views.
   */
  private CommonPopTransferWarnBinding(@NonNull RLinearLayout rootView,
      @NonNull LinearLayout bottom, @NonNull RTextView btnLeft, @NonNull RTextView btnRight,
      @NonNull TextView tvReceiveAccount, @NonNull TextView tvTip, @NonNull RTextView tvTitle,
      @NonNull TextView tvTransferNumber) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.tvReceiveAccount = tvReceiveAccount;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTransferNumber = tvTransferNumber;
  }

  @Override
  @NonNull
  public RLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPopTransferWarnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPopTransferWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the attaching step in this method; the parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.common_pop_transfer_warn, parent, false);
    if (attachToParent) {
      // Dereferences parent, so attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPopTransferWarnBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // Each lookup sets missingId first, so a break reports exactly the view just searched.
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

      missingId = "tvReceiveAccount";
      TextView tvReceiveAccount = rootView.findViewById(R.id.tv_receive_account);
      if (tvReceiveAccount == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = rootView.findViewById(R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      missingId = "tvTitle";
      RTextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      missingId = "tvTransferNumber";
      TextView tvTransferNumber = rootView.findViewById(R.id.tv_transfer_number);
      if (tvTransferNumber == null) {
        break missingId;
      }

      // Requires the root to be an RLinearLayout; otherwise the cast throws ClassCastException.
      return new CommonPopTransferWarnBinding((RLinearLayout) rootView, bottom, btnLeft, btnRight,
          tvReceiveAccount, tvTip, tvTitle, tvTransferNumber);
    }
    // For example, a tree lacking R.id.tv_transfer_number passes six lookups and throws, naming
    // tvTransferNumber.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
