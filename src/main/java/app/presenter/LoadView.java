/*
 * View states a presenter drives: progress bar, loading dialog, content, empty and error.
 */
package app.presenter;

public interface LoadView {
    void showProgressBar();

    void showLoading(String tag, boolean show, boolean cancel);

    void hideLoading();

    void showContent();

    void showEmpty();

    void showError(String errorMessage);
}
