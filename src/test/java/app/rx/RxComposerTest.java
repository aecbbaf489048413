/*
 * Checks that ResultDataMapper unwraps Result.data and that RxComposer's observableTransformer
 * delivers it on the main looper. The subscriber tags each item with the thread it ran on.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.network.entity.Result;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RxComposerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void resultDataArrivesOnTheMainThread() throws Exception {
        Result<String> result = new Result<>();
        result.data = "game";
        List<String> seen = new ArrayList<>();
        RxComposer composer = new RxComposer();
        // The composer holds the subscription, so dispose at the end cancels it.
        composer.addDisposable(Observable.just(result)
                .map(new ResultDataMapper<String>())
                .compose(RxComposer.observableTransformer())
                .subscribe(o -> seen.add(o + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"))));
        // Up to 200 rounds of 10 ms, about two seconds; idling the main looper runs the delivery
        // the transformer posted there.
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one item, the unwrapped data, delivered on the main thread.
        assertEquals("[game@main]", seen.toString());
        composer.dispose();
    }
}
