/*
 * Base presenter that runs network requests for a view and turns each outcome into listener calls
 * and view state changes. request subscribes on the IO scheduler and delivers BaseBean results on
 * the main thread; requestWithCache delegates to LDQuery with a cache strategy. Every subscription
 * goes into a lazily created CompositeDisposable. onDestroy clears it before dropping the model,
 * view and container, so pending requests stop delivering once the presenter is destroyed.
 */
package app.presenter;

import android.text.TextUtils;

import app.callback.QueryCallback;

import com.ld.lib_base.bean.BaseBean;
import com.ld.lib_common.bean.PhoneRsp;
import com.ld.lib_common.cache.CacheStrategy;
import com.ld.lib_common.cache.LDQuery;
import com.ld.lib_common.cache.QueryModel;
import com.ld.lib_common.manage.UserSessionManager;
import com.ld.lib_common.net.SmileException;
import com.ld.lib_common.utils.Preconditions;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class BasePresenter <M extends IModel, V extends LoadView> implements
        PresenterLifecycle {
    protected V view;
    protected M model;
    protected final String tag = getClass().getSimpleName();

    protected CompositeDisposable disposables;

    /**
     * Leaves model and view null; the request callbacks call the view directly, so a subclass must
     * set view before issuing requests.
     */
    public BasePresenter() {
        onCreate();
    }

    /**
     * Rejects a null model or view through Preconditions before onCreate runs.
     */
    public BasePresenter(M model, V view) {
        Preconditions.checkNotNullWithFormat(model, "%s cannot be null", IModel.class.getName());
        Preconditions.checkNotNullWithFormat(view, "%s cannot be null", LoadView.class.getName());
        this.model = model;
        this.view = view;
        // onCreate is called from the superclass constructor, so a subclass override runs before
        // that subclass's own field initialisers.
        onCreate();
    }

    public BasePresenter(V view) {
        Preconditions.checkNotNullWithFormat(view, "%s cannot be null", LoadView.class.getName());
        this.view = view;
        onCreate();
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Clears rather than disposes, then nulls the container; a later addDisposable builds a
        // fresh one.
        cancelRequests();
        if (model != null) {
            model.onDestroy();
            model = null;
        }
        view = null;
        disposables = null;
    }

    /**
     * The RequestState is mutated here: success sets showToast to false, and a non-empty error
     * message overwrites errorMessage, so reusing one state across requests carries those changes
     * into the next call.
     */
    public void requestWithCache(CacheStrategy strategy, Observable<ResponseBody> observable, final RequestState state, final QueryListener<PhoneRsp> listener) {
        QueryCallback<PhoneRsp> callback = new QueryCallback<PhoneRsp>() {
            @Override
            public void onStart() {
                // showToast, not just loadingEnabled, decides whether the progress bar appears.
                if (state.showToast) {
                    view.showProgressBar();
                }
                if (state.loadingEnabled) {
                    view.showLoading(state.loadingMessage, true, false);
                }
            }

            @Override
            public void onResult(PhoneRsp bean, QueryModel model, Throwable e) {
                // Loading is hidden before any listener call, for success and failure alike.
                if (state.loadingEnabled) {
                    view.hideLoading();
                }
                if (e == null) {
                    listener.onSuccess(bean, model);
                    view.showContent();
                    state.showToast = false;
                } else {
                    String errorMessage = e.getMessage();
                    if (!TextUtils.isEmpty(errorMessage)) {
                        state.errorMessage = errorMessage;
                    }
                    if (e instanceof SmileException) {
                        SmileException exception = (SmileException) e;
                        String code = exception.getCode();
                        // Server code -3332 is handled as an empty result: the listener gets null
                        // data and the view shows the empty state instead of an error.
                        if (code.equals("-3332")) {
                            listener.onSuccess(null, model);
                            view.showEmpty();
                        } else {
                            // Other server codes show state.errorMessage, which is the exception
                            // message when it had text, or the preset default otherwise.
                            listener.onError(code, errorMessage);
                            view.showError(state.errorMessage);
                        }
                    } else {
                        // Failures that are not SmileException report code -1 and show an error
                        // only when showToast is set.
                        listener.onError("-1", errorMessage);
                        if (state.showToast) {
                            view.showError(errorMessage);
                        }
                    }
                }
            }
        };
        addDisposable(LDQuery.queryBean(strategy, observable, PhoneRsp.class, callback));
    }

    /**
     * 返回bean对象的网络请求
     *
     * @param observable 网络请求
     * @param state      请求状态
     * @param listener   请求结果回调
     */
    public <T> void request(Observable<BaseBean<T>> observable, final RequestState state, final ResultListener<BaseBean<T>> listener) {
        // doOnSubscribe comes after subscribeOn, so the loading UI is shown on the thread that
        // calls request, before the IO work starts; results and errors arrive on the main thread.
        addDisposable(observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> onSubscribe(state, disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onBeanResult(state, listener, bean),
                        (throwable) -> onBeanError(listener, state, throwable)));
    }

    private <T> void onSubscribe(RequestState state, Disposable disposable) throws Exception {
        if (state.showToast) {
            view.showProgressBar();
        }
        if (state.loadingEnabled) {
            view.showLoading(state.loadingMessage, true, false);
        }
    }

    /**
     * Decides between success, empty and error from the bean's code and payload, after hiding
     * loading.
     */
    private <T> void onBeanResult(RequestState state, ResultListener<BaseBean<T>> listener, BaseBean<T> data) throws Exception {
        if (state.loadingEnabled) {
            view.hideLoading();
        }
        if (data == null) {
            listener.onSuccess(null);
            view.showEmpty();
        } else {
            String code = data.code;
            // Only code "0" is success. Content shows when data is non-null and its toString is
            // neither empty nor "[]"; for example, an empty list prints "[]" and shows the empty
            // state.
            if (TextUtils.equals("0", code)) {
                listener.onSuccess(data);
                if (data.data != null &&
                        !data.data.toString().isEmpty() &&
                        !data.data.toString().equals("[]")) {
                    view.showContent();
                } else {
                    view.showEmpty();
                }
            } else {
                // Business error: a non-empty real message replaces the default error text, and
                // UserSessionManager receives the code and message before the error view appears.
                String realMSg = data.getRealMSg();
                if (!TextUtils.isEmpty(realMSg)) {
                    state.errorMessage = realMSg;
                }
                listener.onError(code, realMSg);
                UserSessionManager.getInstance().handleAccountStatus(code, realMSg);

                view.showError(state.errorMessage);
            }
        }
    }

    /**
     * Transport or parsing failures always report code -1. The listener is called before loading
     * is hidden, and the error view shows only when showToast is set.
     */
    private <T> void onBeanError(ResultListener<BaseBean<T>> listener, RequestState state, Throwable throwable) throws Exception {
        String msg = throwable == null ? "" : throwable.getMessage();
        listener.onError("-1", msg);
        if (state.loadingEnabled) {
            view.hideLoading();
        }
        if (state.showToast) {
            view.showError(msg);
        }
    }

    /**
     * Recreated on demand, including after onDestroy has nulled it.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * clear disposes current requests but keeps the container usable for new ones.
     */
    public void cancelRequests() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public interface ResultListener<T> {
        /**
         * 请求成功回调
         */
        void onSuccess(T data);

        /**
         * 请求错误回调
         */
        void onError(String code, String msg);
    }

    /**
     * Like ResultListener, but success also receives the QueryModel passed by LDQuery.
     */
    public interface QueryListener<T> {
        void onSuccess(T data, QueryModel from);

        void onError(String code, String msg);
    }
}
