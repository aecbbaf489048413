package reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * The app's Tinker reporter/listener: Tinker's default behaviour.
 */
public class SamplePatchReporter extends DefaultPatchReporter {
    /**
     * Adds nothing; every patch report is handled by DefaultPatchReporter as is.
     */
    public SamplePatchReporter(Context context) {
        super(context);
    }
}
