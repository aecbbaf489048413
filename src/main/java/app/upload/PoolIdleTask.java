/*
 * Waits on a background thread until a ThreadPoolExecutor has no actively running task, then
 * reports true to the callback on the main thread.
 */
package app.upload;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import com.ld.analytics.sdk.ResultCallback;

public class PoolIdleTask extends AsyncTask<String,Integer,Boolean> {

    private final ResultCallback<Boolean> callback;

    private final ThreadPoolExecutor executor;

    public PoolIdleTask(ResultCallback<Boolean> resultCallback, ThreadPoolExecutor poolExecutor) {
        callback = resultCallback;
        executor = poolExecutor;
    }

    @Override protected Boolean doInBackground(String... params) {
        Boolean idle = true;
        if (executor != null) {
            // Polls without sleeping until no task is active or this task is cancelled; a null
            // executor counts as idle at once.
            while (!isCancelled()) {
                if (executor.getActiveCount() == 0) {
                    break;
                }
            }
        }
        // Always true; the flag carries no other state.
        return idle;
    }

    @Override protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override protected void onPostExecute(Boolean idle) {
        super.onPostExecute(idle);
        // A cancelled task reports nothing.
        if (callback != null && !isCancelled()) {
            callback.onResult(true);
        }
    }
}
