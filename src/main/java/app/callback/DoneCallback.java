/*
 * Single-method callback that hands one finished value to its receiver.
 */
package app.callback;

public interface DoneCallback<T> {
    void done(T t);
}
