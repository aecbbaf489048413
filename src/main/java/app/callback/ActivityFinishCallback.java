/*
 * Closes a held screen once an operation reports status 0 with no error. Before closing, it posts
 * one of two numbered bus events, chosen by the logout flag.
 */
package app.callback;

import com.ld.lib_base.ui.BaseActivity;

import app.route.SafetyReporter;
import event.RxBus;

import java.lang.ref.WeakReference;

/**
 * 关闭界面的回调
 */
public class ActivityFinishCallback implements ResultCallback<Integer> {
    private boolean logoutOnSuccess = false;
    /**
     * Held weakly so this callback does not keep the screen alive; once the screen is collected,
     * results are simply dropped.
     */
    private WeakReference<BaseActivity> activityRef;

    public ActivityFinishCallback(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ActivityFinishCallback(BaseActivity activity, boolean logoutOnSuccess) {
        activityRef = new WeakReference<>(activity);
        this.logoutOnSuccess = logoutOnSuccess;
    }

    /**
     * Only a null throwable together with status 0 finishes the screen; a throwable or any
     * non-zero status leaves it open and sends nothing.
     */
    @Override
    public void accept(Integer status, Throwable throwable) {
        if (throwable == null) {
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (status == 0) {
                // With the logout flag, only event 41 is sent; otherwise event 35 is sent and
                // SafetyReporter is told all screens are finishing, before finish runs in either
                // case.
                if (logoutOnSuccess) {
                    RxBus.getInstance().send(41,0);
                }else{
                    RxBus.getInstance().send(35,0);
                    SafetyReporter.onAllActivitiesFinished();
                }

                activity.finish();
            }
        }
    }
}
