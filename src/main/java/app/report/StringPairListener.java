/*
 * Callback that receives a result as two strings, a code and its data.
 */
package app.report;

public interface StringPairListener {
    void onResult(String code, String data);
}
