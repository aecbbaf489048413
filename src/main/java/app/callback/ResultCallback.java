/*
 * Pair callback whose second value is the error; ActivityFinishCallback treats null as success.
 */
package app.callback;

public interface ResultCallback<T> extends PairCallback<T, Throwable> {

     void accept(T result, Throwable t);

}
