/*
 * Robolectric tests for GlideHelper: a byte load that succeeds or fails, the placeholder helpers,
 * the early return for a destroyed activity, and the rotation transformation. Native graphics mode
 * lets png() produce real PNG bytes for Glide to decode. Results come back through the shared
 * callback, which writes into a one-slot array. awaitResult pumps the main looper until that slot
 * is set.
 */
package app.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.ld.lib_common.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideHelperTest {

    /**
     * Written by the callback and read after awaitResult; JUnit builds a new instance for each
     * test, so it starts at null every time.
     */
    private final String[] result = new String[1];
    private final LoadCallback callback = new LoadCallback() {
        @Override public void onSuccess() { result[0] = "ok"; }
        @Override public void onFailure() { result[0] = "failed"; }
    };

    /**
     * Encodes a solid red w × h bitmap as PNG, so Glide gets real image bytes; png(40, 20) decodes
     * back to 40 × 20.
     */
    private static byte[] png(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Glide hands results to the main thread, so each pass idles the main looper and then sleeps
     * 10 ms. The cap of 500 passes ends the wait after about five seconds and leaves result[0]
     * null if nothing arrived.
     */
    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void bytesLoadIntoTheViewAtTheRequestedSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // The source is 40 × 20 and the width and height passed in are 16 and 8; the assertions
        // expect the view's drawable at exactly 16 × 8.
        GlideHelper.loadBytesWithCallbackSized(activity, png(40, 20), view, 4, 16, 8, callback);
        awaitResult();
        assertEquals("ok", result[0]);
        Drawable drawable = view.getDrawable();
        assertEquals(16, drawable.getIntrinsicWidth());
        assertEquals(8, drawable.getIntrinsicHeight());
    }

    @Test
    public void brokenBytesShowTheErrorImageAndReportFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // Three arbitrary bytes match no image format, so the decode fails, the error drawable
        // goes into the view and onFailure runs.
        GlideHelper.loadBytesWithCallbackSized(activity, new byte[] {1, 2, 3}, view, 4, 16, 8, callback);
        awaitResult();
        assertEquals("failed", result[0]);
        // bg_phone_error is a shape drawable
        assertTrue(view.getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void iconHelpersUseTheRequestedPlaceholder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getPlaceholderId reads back what the helper set on the request builder, so no load has
        // to run.
        assertEquals(R.drawable.bg_phone_error,
                GlideHelper.applyIcon(Glide.with(activity).load("x"), R.drawable.bg_phone_error).getPlaceholderId());
        assertEquals(R.drawable.default_icon,
                GlideHelper.applyDefaultIcon(Glide.with(activity).load("x")).getPlaceholderId());
    }

    @Test
    public void destroyedActivityStartsNoLoad() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The activity is taken all the way to destroyed before any load, so loadImage sees a
        // destroyed activity.
        controller.pause().stop().destroy();
        ImageView view = new ImageView(activity);
        // Glide itself would throw for a destroyed activity; the helper returns first.
        GlideHelper.loadImage(activity, "file:///none.png", view);
        // The view is left as it was, without even a placeholder.
        assertNull(view.getDrawable());
    }

    @Test
    public void rotationTurnsTheBitmapAndKeysTheCacheByAngle() {
        Bitmap in = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // BitmapPoolAdapter keeps no bitmaps, so the output is a fresh bitmap; a 90-degree turn
        // makes 40 × 20 into 20 × 40.
        Bitmap out = new GlideHelper.RotateTransformation(90f)
                .transform(new BitmapPoolAdapter(), in, 40, 20);
        assertEquals(20, out.getWidth());
        assertEquals(40, out.getHeight());
        // Glide tells cached results apart by transformation equality, so equal angles must
        // compare equal and different angles must not.
        assertEquals(new GlideHelper.RotateTransformation(90f), new GlideHelper.RotateTransformation(90f));
        assertTrue(!new GlideHelper.RotateTransformation(90f).equals(new GlideHelper.RotateTransformation(180f)));
    }
}
