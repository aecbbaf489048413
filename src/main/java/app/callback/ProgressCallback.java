/*
 * Callback reporting progress as a count out of a total, then a finish signal.
 */
package app.callback;

public interface ProgressCallback {

    void onProgress(int progress, int total);

    void onFinish();

}
