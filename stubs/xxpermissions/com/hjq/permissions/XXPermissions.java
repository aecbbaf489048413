/**
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry serves.
 * request() asks the Activity for the permissions not yet held (Activity.requestPermissions) and,
 * the first time that Activity resumes afterwards (the system dialog pauses it), reads the answer
 * with checkSelfPermission and tells the callback. Permissions all held already are reported at
 * once. "android.permission.NOTIFICATION_SERVICE" is the notification switch (not a runtime
 * permission): held when notifications are enabled, otherwise refused for good. Unless
 * unchecked() is called, a debuggable app must declare each asked permission in its manifest.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    private static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
    private static final int REQUEST_CODE = 0x5850;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean checkManifest = true;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Skips the manifest declaration check. */
    public XXPermissions unchecked() {
        checkManifest = false;
        return this;
    }

    public XXPermissions permission(String... names) {
        return permission(Arrays.asList(names));
    }

    public XXPermissions permission(List<String> names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (checkManifest) {
            checkDeclared(activity, permissions);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // The notification switch is never requested here, so when notifications are off it
            // goes straight to onDenied; XXPermissions itself opens the notification settings page
            // for it and checks again when the user returns.
            if (!isGranted(activity, permission) && !NOTIFICATION_SERVICE.equals(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            report(activity, permissions, callback);
            return;
        }
        // The answer is read when the Activity resumes after being paused, not from
        // onRequestPermissionsResult as XXPermissions does through a hidden Fragment, so any pause
        // and resume of this Activity triggers the report with the permission state at that
        // moment.
        activity.getApplication().registerActivityLifecycleCallbacks(
                new AnswerWatcher(activity, new ArrayList<>(permissions), callback));
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's page in the system settings, where the permissions can be switched on. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static boolean isGranted(Context context, String permission) {
        if (NOTIFICATION_SERVICE.equals(permission)) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            return manager != null && manager.areNotificationsEnabled();
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static void report(Activity activity, List<String> asked, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : asked) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // After a refusal the system offers a rationale unless asking again is blocked.
                if (NOTIFICATION_SERVICE.equals(permission)
                        || !activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    private static void checkDeclared(Context context, List<String> permissions) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        List<String> declared;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null
                    ? Collections.emptyList() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (String permission : permissions) {
            if (!NOTIFICATION_SERVICE.equals(permission) && !declared.contains(permission)) {
                throw new IllegalArgumentException(
                        permission + " is not declared in the manifest (or call unchecked())");
            }
        }
    }

    /** Waits for the asking Activity to come back from the system dialog, then reports. */
    private static final class AnswerWatcher implements Application.ActivityLifecycleCallbacks {

        private final Activity activity;
        private final List<String> asked;
        private final OnPermissionCallback callback;
        private boolean paused;

        AnswerWatcher(Activity activity, List<String> asked, OnPermissionCallback callback) {
            this.activity = activity;
            this.asked = asked;
            this.callback = callback;
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                report(activity, asked, callback);
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
