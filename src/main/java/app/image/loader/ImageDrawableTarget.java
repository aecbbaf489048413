/*
 * Glide view target that puts placeholder, loaded and error drawables into an ImageView and, when
 * it holds a LoadCallback, reports success or failure after the view is updated. GlideHelper's
 * byte-array loaders create it with either null or the caller's callback; with null it only sets
 * drawables.
 */
package app.image.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 对具有多次回调图片加载操作，进行封装
 *
 */
public class ImageDrawableTarget extends CustomViewTarget<ImageView, Drawable> {
    /**
     * 图片加载的回调
     */
    private final LoadCallback callback;


    /**
     * callback may be null, and each notification checks for it before calling.
     */
    public ImageDrawableTarget(ImageView view, LoadCallback callback) {
        super(view);
        this.callback = callback;
    }

    /**
     * Glide takes the drawable back here, so the view must stop showing it.
     */
    @Override
    protected void onResourceCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // The view is updated before onSuccess runs, so the callback sees the new image. The
        // transition argument is not used, so no cross-fade plays.
        view.setImageDrawable(resource);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // errorDrawable is what the request configured with error(), and it is shown before
        // onFailure fires.
        view.setImageDrawable(errorDrawable);
        if (callback != null) {
            callback.onFailure();
        }
    }
}
