package reporter;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * The app's Tinker reporter/listener: Tinker's default behaviour.
 */
public class SamplePatchListener extends DefaultPatchListener {
    /**
     * Adds nothing; every patch request is checked by DefaultPatchListener as is.
     */
    public SamplePatchListener(Context context) {
        super(context);
    }
}
