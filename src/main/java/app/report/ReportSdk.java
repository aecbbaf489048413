/*
 * Contract shared by the reporting adapters. init configures the backend once, the setters forward
 * registration, purchase, role and custom events, and onResume and onPause follow the activity
 * lifecycle.
 */
package app.report;

import android.app.Activity;
import android.content.Context;

import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.RoleInfo;

public interface ReportSdk {
    /**
     * Tag the adapters use for their Log output.
     */
    String LOG_TAG = "LD_REPORT";

    void init(Context application, InitInfo configBean);
    void setOaid(String oaid);
    void setRegister(RegInfo registerBean);
    void setPurchase(PurchaseInfo purchaseBean);
    void setRoleInfo(RoleInfo rdBean);
    void userEvent(String eventName, String eventValue, String extra);
    void setUserUniqueID(String uuId);
    void onResume(Activity activity);
    void onPause(Activity activity);
}
