package app.image.loader;

/**
 * 加载图片的回调
 *
 */
public interface LoadCallback {
    /**
     *加载成功
     */
    void onSuccess();

    /**
     * 加载失败
     */
    void onFailure();
}
