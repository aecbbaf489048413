/*
 * Callbacks marking a scan's start, each IP's statistic value, and its end.
 */
package app.ping.callback;

public interface ScanListener {
    void onScanStart();
    void onScanResult(String ip, int statistic);
    void onScanEnd();
}
