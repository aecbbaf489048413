package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.widget.Toast;

import com.kwai.monitor.log.c_2;
import com.kwai.monitor.log.d_2;
import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.RoleInfo;

public class KwaiReportSdk implements ReportSdk{

    @Override
    public void init(Context context, InitInfo configBean) {
        try {
            c_2.a(
                    d_2.a_2.a(context)
                            .a(configBean.appId)
                            .b(configBean.appKey)
                            .c(configBean.channel)
                            .a(isDebuggable(context))
                            .a());
        } catch (Exception e) {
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
        c_2.e();
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseBean) {
        double d = Double.valueOf(purchaseBean.currency_amount);
        c_2.a(d);
        c_2.e(d);
    }

    @Override
    public void setRoleInfo(RoleInfo rdBean) {
        c_2.a(rdBean.roleName);
        c_2.a(rdBean.vipLevel);
    }

    @Override
    public void userEvent(String content_type, String content_name, String content_id) {
    }

    @Override
    public void setUserUniqueID(String uuId) {
    }

    @Override
    public void onResume(Activity activity) {
        c_2.a(activity);
    }

    @Override
    public void onPause(Activity activity) {
        c_2.b(activity);
    }
}
