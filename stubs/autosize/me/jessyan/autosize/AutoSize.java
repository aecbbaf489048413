/**
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: screen density
 * adaptation. autoConvertDensity rewrites the DisplayMetrics of the activity and the application
 * so that the screen's width (or height) measures the given number of dp; font scaling keeps the
 * system's ratio. After checkAndInit every activity is adapted to the design width when it is
 * created or started, except the classes on the external cancel-adapt list.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.ScreenUtils;

public final class AutoSize {

    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isInitialized()) {
            return;
        }
        config.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adaptToDesign(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                adaptToDesign(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Makes the screen's width (isBaseOnWidth) or height measure sizeInDp dp in this activity and
     * in the application.
     */
    @SuppressWarnings("deprecation")
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int screenWidth = config.getScreenWidth();
        int screenHeight = config.getScreenHeight();
        if (screenWidth <= 0 || screenHeight <= 0) {
            int[] size = ScreenUtils.getScreenSize(activity);
            screenWidth = size[0];
            screenHeight = size[1];
        }
        float systemDensity = config.getInitDensity();
        float systemScaledDensity = config.getInitScaledDensity();
        if (systemDensity <= 0) {
            DisplayMetrics system = activity.getApplication().getResources().getDisplayMetrics();
            systemDensity = system.density;
            systemScaledDensity = system.scaledDensity;
        }
        float density = (isBaseOnWidth ? screenWidth : screenHeight) / sizeInDp;
        float scaledDensity = density * (systemScaledDensity / systemDensity);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
        apply(activity.getApplication().getResources().getDisplayMetrics(), density, scaledDensity, densityDpi);
    }

    private static void adaptToDesign(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (!config.getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            autoConvertDensity(activity, config.getDesignWidthInDp(), true);
        }
    }

    @SuppressWarnings("deprecation")
    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, int densityDpi) {
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = densityDpi;
    }
}
