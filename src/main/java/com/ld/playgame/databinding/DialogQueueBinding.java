/*
 * View binding for the queue dialog layout: an RConstraintLayout root with an exit action, a
 * number text and a tips text. inflate inflates detached and attaches only on request; bind
 * resolves the three children in order and throws naming the first one absent.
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
import com.ruffian.library.widget.RTextView;

public final class DialogQueueBinding implements ViewBinding {
  @NonNull
  private final RConstraintLayout rootLayout;

  @NonNull
  public final RTextView exitText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView tipsText;

  private DialogQueueBinding(@NonNull RConstraintLayout rootLayout, @NonNull RTextView exitText,
      @NonNull TextView numberText, @NonNull TextView tipsText) {
    this.rootLayout = rootLayout;
    this.exitText = exitText;
    this.numberText = numberText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public RConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout root is returned and passed to bind; the manual addView
    // below handles attaching.
    View root = inflater.inflate(R.layout.dialog_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQueueBinding bind(@NonNull View rootView) {
    // Each lookup records its view name so a missing view can be reported.
    String missingId;
    // Stops at the first absent view. For example, if tvNumber is missing, tvTips is never
    // searched and the message ends with tvNumber.
    missingId: {
      missingId = "tvExitGames";
      RTextView exitText = (RTextView) rootView.findViewById(R.id.tvExitGames);
      if (exitText == null) {
        break missingId;
      }

      missingId = "tvNumber";
      TextView numberText = (TextView) rootView.findViewById(R.id.tvNumber);
      if (numberText == null) {
        break missingId;
      }

      missingId = "tvTips";
      TextView tipsText = (TextView) rootView.findViewById(R.id.tvTips);
      if (tipsText == null) {
        break missingId;
      }

      // bind must receive this layout's RConstraintLayout root, or the cast throws
      // ClassCastException.
      return new DialogQueueBinding((RConstraintLayout) rootView, exitText, numberText, tipsText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
