/*
 * Raw RxJava Function that unwraps a Result to its data. apply casts its input to Result, so a
 * value of any other type fails with ClassCastException.
 */
package app.rx;

import com.ld.network.entity.Result;

import io.reactivex.functions.Function;

public class ResultDataMapper<T> implements Function {

    @Override
    public Object apply(Object o) throws Exception {
        return extractData((Result<T>) o);
    }

    public T extractData(Result<T> result) throws Exception {
        return result.getData();
    }
}
