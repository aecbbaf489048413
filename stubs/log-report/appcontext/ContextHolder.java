/**
 * Plain stand-in for the log-report component's context holder (package appcontext), which no
 * registry serves: it only keeps the application context it is given.
 */
package appcontext;

import android.content.Context;

public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private volatile Context context;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
