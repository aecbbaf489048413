/*
 * Callback through which log lines are passed as a tag and message.
 */
package app.ping.callback;

public interface LogListener {
    void printLog(String tag, String msg);
}
