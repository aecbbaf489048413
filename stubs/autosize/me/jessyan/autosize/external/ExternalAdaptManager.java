/**
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: the activity
 * classes that AutoSize leaves at the system density.
 */
package me.jessyan.autosize.external;

import java.util.HashSet;
import java.util.Set;

public class ExternalAdaptManager {

    private final Set<String> cancelled = new HashSet<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> activityClass) {
        cancelled.add(activityClass.getName());
        return this;
    }

    public synchronized boolean isCancelAdapt(Class<?> activityClass) {
        return cancelled.contains(activityClass.getName());
    }
}
