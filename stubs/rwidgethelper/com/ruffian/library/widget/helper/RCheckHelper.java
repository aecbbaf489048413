/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: the helper
 * of RRadioButton. It keeps a background drawable and corner radii of its own and draws them
 * under the view, clipped to the rounded corners.
 */
package com.ruffian.library.widget.helper;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RCheckHelper {

    private final View view;
    private Drawable background;
    private float[] radii;

    public RCheckHelper(View view) {
        this.view = view;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
        view.invalidate();
    }

    public Drawable getBackgroundDrawable() {
        return background;
    }

    /** Corner radii in pixels: top left, top right, bottom right, bottom left. */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        radii = new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        view.invalidate();
    }

    public void drawBackground(Canvas canvas) {
        if (background == null) {
            return;
        }
        background.setBounds(0, 0, view.getWidth(), view.getHeight());
        canvas.save();
        if (radii != null) {
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()), radii, Path.Direction.CW);
            canvas.clipPath(path);
        }
        background.draw(canvas);
        canvas.restore();
    }
}
