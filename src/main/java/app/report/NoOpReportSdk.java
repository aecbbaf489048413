/*
 * Implements every ReportSdk method with an empty body. Calls through this instance therefore have
 * no effect, keep no state and never throw on their own. It can stand wherever a ReportSdk is
 * expected and no reporting backend should receive anything.
 */
package app.report;

import android.app.Activity;
import android.content.Context;

import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.RoleInfo;

public class NoOpReportSdk implements ReportSdk {
    @Override
    public void init(Context context, InitInfo configBean) {
    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public void setRegister(RegInfo registerBean) {
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseBean) {
    }

    @Override
    public void setRoleInfo(RoleInfo rdBean) {
    }

    @Override
    public void userEvent(String content_type, String content_name, String content_id) {
    }

    @Override
    public void setUserUniqueID(String uuId) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
