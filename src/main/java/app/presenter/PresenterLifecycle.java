/*
 * Create and destroy hooks; BasePresenter calls onCreate from each of its constructors.
 */
package app.presenter;

public interface PresenterLifecycle {

    void onCreate();

    void onDestroy();

}
