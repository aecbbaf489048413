/*
 * Turns the yun_game_control_landscape_popup view tree into one object with sixteen typed child
 * references plus its ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * looks up each child by id in a fixed order and returns a binding only if every one is present;
 * otherwise it throws naming the first absent view. Its field set and lookup order match
 * YunGameControlPortraitPopupBinding one for one, so code that fills one popup can fill the other
 * the same way, though each inflates its own layout. The binding only holds references: text,
 * listeners, adapters and switch state are all left for the caller to set.
 */
package com.ld.playgame.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ld.playgame.R;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;
import com.ruffian.library.widget.RLinearLayout;
import com.ruffian.library.widget.RTextView;

/** View binding for the yun_game_control_landscape_popup layout. */
public final class YunGameControlLandscapePopupBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the view handed to bind, cast to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootLayout;

  @NonNull public final RFrameLayout flExit;

  @NonNull public final RFrameLayout flMenu;

  @NonNull public final RFrameLayout flRestartGame;

  @NonNull public final RLinearLayout rlBottom;

  @NonNull public final RConstraintLayout rlTop;

  /**
   * bind only locates this list; no adapter or layout manager is set here, so it shows nothing
   * until the caller supplies them.
   */
  @NonNull public final RecyclerView rvQuality;

  /**
   * bind neither reads nor changes the checked state; the initial value and any change listener
   * come from the caller.
   */
  @NonNull public final SwitchCompat switchFloatingActionBtn;

  @NonNull public final RTextView tvDeviceId;

  @NonNull public final RTextView tvLoss;

  @NonNull public final RTextView tvLossHead;

  @NonNull public final RTextView tvMyAccount;

  @NonNull public final TextView tvQuality;

  @NonNull public final RTextView tvRemainTime;

  @NonNull public final RTextView tvSignal;

  @NonNull public final TextView tvVoice;

  /**
   * The only field typed as plain View; callers needing a specific widget API must cast it
   * themselves.
   */
  @NonNull public final View viewLine;

  private YunGameControlLandscapePopupBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RFrameLayout flExit, @NonNull RFrameLayout flMenu,
      @NonNull RFrameLayout flRestartGame, @NonNull RLinearLayout rlBottom,
      @NonNull RConstraintLayout rlTop, @NonNull RecyclerView rvQuality,
      @NonNull SwitchCompat switchFloatingActionBtn, @NonNull RTextView tvDeviceId,
      @NonNull RTextView tvLoss, @NonNull RTextView tvLossHead, @NonNull RTextView tvMyAccount,
      @NonNull TextView tvQuality, @NonNull RTextView tvRemainTime, @NonNull RTextView tvSignal,
      @NonNull TextView tvVoice, @NonNull View viewLine) {
    this.rootLayout = rootLayout;
    this.flExit = flExit;
    this.flMenu = flMenu;
    this.flRestartGame = flRestartGame;
    this.rlBottom = rlBottom;
    this.rlTop = rlTop;
    this.rvQuality = rvQuality;
    this.switchFloatingActionBtn = switchFloatingActionBtn;
    this.tvDeviceId = tvDeviceId;
    this.tvLoss = tvLoss;
    this.tvLossHead = tvLossHead;
    this.tvMyAccount = tvMyAccount;
    this.tvQuality = tvQuality;
    this.tvRemainTime = tvRemainTime;
    this.tvSignal = tvSignal;
    this.tvVoice = tvVoice;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static YunGameControlLandscapePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent layout params, so the caller must size and attach
    // it, for example as a popup's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YunGameControlLandscapePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, then adding by hand, lets parent supply layout params
    // while attachToParent alone decides attachment; a true flag with a null parent makes addView
    // fail.
    View root = inflater.inflate(R.layout.yun_game_control_landscape_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YunGameControlLandscapePopupBinding bind(@NonNull View rootView) {
    int id;
    String missingName;
    // Every step sets id and then checks the lookup; a null sets missingName and breaks to the
    // throw after the block, skipping the rest. If rl_top and tv_voice were both absent, flExit,
    // flMenu, flRestartGame and rlBottom would pass and the error would name rlTop, never tvVoice.
    // View.findViewById searches the root and its descendants, so a child nested at any depth
    // counts as present.
    missingId: {
      id = R.id.fl_exit;
      RFrameLayout flExit = rootView.findViewById(id);
      if (flExit == null) {
        missingName = "flExit";
        break missingId;
      }

      id = R.id.fl_menu;
      RFrameLayout flMenu = rootView.findViewById(id);
      if (flMenu == null) {
        missingName = "flMenu";
        break missingId;
      }

      id = R.id.fl_restart_game;
      RFrameLayout flRestartGame = rootView.findViewById(id);
      if (flRestartGame == null) {
        missingName = "flRestartGame";
        break missingId;
      }

      id = R.id.rl_bottom;
      RLinearLayout rlBottom = rootView.findViewById(id);
      if (rlBottom == null) {
        missingName = "rlBottom";
        break missingId;
      }

      id = R.id.rl_top;
      RConstraintLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        missingName = "rlTop";
        break missingId;
      }

      id = R.id.rv_quality;
      RecyclerView rvQuality = rootView.findViewById(id);
      if (rvQuality == null) {
        missingName = "rvQuality";
        break missingId;
      }

      id = R.id.switch_floating_action_btn;
      SwitchCompat switchFloatingActionBtn = rootView.findViewById(id);
      if (switchFloatingActionBtn == null) {
        missingName = "switchFloatingActionBtn";
        break missingId;
      }

      id = R.id.tv_device_id;
      RTextView tvDeviceId = rootView.findViewById(id);
      if (tvDeviceId == null) {
        missingName = "tvDeviceId";
        break missingId;
      }

      id = R.id.tv_loss;
      RTextView tvLoss = rootView.findViewById(id);
      if (tvLoss == null) {
        missingName = "tvLoss";
        break missingId;
      }

      id = R.id.tv_loss_head;
      RTextView tvLossHead = rootView.findViewById(id);
      if (tvLossHead == null) {
        missingName = "tvLossHead";
        break missingId;
      }

      id = R.id.tv_my_account;
      RTextView tvMyAccount = rootView.findViewById(id);
      if (tvMyAccount == null) {
        missingName = "tvMyAccount";
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = rootView.findViewById(id);
      if (tvQuality == null) {
        missingName = "tvQuality";
        break missingId;
      }

      id = R.id.tv_remain_time;
      RTextView tvRemainTime = rootView.findViewById(id);
      if (tvRemainTime == null) {
        missingName = "tvRemainTime";
        break missingId;
      }

      id = R.id.tv_signal;
      RTextView tvSignal = rootView.findViewById(id);
      if (tvSignal == null) {
        missingName = "tvSignal";
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = rootView.findViewById(id);
      if (tvVoice == null) {
        missingName = "tvVoice";
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        missingName = "viewLine";
        break missingId;
      }

      // Reached only after sixteen successful lookups; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new YunGameControlLandscapePopupBinding((ConstraintLayout) rootView, flExit, flMenu,
          flRestartGame, rlBottom, rlTop, rvQuality, switchFloatingActionBtn, tvDeviceId, tvLoss,
          tvLossHead, tvMyAccount, tvQuality, tvRemainTime, tvSignal, tvVoice, viewLine);
    }
    // Only missingName goes into the message; the text reads "Missing required view with ID: "
    // followed by a field-style name such as rvQuality.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
