/*
 * Static Glide wrappers that load URLs, resource ids and byte arrays into ImageViews. Every load
 * passes through a check that returns without loading when ContextUtils.isInvalid reports the
 * given context invalid. Each loader builds one request chain and hands it to an ImageView, or to
 * an ImageDrawableTarget that reports to a LoadCallback. The chain sets a source, transformations
 * applied in the listed order, placeholder and error drawables, cache settings and an optional
 * cross-fade. The two conditional methods choose between a callback variant and a plain sized
 * variant by a flag, and RotateTransformation supplies the 90 degree turn plus the cache key and
 * equality Glide needs to reuse its output.
 */
package app.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ld.lib_common.R;
import com.ld.lib_common.utils.ContextUtils;

import java.security.MessageDigest;
import java.util.concurrent.ExecutionException;

/**
 * Glide 图片加载的静态工具方法
 * 调用 glide 之前先检查 context 是否可用
 */
public class GlideHelper {

    /**
     * This is a color resource id, not a color value; loadImage passes it to error(), so a failed
     * load shows the white color as a drawable.
     */
    public static final int DEFAULT_COLOR = R.color.common_white;

    /**
     * The same drawable serves as placeholder and error image, so a failed load keeps showing what
     * was shown while loading.
     */
    public static RequestBuilder<?> applyDefaultIcon(RequestBuilder<?> requestBuilder) {
        return applyPlaceholders(requestBuilder, R.drawable.default_icon, R.drawable.default_icon);
    }

    /**
     * Shows resId while loading and falls back to the logo drawable when the load fails.
     */
    public static RequestBuilder<?> applyIcon(RequestBuilder<?> requestBuilder, int resId) {
        return applyPlaceholders(requestBuilder, resId, R.drawable.logo);
    }

    /**
     * Returns the caller's builder with these options applied; the caller still picks the source
     * and the target. RESOURCE stores the decoded, transformed result on disk rather than the
     * original data. disallowHardwareConfig keeps decoded bitmaps out of hardware memory, so their
     * pixels stay readable in software.
     */
    public static RequestBuilder<?> applyPlaceholders(RequestBuilder<?> requestBuilder, int placeholderResId, int errorId) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholderResId)
                .error(errorId)
                .disallowHardwareConfig();

        return requestBuilder.apply(options);
    }

    /**
     * 加载应用内圆角资源图片
     * @param ivIcon ImageView to display the image.
     * @param icon Resource ID for the image to display on ImageView
     * @param radius Rounding radius of 4 corners
     */
    public static void loadRoundedResource(Context context, ImageView ivIcon,
                                                    int icon, int radius) {
        if(ContextUtils.isInvalid(context))return;
        // The crop is listed before the rounding, so the corners are cut on the already cropped
        // bitmap; in the other order the crop could trim the rounded edges away.
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        Glide.with(ivIcon.getContext())
                .load(icon)
                .transform(lo, ro)
                .into(ivIcon);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String originUrl, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        // DATA keeps the downloaded source bytes on disk, so a later request for the same URL with
        // other options can decode from disk instead of fetching again. The placeholder and the
        // error image are both the white color.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(DEFAULT_COLOR)
                .placeholder(R.color.common_white)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(context)
                .load(originUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImageWithPlaceholder(Context context,
                                                String originUrl, int defaultImageResId, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        // Same chain as loadImage, except that the caller's drawable resource is both placeholder
        // and error image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(defaultImageResId)
                .placeholder(defaultImageResId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .load(originUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载图片 设置渐显动画时长
     */
    public static void loadSizedImage(Context context,String originUrl, int defaultImageResId, int fadeDuration, ImageView imageView) {
        // fadeDuration is the cross-fade duration in milliseconds.
        if(ContextUtils.isInvalid(context))return;
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(defaultImageResId)
                .placeholder(defaultImageResId)
                .transform(new Transformation[0])
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        // The cross-fade blends from the placeholder into the loaded image; for example, a
        // fadeDuration of 300 makes the blend last 300 ms.
        Glide.with(context)
                .load(originUrl)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade(fadeDuration))
                .into(imageView);
    }

    /**
     * 加载本地图片
     */
    public static void loadResourceImage(Context context,int resId, int defaultImageResId, int fadeDuration, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        // Uses the same options as loadSizedImage, but the source is a resource id and no
        // cross-fade transition is set.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(defaultImageResId)
                .placeholder(defaultImageResId)
                .transform(new Transformation[0])
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        Glide.with(context)
                .load(resId)
                .apply(options)
                .into(imageView);
    }
    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String originUrl, final ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        // On failure the view shows the transparent color, so it looks empty rather than white.
        // dontAnimate turns off the transition, so the image replaces the placeholder at once, and
        // skipMemoryCache(false) keeps the memory cache in use.
        Glide.with(context)
                .load(originUrl)
                .transform(lo,ro)
                .placeholder(R.color.common_white)
                .error(R.color.common_transparent)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadGifImage(Context context, String originUrl, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        // The radius is fixed at 10 px here instead of coming from the caller.
        RoundedCorners ro = new RoundedCorners(10);
        CenterCrop lo = new CenterCrop();

        // asGif makes the request produce a GIF drawable. NONE skips the disk cache, so each call
        // that misses the memory cache fetches the URL again.
        Glide.with(context)
                .asGif()
                .load(originUrl)
                .transform(lo,ro)
                .placeholder(R.color.common_white)
                .error(R.color.common_transparent)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(imageView);
    }

    /**
     * Failures show bg_phone_error.
     */
    public static void loadBytesWithRadius(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        // The byte array is the image source; it is center-cropped and then rounded with the
        // caller's radius.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(lo,ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView);
    }

    public static void loadResourceWithRadius(Context context, int resId, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        // The resource id is boxed with Integer.valueOf before it is passed to load. NONE leaves
        // the disk cache out, and no placeholder or error drawable is set.
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .transform(lo,ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView);
    }

    /**
     * Rounds only, with no crop and no placeholder or error drawable. override asks Glide to size
     * the image to width by height pixels instead of the view's measured size, so the rounding
     * works on that size.
     */
    public static void loadBytesSized(Context context, byte[] bytes, ImageView imageView, int radius, int width, int height) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .override(width, height)
                .into(imageView);
    }

    /**
     * The ImageDrawableTarget gets a null callback, so it sets the drawables on the view and
     * notifies nobody.
     */
    public static void loadBytesWithError(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(lo,ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .into(new ImageDrawableTarget(imageView, null));
    }
    /**
     * Same chain as loadBytesWithError but with no placeholder or error drawable; the target again
     * has no callback.
     */
    public static void loadBytesWithCallback(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(radius);
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(lo,ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(new ImageDrawableTarget(imageView, null));
    }
    /**
     * This is the only byte-array loader in this group that passes the caller's callback to the
     * target. It rounds without cropping, at the overridden size.
     */
    public static void loadBytesWithCallbackSized(Context context, byte[] bytes, ImageView imageView, int radius, int width, int height, LoadCallback loadCallback) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .override(width, height)
                .into(new ImageDrawableTarget(imageView, loadCallback));
    }
    /**
     * The float radius is truncated by the cast, so 7.9f becomes 7. When the flag is false,
     * loadCallback is dropped and loadBytesSized sets no placeholder or error drawable. The
     * context check happens inside whichever method is called.
     */
    public static void loadBytesConditional(Context context, byte[] bytes, ImageView imageView, boolean useRoundedBackground, int width, int height, float borderRadiusPx, LoadCallback loadCallback) {
        if (useRoundedBackground) {
            loadBytesWithCallbackSized(context, bytes, imageView, (int) borderRadiusPx,width, height, loadCallback);
        }else {
            loadBytesSized(context,bytes,imageView,(int) borderRadiusPx,width, height);
        }
    }
    public static void loadResource(Context context, int resId, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        // Fixed 10 px radius, no placeholder or error drawable and the default disk caching.
        RoundedCorners ro = new RoundedCorners(10);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .transform(lo,ro)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView);
    }
    /**
     * Same chain as loadResource, plus placeholder and error drawables, no disk cache and a 500 ms
     * cross-fade.
     */
    public static void loadResourceWithError(Context context, int resId, ImageView imageView) {
        if(ContextUtils.isInvalid(context))return;
        CenterCrop lo = new CenterCrop();
        RoundedCorners ro = new RoundedCorners(10);
        Glide.with(context)
                .asDrawable()
                .load(Integer.valueOf(resId))
                .transform(lo, ro)
                .error(R.drawable.bg_phone_error)
                .placeholder(R.drawable.bg_phone_error)
                .skipMemoryCache(false)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView);
    }

    public static void loadBytes(Context context, byte[] bytes, ImageView imageView) {
        // Shortcut for loadBytesWithRadius with a 10 px radius.
        loadBytesWithRadius(context, bytes, imageView, 10);
    }

    /**
     * Chooses like loadBytesConditional but between rotating loaders. The true branch rotates
     * before cropping and the false branch fits before rotating, so the same bytes can come out in
     * different shapes.
     */
    public static void loadBytesConditionalCallback(Context context, byte[] bytes, ImageView imageView, boolean useRoundedBackground, int width, int height, float borderRadiusPx, LoadCallback loadCallback) {
        if (useRoundedBackground) {
            loadRotatedBytesWithCallbackSized(context, bytes, imageView, (int) borderRadiusPx,width, height, loadCallback);
        }else {
            loadRotatedBytesSized(context,bytes,imageView,(int) borderRadiusPx,width, height);
        }
    }

    public static void loadBytesDefault(Context context, byte[] bytes, ImageView imageView) {
        // Shortcut for loadRotatedBytes with a 10 px radius.
        loadRotatedBytes(context, bytes, imageView, 10);
    }

    /**
     * The fit (CenterInside) runs first, then the rounding, then a 90 degree turn, in that order.
     */
    public static void loadRotatedBytes(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        CenterInside lo2 = new CenterInside();
        RoundedCorners ro = new RoundedCorners(radius);
        // Because the rotation comes last, the result has the fitted size with width and height
        // swapped. Example: 400x200 bytes for a 100x200 target fit to 100x50, are rounded, and
        // then turn to 50x100.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(lo2,ro,new RotateTransformation(90f))
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .skipMemoryCache(false)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(imageView);

    }
    public static void loadRotatedBytesSized(Context context, byte[] bytes, ImageView imageView, int radius, int width, int height) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        // Same order as loadRotatedBytes, but the fit aims at the width by height override rather
        // than the view size.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(new CenterInside(),ro,new RotateTransformation(90f))
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .override(width, height)
                .into(imageView);

    }

    public static void loadRotatedBytesWithCallback(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        // Same chain as loadRotatedBytes, delivered through an ImageDrawableTarget with no
        // callback and without the cross-fade.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(new CenterInside(),ro,new RotateTransformation(90f))
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .skipMemoryCache(false)
                .into(new ImageDrawableTarget(imageView, null));
    }

    public static void loadRotatedBytesSimple(Context context, byte[] bytes, ImageView imageView, int radius) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        // Like loadRotatedBytesWithCallback but with no placeholder or error drawable.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(new CenterInside(),ro,new RotateTransformation(90f))
                .skipMemoryCache(false)
                .into(new ImageDrawableTarget(imageView, null));
    }

    public static void loadRotatedBytesWithCallbackSized(Context context, byte[] bytes, ImageView imageView, int radius, int width, int height, LoadCallback loadCallback) {
        if(ContextUtils.isInvalid(context))return;
        RoundedCorners ro = new RoundedCorners(radius);
        // The turn comes first here, so the crop and rounding work on the rotated image. Example:
        // 400x200 bytes become 200x400; for width 100 and height 200, CenterCrop scales by 0.5 to
        // exactly 100x200, and the corners are rounded last, on the final bitmap.
        Glide.with(context)
                .asDrawable()
                .load(bytes)
                .transform(
                    new RotateTransformation(90f), new CenterCrop(), ro
                )
                .skipMemoryCache(false)
                .dontAnimate()
                .placeholder(R.drawable.bg_phone_error)
                .error(R.drawable.bg_phone_error)
                .override(width, height)
                .into(new ImageDrawableTarget(imageView, loadCallback));
    }

    /**
     * Turns the whole incoming bitmap by degrees; outWidth and outHeight are not read, so the
     * output size follows only from the input and the angle.
     */
    public static class RotateTransformation extends BitmapTransformation {
        /**
         * Joined with the angle to form the disk-cache key, so 90 and 180 degree results are
         * cached apart.
         */
        private static final String CACHE_ID = "com.ld.projectcore.img.RotateTransformation";
        private float degrees = 0;

        public RotateTransformation(float degrees) {
            this.degrees = degrees;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);

            // createBitmap sizes the output to the rotated bounds, so at 90 degrees a 200x100
            // bitmap becomes 100x200. The true flag turns on filtering, and the pool is not used,
            // so a new bitmap is allocated.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // For 90f the key text ends in "90.0", since the float is turned into a string;
            // CHARSET is Glide's key charset.
            messageDigest.update((CACHE_ID + degrees).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object obj) {
            // Glide compares transformations when matching cached results, so two instances with
            // the same angle count as the same transformation.
            return obj instanceof RotateTransformation &&
                    ((RotateTransformation) obj).degrees == degrees;
        }

        /**
         * For 90f this gives -372640530 + 900 = -372639630. The cast truncates, so 90.5f hashes
         * the same as 90f, which is allowed because instances that are equal still share a hash.
         */
        @Override
        public int hashCode() {
            // fixed seed combined with the rotation angle
            return -372640530 + (int) degrees * 10;
        }
    }

    public static void clearImage(Context context, ImageView imageView) {
        // A null view returns before the context check; clear then cancels any pending request for
        // the view and releases its resource.
        if (imageView ==null ) return;
        if(ContextUtils.isInvalid(context))return;
        Glide.with(context).clear(imageView);
    }

    public static Drawable loadDrawable(Context context, String originUrl) {
        if (ContextUtils.isInvalid(context))  return null;
        try {
            // submit().get() blocks the calling thread until the load finishes or fails; Glide
            // rejects this wait on the main thread while the load is still running.
            return  Glide.with(context).load(originUrl).submit().get();
        } catch (ExecutionException | InterruptedException e) {
            // Load failure and interruption are printed, and the method falls through to return
            // null.
            e.printStackTrace();
        }
        // null is also the result for an invalid context, so callers cannot tell the cases apart.
        return null;
    }
}
