/*
 * Maps an fps value to one of three colour levels: up to 100 is green, 400 and above is red, and
 * values between are yellow. The level is given either as a drawable set on two floating buttons
 * or as a tag string. getFpsDrawable and getFpsTag use the same thresholds, so changing one range
 * means changing the other to keep icon and tag in step.
 */
package com.ld.playgame.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ld.playgame.R;
import com.ld.playgame.view.DragFloatActionButton;

/**
 * 根据fps值 更新图标
 */
public class FpsDrawableUtils {

    /**
     * 根据fps值 获取对应图标
     */
    private static Drawable getFpsDrawable(Context context, int fps) {
        Drawable drawable;
        if (fps <= 100) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_fps_green);
        } else if (fps >= 400) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_fps_red);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_fps_yellow);
        }
        return drawable;
    }

    /**
     * Both buttons must be non-null, otherwise nothing is set. The same drawable object is given
     * to both buttons.
     */
    public static void setFpsIcon(Context context, DragFloatActionButton fabFps, DragFloatActionButton fabPreview, int fps) {
        if(null != fabFps && null != fabPreview){
            Drawable fpsDrawable = getFpsDrawable(context, fps);
            fabFps.setImageDrawable(fpsDrawable);
            fabPreview.setImageDrawable(fpsDrawable);
        }
    }

    public static String getFpsTag(int fps) {
        String tag;
        if (fps <= 100) {
            tag = "drag_fps_green";
        } else if (fps >= 400) {
            tag = "drag_fps_red";
        } else {
            tag = "drag_fps_yellow";
        }
        return tag;
    }

}
