/*
 * Draws a twelve-spoke spinner that turns in 30-degree steps. The animator drives
 * onAnimationUpdate, which snaps its value to a multiple of 30 and invalidates. draw rebuilds the
 * single spoke path only when the bounds change, then stamps it twelve times around the centre
 * with rising opacity. start registers this object as update listener before starting the
 * animator, and stop removes it again.
 */
package spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

/**
 * 过渡的Drawable（成环状）
 */
public class SpinnerDrawable extends BaseDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    protected int lastWidth = 0;
    protected int lastHeight = 0;
    protected int angle = 0;

    protected Path spokePath = new Path();
    protected ValueAnimator animator;

    public SpinnerDrawable() {
        // Runs 30 to 3600 linearly over 7 seconds, which is ten full turns per cycle, and restarts
        // forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(7000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        // Integer division snaps the value to 30-degree steps, for example 95 becomes 90, so the
        // spokes jump rather than glide.
        angle = (value / 30) * 30;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        int w = r.width();
        int h = r.height();

        // Spoke thickness comes from the width and is at least 1. For example, w=220 gives size
        // 10, a capsule from x=160 to 220 on the horizontal centre line.
        float size = Math.max(1f, w / 22f);
        if (lastWidth != w || lastHeight != h) {
            spokePath.reset();
            spokePath.addCircle(w - size, h / 2f, size, Path.Direction.CW);
            spokePath.addRect(w - 5f * size, h / 2f - size, w - size, h / 2f + size, Path.Direction.CW);
            spokePath.addCircle(w - 5f * size, h / 2f, size, Path.Direction.CW);
            lastWidth = w;
            lastHeight = h;
        }

        canvas.save();
        canvas.rotate(angle, w / 2f, h / 2f);
        for (int i = 0; i < 12; i++) {
            // Opacity rises by 17 per spoke starting at 85, up to 255, giving the fading tail.
            paint.setAlpha(Math.min(255, 17 * (i + 5)));
            canvas.rotate(30f, w / 2f, h / 2f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
