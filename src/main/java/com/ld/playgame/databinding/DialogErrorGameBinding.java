/*
 * View binding for the error dialog layout. An RRelativeLayout root holds a content area with an
 * image and a message, plus a bottom row with confirm and reconnect actions. inflate creates the
 * view detached, attaches it to a parent only when asked, and bind resolves six children in order,
 * throwing on the first missing one.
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

public final class DialogErrorGameBinding implements ViewBinding {
  @NonNull
  private final RRelativeLayout rootLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RImageView contentImage;

  /**
   * A child of the root, not the root itself; both are RRelativeLayout, but only the outer one is
   * returned by getRoot.
   */
  @NonNull
  public final RRelativeLayout contentLayout;

  @NonNull
  public final RTextView confirmText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final RTextView reconnectText;

  private DialogErrorGameBinding(@NonNull RRelativeLayout rootLayout,
      @NonNull LinearLayout bottomLayout, @NonNull RImageView contentImage,
      @NonNull RRelativeLayout contentLayout, @NonNull RTextView confirmText,
      @NonNull TextView contentText, @NonNull RTextView reconnectText) {
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.contentImage = contentImage;
    this.contentLayout = contentLayout;
    this.confirmText = confirmText;
    this.contentText = contentText;
    this.reconnectText = reconnectText;
  }

  @Override
  @NonNull
  public RRelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogErrorGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind works on the layout root; attaching, when wanted, is done
    // just below.
    View root = inflater.inflate(R.layout.dialog_error_game, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorGameBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Searches in declaration order. The first absent view ends the search, and its label is
    // carried to the throw.
    missingId: {
      missingId = "bottom";
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom);
      if (bottomLayout == null) {
        break missingId;
      }

      missingId = "imageContent";
      RImageView contentImage = (RImageView) rootView.findViewById(R.id.image_content);
      if (contentImage == null) {
        break missingId;
      }

      // The label is the camel-cased name; a missing rl_content is reported as rlContent.
      missingId = "rlContent";
      RRelativeLayout contentLayout = (RRelativeLayout) rootView.findViewById(R.id.rl_content);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "tvConfirm";
      RTextView confirmText = (RTextView) rootView.findViewById(R.id.tv_confirm);
      if (confirmText == null) {
        break missingId;
      }

      missingId = "tvContent";
      TextView contentText = (TextView) rootView.findViewById(R.id.tv_content);
      if (contentText == null) {
        break missingId;
      }

      missingId = "tvReconnect";
      RTextView reconnectText = (RTextView) rootView.findViewById(R.id.tv_reconnect);
      if (reconnectText == null) {
        break missingId;
      }

      // Casting the given view to RRelativeLayout means bind only accepts this layout's root;
      // other types throw ClassCastException.
      return new DialogErrorGameBinding((RRelativeLayout) rootView, bottomLayout, contentImage,
          contentLayout, confirmText, contentText, reconnectText);
    }
    // missingId is always set before each lookup, so it names the view that failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
