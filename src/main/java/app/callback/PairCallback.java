/*
 * Generic callback that receives two values together in one call.
 */
package app.callback;

public interface PairCallback<T1, T2> {

    void accept(T1 t1, T2 t2);

}
