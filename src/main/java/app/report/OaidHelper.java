package app.report;

import android.app.Application;
import android.os.Handler;

import com.bun.miitmdid.core.MdidSdkHelper;

/**
 * Asks the OAID SDK for the device's OAID and hands it to the listener once, on the given handler
 * ("" when the device does not support it).
 */
public class OaidHelper {
    public OaidHelper(Application application, Handler handler, StringPairListener listener) {
        MdidSdkHelper.InitSdk(application, false, true, false, false, supplier -> {
            // A missing supplier or an unsupported device gives "", never null.
            String oaid = supplier != null && supplier.isSupported() ? supplier.getOAID() : "";
            // Posted, so the listener runs on the handler's thread and not on the SDK's callback
            // thread.
            handler.post(() -> listener.onResult(oaid == null ? "" : oaid, ""));
        });
    }
}
