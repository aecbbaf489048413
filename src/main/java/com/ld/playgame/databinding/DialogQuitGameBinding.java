/*
 * Wraps the inflated dialog_quit_game view tree in typed, final references, so callers reach the
 * confirm button, content text, image and containers without repeated lookups. Both inflate
 * overloads end in bind, which finds each required child once and then either returns a complete
 * binding or throws, so a built instance never holds a null view.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

/** View binding for the dialog_quit_game layout. */
public final class DialogQuitGameBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to this type rather than looking it up.
   */
  @NonNull private final RRelativeLayout rootLayout;

  @NonNull public final LinearLayout bottom;

  @NonNull public final RImageView imageContent;

  @NonNull public final RRelativeLayout rlContent;

  @NonNull public final RTextView tvConfirm;

  @NonNull public final TextView tvContent;

  private DialogQuitGameBinding(@NonNull RRelativeLayout rootLayout,
      @NonNull LinearLayout bottom, @NonNull RImageView imageContent,
      @NonNull RRelativeLayout rlContent, @NonNull RTextView tvConfirm,
      @NonNull TextView tvContent) {
    this.rootLayout = rootLayout;
    this.bottom = bottom;
    this.imageContent = imageContent;
    this.rlContent = rlContent;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogQuitGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuitGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand still lets the parent supply layout params, while
    // attachment follows the caller's flag; a true flag needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.dialog_quit_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuitGameBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Each lookup records the name it needs, and the first null breaks out to the single throw
    // below, so only the earliest missing view in this order is reported: a layout lacking both
    // bottom and tv_content reports bottom.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        missingName = "bottom";
        break missingId;
      }

      id = R.id.image_content;
      RImageView imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        missingName = "imageContent";
        break missingId;
      }

      id = R.id.rl_content;
      RRelativeLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        missingName = "rlContent";
        break missingId;
      }

      id = R.id.tv_confirm;
      RTextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        missingName = "tvConfirm";
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        missingName = "tvContent";
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the view
      // passed in is not an RRelativeLayout.
      return new DialogQuitGameBinding((RRelativeLayout) rootView, bottom, imageContent, rlContent,
          tvConfirm, tvContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
