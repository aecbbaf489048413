/*
 * View binding for the queue-success dialog layout. An RConstraintLayout root holds an avatar
 * image, a game title, a content text and two actions, cancel and enter. inflate creates the view
 * detached, adds it to a parent only when asked, then bind resolves five children in order and
 * throws with the label of the first one not found.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;

public final class DialogQueueSuccessBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootLayout;

  @NonNull
  public final RImageView avatarImage;

  @NonNull
  public final RTextView cancelText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final RTextView enterText;

  @NonNull
  public final TextView gameTitleText;

  private DialogQueueSuccessBinding(@NonNull RConstraintLayout rootLayout,
      @NonNull RImageView avatarImage, @NonNull RTextView cancelText,
      @NonNull TextView contentText, @NonNull RTextView enterText,
      @NonNull TextView gameTitleText) {
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.cancelText = cancelText;
    this.contentText = contentText;
    this.enterText = enterText;
    this.gameTitleText = gameTitleText;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogQueueSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent-less convenience form; the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueueSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root; a non-null parent only lends
    // layout params.
    View root = inflater.inflate(R.layout.dialog_queue_success, parent, false);
    if (attachToParent) {
      // Fails if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQueueSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Lookups run top to bottom. The first null breaks to the throw below, so only one missing
    // view is ever reported, even when several are absent.
    missingId: {
      missingId = "ivAvatar";
      RImageView avatarImage = (RImageView) rootView.findViewById(R.id.ivAvatar);
      if (avatarImage == null) {
        break missingId;
      }

      missingId = "tvCancel";
      RTextView cancelText = (RTextView) rootView.findViewById(R.id.tvCancel);
      if (cancelText == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView contentText = (TextView) rootView.findViewById(R.id.tvContent);
      if (contentText == null) {
        break missingId;
      }

      missingId = "tvEnter";
      RTextView enterText = (RTextView) rootView.findViewById(R.id.tvEnter);
      if (enterText == null) {
        break missingId;
      }

      missingId = "tvGameTitle";
      TextView gameTitleText = (TextView) rootView.findViewById(R.id.tvGameTitle);
      if (gameTitleText == null) {
        break missingId;
      }

      // The root cast requires the view given to bind to be an RConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new DialogQueueSuccessBinding((RConstraintLayout) rootView, avatarImage, cancelText,
          contentText, enterText, gameTitleText);
    }
    // missingId was set just before the failed lookup, so it names the view that was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
