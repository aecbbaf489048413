/**
 * Stand-in for the video surface of the maker's cloud-phone SDK (`core-client`), not published:
 * a plain SurfaceView for layouts. No stream reaches it here, so it shows nothing.
 */
package com.ld.sdk_api.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
