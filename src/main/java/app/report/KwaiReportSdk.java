/*
 * Adapts ReportSdk calls to TurboAgent. init configures it from InitInfo, using appKey as the app
 * name and enabling debug only for debuggable builds. The other methods forward registration,
 * payment, role and page lifecycle events, while userEvent, setOaid and setUserUniqueID do
 * nothing.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.RoleInfo;

public class KwaiReportSdk implements ReportSdk{

    @Override
    public void init(Context context, InitInfo configBean) {
        try {
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(context)
                            .setAppId(configBean.appId)
                            .setAppName(configBean.appKey)
                            .setAppChannel(configBean.channel)
                            .setEnableDebug(isDebuggable(context))
                            .build());
        } catch (Exception e) {
            // A setup failure shows a long toast and prints the stack trace; it is not rethrown.
            Toast.makeText(context,"",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private boolean isDebuggable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setOaid(String oaid) {
    }

    @Override
    public void setRegister(RegInfo registerBean) {
        // The bean's fields are ignored; only the fact that a registration happened is reported.
        TurboAgent.onRegister();
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseBean) {
        // The amount is converted to a double once and then reported twice, first as a payment and
        // then as game consumption.
        double amount = Double.valueOf(purchaseBean.currency_amount);
        TurboAgent.onPay(amount);
        TurboAgent.onGameConsumption(amount);
    }

    @Override
    public void setRoleInfo(RoleInfo rdBean) {
        // Every role report sends both events: a creation carrying the role name and an upgrade
        // carrying the VIP level.
        TurboAgent.onGameCreateRole(rdBean.roleName);
        TurboAgent.onGameUpgradeRole(rdBean.vipLevel);
    }

    @Override
    public void userEvent(String content_type, String content_name, String content_id) {
    }

    @Override
    public void setUserUniqueID(String uuId) {
    }

    @Override
    public void onResume(Activity activity) {
        // Page resume and pause are forwarded with the same activity so TurboAgent can pair them.
        TurboAgent.onPageResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TurboAgent.onPagePause(activity);
    }
}
