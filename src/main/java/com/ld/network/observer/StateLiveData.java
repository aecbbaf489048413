/*
 * LiveData carrying ApiResponse values. observeState registers a lifecycle-bound observer that
 * forwards each state (start, success, error, failure, complete) to a caller's StateCallback. A
 * failure is reported twice: first to onFailure, then, when a global network config exists, to
 * onError with that config's exception code.
 */
package com.ld.network.observer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.ld.network.HNetWork;
import com.ld.network.entity.ApiResponse;

public class StateLiveData<T> extends MutableLiveData<ApiResponse<T>> {

    /**
     * Only onSuccess must be implemented; the other states default to doing nothing.
     */
    public interface StateCallback<T> {
        /**
         * 开始态
         */
        default void onStart() {
        }

        /**
         * 错误态
         */
        default void onError(Integer code, String msg) {
        }

        /**
         * 成功态
         */
        void onSuccess(@NonNull T data);

        /**
         * 请求失败态
         */
        default void onFailure(Throwable t) {

        }

        /**
         * 结束态
         */
        default void onComplete() {
        }
    }


    public void observeState(@NonNull LifecycleOwner owner, StateCallback<T> stateCallback) {

        // A null callback registers no observer at all.
        if (stateCallback == null) return;

        super.observe(owner, new IStateObserver<T>() {
            @Override
            public void onStart() {
                stateCallback.onStart();
            }

            @Override
            public void onSuccess(T data) {
                stateCallback.onSuccess(data);
            }

            @Override
            public void onError(Integer code, String msg) {
                stateCallback.onError(code, msg);
            }

            @Override
            public void onComplete() {
                stateCallback.onComplete();
            }

            @Override
            public void onFailure(Throwable t) {
                stateCallback.onFailure(t);
                // Without a global net config only onFailure runs. The message given to onError is
                // the throwable's own message, which may be null.
                if(HNetWork.Companion.getNetConfig()!=null){
                    stateCallback.onError(HNetWork.Companion.getNetConfig().getExceptionCode(),t.getMessage());
                }
            }
        });
    }


}
