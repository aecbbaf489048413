/*
 * Holds typed references to the views of dialog_quit_game_confirm: two text buttons, a close
 * image, a title, a content image and their containers. Callers get an instance from either
 * inflate overload, or from bind on a view tree they already have. Every path ends in bind, which
 * either fills all seven view fields or throws, so a built binding never carries a null view.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RRelativeLayout;
import com.ruffian.library.widget.RTextView;

/** View binding for the dialog_quit_game_confirm layout. */
public final class DialogQuitGameConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object passed to bind, cast rather than found by id.
   */
  @NonNull private final RRelativeLayout rootLayout;

  @NonNull public final LinearLayout bottom;

  @NonNull public final RTextView btnLeft;

  @NonNull public final RTextView btnRight;

  @NonNull public final ImageView igClose;

  @NonNull public final RImageView imageContent;

  @NonNull public final RRelativeLayout rlContent;

  @NonNull public final TextView tvTitle;

  /**
   * Private, so bind is the only way in, and it passes only views it has already checked for null.
   */
  private DialogQuitGameConfirmBinding(@NonNull RRelativeLayout rootLayout,
      @NonNull LinearLayout bottom, @NonNull RTextView btnLeft, @NonNull RTextView btnRight,
      @NonNull ImageView igClose, @NonNull RImageView imageContent,
      @NonNull RRelativeLayout rlContent, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.bottom = bottom;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.igClose = igClose;
    this.imageContent = imageContent;
    this.rlContent = rlContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogQuitGameConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot to a window or
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuitGameConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when a parent is given; the parent only shapes layout
    // params, and addView below does the attaching only if the flag asks for it, which then needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_quit_game_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuitGameConfirmBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Lookups run in a fixed order and stop at the first null, which sets missingName and jumps to
    // the throw. For example, a layout where bottom, btn_left and btn_right exist but ig_close
    // does not passes three checks and then fails with the name igClose.
    missingId: {
      id = R.id.bottom;
      LinearLayout bottom = rootView.findViewById(id);
      if (bottom == null) {
        missingName = "bottom";
        break missingId;
      }

      id = R.id.btn_left;
      RTextView btnLeft = rootView.findViewById(id);
      if (btnLeft == null) {
        missingName = "btnLeft";
        break missingId;
      }

      id = R.id.btn_right;
      RTextView btnRight = rootView.findViewById(id);
      if (btnRight == null) {
        missingName = "btnRight";
        break missingId;
      }

      id = R.id.ig_close;
      ImageView igClose = rootView.findViewById(id);
      if (igClose == null) {
        missingName = "igClose";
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

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        missingName = "tvTitle";
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not an
      // RRelativeLayout, even when every child was found.
      return new DialogQuitGameConfirmBinding((RRelativeLayout) rootView, bottom, btnLeft, btnRight,
          igClose, imageContent, rlContent, tvTitle);
    }
    // The message uses the field-style name, such as tvTitle, not the resource name tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
