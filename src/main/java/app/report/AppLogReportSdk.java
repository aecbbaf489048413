/*
 * Adapts ReportSdk calls to the AppLog analytics library. init must run first: it configures and
 * starts AppLog. After that, the register, purchase, role and custom event methods forward data
 * through GameReportHelper or AppLog.onEventV3. setOaid and setUserUniqueID do nothing, and the
 * activity callbacks only write a log line.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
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
            // The numeric app id is passed as text. The library's own logging is enabled only for
            // debuggable builds and routed to Log.i under LOG_TAG.
            final InitConfig config = new InitConfig(String.valueOf(configBean.appId), configBean.channel);
            config.setUriConfig(0);
            config.setLogEnable(isDebuggable(application));
            config.setLogger(new ILogger() {
                @Override
                public void log(String log, Throwable throwable) {
                    Log.i(ReportSdk.LOG_TAG,log);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            config.setAutoTrackEnabled(true);

            AppLog.init(application, config);

            // new Handler() binds to the calling thread's Looper, so init needs a thread that has
            // one. After 2000 ms it logs whatever device id the library holds by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "AppLog.getDid() = " + AppLog.getDid());
                }
            }, 2000);
        } catch (Exception e) {
            // Any setup failure shows a long toast and prints the stack trace, but it is not
            // rethrown to the caller.
            Toast.makeText(application,"",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private boolean isDebuggable(Context context) {
        try {
            // Reads the FLAG_DEBUGGABLE bit from the application flags; any failure counts as not
            // debuggable.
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
        GameReportHelper.onEventRegister(registerBean.method, registerBean.isSuccess);
    }

    @Override
    public void setPurchase(PurchaseInfo purchaseBean) {
        // Quantity is fixed at 1 for every purchase, and the success flag and amount come straight
        // from the bean.
        GameReportHelper.onEventPurchase(purchaseBean.content_type, purchaseBean.content_name, purchaseBean.content_id, 1,
                purchaseBean.payment_channel, "", purchaseBean.is_success, purchaseBean.currency_amount);
    }

    @Override
    public void setRoleInfo(RoleInfo rdBean) {
        // The five role fields are joined in this order, server name, role id, role name, VIP
        // level and power, into the single argument.
        GameReportHelper.onEventCreateGameRole((rdBean.serverName + "" + rdBean.roleId + "" + rdBean.roleName + "" + rdBean.vipLevel + "" + rdBean.powerNum));
    }

    @Override
    public void userEvent(String content_type, String content_name, String content_id) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Positionally, the interface's eventName becomes the event name here, and eventValue
            // and extra become one key and value. If put fails, the event is still sent with an
            // empty object.
            jsonObject.put(content_name, content_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(content_type, jsonObject);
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
