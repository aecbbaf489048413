/**
 * Stand-in for ProgressLayout of the LD repackage of progress-activity
 * (com.ld.progress.progressactivity; vlonjatg progress-activity), which is not published: a
 * FrameLayout whose own children are the content, switched against a loading spinner and an
 * empty/error view (icon, title, description and, for errors, a button).
 */
package com.ld.progress.progressactivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressLayout extends FrameLayout {

    private ProgressBar loadingView;
    private LinearLayout stateView;
    private ImageView stateIcon;
    private TextView stateTitle;
    private TextView stateDescription;
    private Button stateButton;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(loadingView);
    }

    public void showEmpty(int icon, String title, String description) {
        showState(icon, title, description, null, null);
    }

    public void showError(int icon, String title, String description, String buttonText,
                          View.OnClickListener onClickListener) {
        showState(icon, title, description, buttonText, onClickListener);
    }

    private void showState(int icon, String title, String description, String buttonText,
                           View.OnClickListener onClickListener) {
        if (stateView == null) {
            stateView = new LinearLayout(getContext());
            stateView.setOrientation(LinearLayout.VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            stateIcon = new ImageView(getContext());
            stateTitle = new TextView(getContext());
            stateDescription = new TextView(getContext());
            stateButton = new Button(getContext());
            stateView.addView(stateIcon);
            stateView.addView(stateTitle);
            stateView.addView(stateDescription);
            stateView.addView(stateButton);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        stateIcon.setImageResource(icon);
        stateTitle.setText(title);
        stateTitle.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        stateDescription.setText(description);
        stateButton.setText(buttonText);
        stateButton.setOnClickListener(onClickListener);
        stateButton.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        show(stateView);
    }

    /** Shows the given state view, or the content when it is null, and hides the rest. */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == stateView;
            child.setVisibility((state == null ? !isState : child == state) ? VISIBLE : GONE);
        }
    }
}
