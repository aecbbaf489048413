/*
 * Animation style resource ids; NO_STYLE and DEFAULT_STYLE are plain marker values rather than
 * resources.
 */
package support;

import com.ld.dialog.R;

public interface AnimStyles {

    int NO_STYLE = -1;

    int DEFAULT_STYLE = 0;

    int TOAST_STYLE = android.R.style.Animation_Toast;

    int SCALE_STYLE = R.style.ScaleAnimStyle;

    int IOS_STYLE = R.style.IOSAnimStyle;

    int TOP_STYLE = R.style.TopAnimStyle;

    int BOTTOM_STYLE = R.style.BottomAnimStyle;

    int LEFT_STYLE = R.style.LeftAnimStyle;

    int RIGHT_STYLE = R.style.RightAnimStyle;

}
