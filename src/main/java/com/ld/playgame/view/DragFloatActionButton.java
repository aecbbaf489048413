/*
 * An image view the user can drag within its parent, clamped to the parent's edges. On release it
 * snaps to the nearer side, and after a countdown with no touch it slides half of itself off that
 * side. Touch-down stops the countdown and caches the parent size, moves shift the view by the raw
 * pointer delta, and release fires the click callback if the pointer stayed within 10 pixels,
 * snaps to an edge and restarts the countdown. When the countdown ends, onFinished sets dragging
 * and snaps again, half hidden. Each finished snap reports the position as fractions of the parent
 * size, which onLayout also uses to restore a position set through setRelativePosition.
 */
package com.ld.playgame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.ld.lib_common.utils.CountdownTimerHelper;

public class DragFloatActionButton extends AppCompatImageView implements CountdownTimerHelper.FinishListener {

    private int touchX;
    private int touchY;
    /**
     * Position as a fraction of the parent's width and height. -1 means none was set, and onLayout
     * then skips restoring.
     */
    private float relativeX = -1;
    private float relativeY = -1;
    //容器高宽
    private int parentHeight;
    private int parentWidth;
    private ViewGroup parentView;
    private CountdownTimerHelper longPressTimer;
    /**
     * Becomes true when the countdown finishes, and animateToEdge then leaves half the view past
     * the edge. Each touch-down resets it through stopTimer.
     */
    private boolean dragging = false;
    private OnDragClickListener clickListener;
    private int downRawX = 0, downRawY = 0, upRawX = 0, upRawY = 0;

    public DragFloatActionButton(Context context) {
        super(context);
        // The view is the helper's finish listener, so onFinished runs when the countdown ends.
        // The countdown starts as soon as the view is built.
        longPressTimer = new CountdownTimerHelper(this, 5000, 1000);
        startTimer();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        longPressTimer = new CountdownTimerHelper(this, 5000, 1000);
        startTimer();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        longPressTimer = new CountdownTimerHelper(this, 5000, 1000);
        startTimer();
    }

    /**
     * Set on the first touch-down and never reset. Before any touch, edge snaps use a zero
     * duration.
     */
    private boolean pressed = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getRawX();
        int curY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                ViewParent parent = getParent();
                int rawX = (int) event.getRawX();
                touchX = rawX;
                downRawX = rawX;
                int rawY = (int) event.getRawY();
                touchY = rawY;
                downRawY = rawY;
                if (null != parent) {
                    // Keeps the parent from taking over the gesture, so move and up events keep
                    // coming here.
                    parent.requestDisallowInterceptTouchEvent(true);
                    parentView = (ViewGroup) parent;
                    parentHeight = parentView.getHeight();
                    parentWidth = parentView.getWidth();
                }
                // Stopping the countdown here keeps it from half-hiding the view mid-drag.
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = curX - touchX;
                int dy = curY - touchY;

                // Moves by the change in raw screen coordinates since the last event, and
                // touchX/touchY are updated afterwards so each move applies only its own delta.
                // E.g. getX() 50, previous raw x 200 and current raw x 230 give x 80 before
                // clamping.
                float x = getX() + dx;
                float y = getY() + dy;
                //检测是否超过左右边界
                if (x < 0) {
                    x = 0;
                } else if (x > parentWidth - getWidth()) {
                    x = parentWidth - getWidth();
                }
                // The margin is 0 dp, so the bottom limit is the parent height minus the view
                // height.
                int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        0, getResources().getDisplayMetrics());
                //检测是否超过底部
                if (y < 0) {
                    y = 0;
                } else if (y > parentHeight - getHeight() - bottomMargin) {
                    y = parentHeight - getHeight() - bottomMargin;
                }
                //更新位置
                setX(x);
                setY(y);
                touchX = curX;
                touchY = curY;
                break;
            case MotionEvent.ACTION_UP:
                upRawX = (int) event.getRawX();
                upRawY = (int) event.getRawY();
                // Distance between down and up in raw pixels; e.g. down at 300 and up at 306 gives
                // 6, which counts as a click. A drag that ends near its start also counts.
                int offsetX = Math.abs(Math.abs(upRawX) - Math.abs(downRawX));
                int offsetY = Math.abs(Math.abs(upRawY) - Math.abs(downRawY));
                //在10个像素点的误差内
                if (Math.max(offsetX, offsetY) <= 10) {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                }
                // The side is chosen from the finger's raw screen x compared with half the parent
                // width.
                animateToEdge(curX);
                startTimer();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 开启计时，计时结束后在{@link CountdownTimerHelper.FinishListener#onFinished()}中处理贴边
     */
    private void startTimer() {
        longPressTimer.start();
    }

    /**
     * 停止计时，并重置拖动状态
     */
    private void stopTimer() {
        dragging = false;
        longPressTimer.cancel();
    }

    /**
     * 根据控件当前的位置，移动到接近的一边
     */
    private void animateToEdge(int curX) {
        float bottomY;
        //按下过之后贴边才使用动画时长
        long duration = pressed ? 500 : 0;
        // Right side: xBy moves by the gap to the right edge. E.g. parent 1000, width 100 and x
        // 700 give +200, ending at 900. When half hidden the target is 950, so half the view lies
        // past the edge.
        if (curX >= parentWidth / 2) {
            //靠右吸附
            bottomY = parentWidth - getWidth() - getX();
            //计时结束后只显示一半
            if (dragging) {
                bottomY = parentWidth - getWidth() / 2f - getX();
            }
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(duration)
                    .xBy(bottomY)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            notifyDragChange();
                        }
                    })
                    .start();
        } else {
            // Left side: the target x is 0, or minus half the width when half hidden.
            bottomY = dragging ? -getWidth() / 2f : 0;
            //靠左吸附
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), bottomY);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(duration);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    notifyDragChange();
                }
            });
            oa.start();
        }
    }

    private OnDragChangeListener changeListener;

    private void notifyDragChange() {
        // Nothing is reported until the parent has a measured size, so the fractions are never
        // taken against a zero size.
        if (changeListener != null && parentWidth > 0 && parentHeight > 0) {
            relativeX = (getX() / parentWidth);
            relativeY = (getY() / parentHeight);
            changeListener.onDragChange(relativeX, relativeY);
        }
    }

    public void setOnClickListener(OnDragClickListener listener) {
        clickListener = listener;
    }

    public void setDragChangeListener(OnDragChangeListener listener) {
        changeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        ViewParent parent = getParent();
        if (null != parent) {
            parentView = (ViewGroup) parent;
            parentHeight = parentView.getHeight();
            parentWidth = parentView.getWidth();

            // Converts the stored fractions back to pixels for the current parent size, so the
            // view keeps its relative place when the parent resizes. Out-of-range values leave the
            // laid-out position untouched.
            float x = relativeX * parentWidth;
            float y = relativeY * parentHeight;

            if (!(relativeX >= 0)
                    || !(x <= parentWidth)
                    || !(y >= 0)
                    || !(y <= parentHeight)) {
                return;
            } else {
                setX(x);
                setY(y);
                touchX = (int) x;
                touchY = (int) y;
                //矫正控件位置
                animateToEdge(touchX);
            }

        }
    }

    /**
     * 设置控件的相对坐标
     */
    public void setRelativePosition(float relativeX, float relativeY) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        // requestLayout leads to onLayout, which applies the new fractions.
        requestLayout();
    }

    public interface OnDragChangeListener {
        void onDragChange(float relativeX, float relativeY);
    }

    public interface OnDragClickListener {
        void onClick();
    }

    /**
     * 长时间停止后回调,控件没有拖动就开始计时，因此拖动时需要停止计时{@link DragFloatActionButton#stopTimer()}
     */
    @Override
    public void onFinished() {
        // touchX holds the finger's last raw x, or the x restored in onLayout, and it picks the
        // side to snap to.
        dragging = true;
        //移动至贴近一边并只显示一半
        animateToEdge(touchX);
    }
}
