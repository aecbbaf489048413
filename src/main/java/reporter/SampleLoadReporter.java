package reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * The app's Tinker reporter/listener: Tinker's default behaviour.
 */
public class SampleLoadReporter extends DefaultLoadReporter {
    /**
     * Adds nothing; every load report is handled by DefaultLoadReporter as is.
     */
    public SampleLoadReporter(Context context) {
        super(context);
    }
}
