/*
 * Checks LogUploader's rate limit against LogReporter's upload counter, and moves Robolectric's
 * system clock instead of waiting. lastUploadTime and the error listener are static, so the test
 * sets both first and clears the listener at the end.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import logreport.LogReporter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {

    @Test
    public void uploadsAtMostOnceInTenMinutesEvenAfterAFailure() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        LogUploader.setErrorListener(errors::add);
        // With the last upload at 0 and the clock 11 minutes on, the first call is due.
        LogUploader.lastUploadTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        int before = LogReporter.getUploads();

        assertTrue(LogUploader.uploadIfDue(context));
        assertFalse(LogUploader.uploadIfDue(context));
        assertEquals(before + 1, LogReporter.getUploads());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        LogReporter.failNext();
        // Ten minutes after the success the call is due again, but the forced failure makes it
        // return false and reach the error listener once.
        assertFalse(LogUploader.uploadIfDue(context));
        assertEquals(1, errors.size());

        // Only five minutes have passed since the failed attempt, so the call is refused and the
        // count stays one above where it started.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        assertFalse("a failed upload blocks retries for ten minutes", LogUploader.uploadIfDue(context));
        assertEquals(before + 1, LogReporter.getUploads());
        LogUploader.setErrorListener(null);
    }
}
