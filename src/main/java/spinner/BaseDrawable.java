/*
 * Base for drawables that paint with one filled, anti-aliased Paint; color, alpha and color filter
 * changes all go straight to that paint.
 */
package spinner;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * 基类Drawable
 */
public abstract class BaseDrawable extends Drawable {

    protected Paint paint;

    protected BaseDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Opaque default color, kept until setColor is called.
        paint.setColor(0xFFAAAAAA);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of the current alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
