/*
 * Mutable per-request settings that BasePresenter reads and writes: flags for the loading and
 * progress UI, plus display messages.
 */
package app.presenter;

/**
 * 请求时的状态，可以使用该类控制当前的请求状态
 */
public class RequestState {
    /**
     * Also decides whether the progress bar shows on subscribe; BasePresenter sets it false after
     * a cached request succeeds.
     */
    public boolean showToast;
    public boolean loadingEnabled;
    public String loadingMessage;
    public String emptyMessage = "空空如也";
    /**
     * Default error text; BasePresenter replaces it with a non-empty server or exception message,
     * and the replacement stays for later requests.
     */
    public String errorMessage = "请求出错";

    public RequestState() {
    }

    public RequestState(boolean loadingEnabled, boolean showToast) {
        this.loadingEnabled = loadingEnabled;
        this.showToast = showToast;
    }

    public RequestState(boolean loadingEnabled, boolean showToast, String loadingMessage) {
        this.loadingEnabled = loadingEnabled;
        this.showToast = showToast;
        this.loadingMessage = loadingMessage;
    }

    public RequestState(boolean loadingEnabled, boolean showToast, String loadingMessage, String emptyMessage, String errorMessage) {
        this.loadingEnabled = loadingEnabled;
        this.showToast = showToast;
        this.loadingMessage = loadingMessage;
        this.emptyMessage = emptyMessage;
        this.errorMessage = errorMessage;
    }
}
