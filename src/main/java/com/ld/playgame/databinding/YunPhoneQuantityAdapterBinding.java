/*
 * Gives typed access to the single-view yun_phone_quantity_adapter layout, whose root is itself an
 * RTextView. inflate builds the view and bind wraps it, throwing if tv_quantity cannot be found.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RTextView;

/** View binding for the yun_phone_quantity_adapter layout. */
public final class YunPhoneQuantityAdapterBinding implements ViewBinding {
  @NonNull private final RTextView rootLayout;

  @NonNull public final RTextView tvQuantity;

  private YunPhoneQuantityAdapterBinding(@NonNull RTextView rootLayout,
      @NonNull RTextView tvQuantity) {
    this.rootLayout = rootLayout;
    this.tvQuantity = tvQuantity;
  }

  @Override
  @NonNull
  public RTextView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static YunPhoneQuantityAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YunPhoneQuantityAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.yun_phone_quantity_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YunPhoneQuantityAdapterBinding bind(@NonNull View rootView) {
    // View.findViewById also tests the view it is called on, so when the root carries tv_quantity,
    // this returns the root and both fields hold the same object.
    RTextView tvQuantity = rootView.findViewById(R.id.tv_quantity);
    if (tvQuantity == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvQuantity"));
    }

    // Throws ClassCastException if the given root is not an RTextView, even though tv_quantity was
    // found.
    return new YunPhoneQuantityAdapterBinding((RTextView) rootView, tvQuantity);
  }
}
