/*
 * Binds the price layout, a LinearLayout holding corner, price and unit text views, to typed
 * fields. `inflate` builds the layout and may attach it to a parent. `bind` then looks up the
 * three children in order and throws a NullPointerException naming the first one it cannot find.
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

public final class PriceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCorner;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvUnit;

  private PriceViewBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCorner,
      @NonNull TextView tvPrice, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.tvCorner = tvCorner;
    this.tvPrice = tvPrice;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root; attaching, when
    // asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.price_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceViewBinding bind(@NonNull View rootView) {
    String idName;
    // A failed lookup jumps to the throw with `idName` naming that view; if only `tv_unit` is
    // absent, the message ends in "tvUnit".
    missingId: {
      idName = "tvCorner";
      TextView tvCorner = rootView.findViewById(R.id.tv_corner);
      if (tvCorner == null) {
        break missingId;
      }

      idName = "tvPrice";
      TextView tvPrice = rootView.findViewById(R.id.tv_price);
      if (tvPrice == null) {
        break missingId;
      }

      idName = "tvUnit";
      TextView tvUnit = rootView.findViewById(R.id.tv_unit);
      if (tvUnit == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PriceViewBinding((LinearLayout) rootView, tvCorner, tvPrice, tvUnit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}
