/*
 * Binds the common_share_popup layout, a ConstraintLayout root, to a title text and three
 * RTextView entries. Inflation always goes through bind. bind finds the four views in order and
 * builds the object only when none is missing. getRoot hands back the ConstraintLayout itself.
 */
package com.ld.lib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ld.lib_common.R;
import com.ruffian.library.widget.RTextView;

public final class CommonSharePopupBinding implements ViewBinding {
  /**
   * Private; the same view bind received, reachable through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RTextView rtQqFriends;

  @NonNull
  public final RTextView rtWechatFriends;

  @NonNull
  public final RTextView rtWechatMoments;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the single place that creates instances.
   */
  private CommonSharePopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RTextView rtQqFriends, @NonNull RTextView rtWechatFriends,
      @NonNull RTextView rtWechatMoments, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rtQqFriends = rtQqFriends;
    this.rtWechatFriends = rtWechatFriends;
    this.rtWechatMoments = rtWechatMoments;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSharePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSharePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only contributes layout params before the
    // optional addView.
    View root = inflater.inflate(R.layout.common_share_popup, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSharePopupBinding bind(@NonNull View rootView) {
    // missingId holds the name of the view looked up last, reported if it is absent.
    String missingId;
    missingId: {
      // The three RTextView entries are searched first and the title last, and each must exist and
      // match its declared type.
      missingId = "rtQqFriends";
      RTextView rtQqFriends = rootView.findViewById(R.id.rt_qq_friends);
      if (rtQqFriends == null) {
        break missingId;
      }

      missingId = "rtWechatFriends";
      RTextView rtWechatFriends = rootView.findViewById(R.id.rt_wechat_friends);
      if (rtWechatFriends == null) {
        break missingId;
      }

      missingId = "rtWechatMoments";
      RTextView rtWechatMoments = rootView.findViewById(R.id.rt_wechat_moments);
      if (rtWechatMoments == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new CommonSharePopupBinding((ConstraintLayout) rootView, rtQqFriends, rtWechatFriends,
          rtWechatMoments, tvTitle);
    }
    // For example, a tree lacking R.id.tv_title passes three lookups and throws, naming tvTitle.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
