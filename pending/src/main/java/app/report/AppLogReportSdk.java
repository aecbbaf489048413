package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.a_2;
import com.bytedance.applog.i_2;
import com.bytedance.applog.s_2;
import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogReportSdk implements ReportSdk {

    @Override
    public void init(Context application, InitInfo configBean) {
        try {
            Log.i(LOG_TAG,"info.appId = " + configBean.appId);
            final s_2 config = new s_2(String.valueOf(configBean.appId), configBean.channel);
            config.b(0);
            config.o(isDebuggable(application));
            config.a(new i_2() {
                @Override
                public void a(String log, Throwable throwable) {
                    Log.i(ReportSdk.LOG_TAG,log);
                }
            });
            config.c(true);
            config.h(true);
            config.a(true);
            config.i(true);

            a_2.a(application, config);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "AppLog.getDid() = " + a_2.t());
                }
            }, 2000);
        } catch (Exception e) {
            Toast.makeText(application,"",Toast.LENGTH_LONG).show();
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
        com.bytedance.applog.game.a_2.a(registerBean.method, registerBean.isSuccess);
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseBean) {
        com.bytedance.applog.game.a_2.a(purchaseBean.content_type, purchaseBean.content_name, purchaseBean.content_id, 1,
                purchaseBean.payment_channel, "", purchaseBean.is_success, purchaseBean.currency_amount);
    }

    @Override
    public void setRoleInfo(RoleInfo rdBean) {
        com.bytedance.applog.game.a_2.a((rdBean.serverName + "" + rdBean.roleId + "" + rdBean.roleName + "" + rdBean.vipLevel + "" + rdBean.powerNum));
    }

    @Override
    public void userEvent(String content_type, String content_name, String content_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(content_name, content_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        a_2.a(content_type, jsonObject);
    }

    @Override
    public void setUserUniqueID(String uuId) {

    }

    @Override
    public void onResume(Activity activity) {
        Log.i(ReportSdk.LOG_TAG,"onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(ReportSdk.LOG_TAG,"onPause");
    }
}
