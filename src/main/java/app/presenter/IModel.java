package app.presenter;

/**
 * A presenter's model; onDestroy lets it go of what it holds when the presenter ends.
 */
public interface IModel {
    /**
     * Runs as the presenter ends; anything the model holds is let go here.
     */
    void onDestroy();
}
