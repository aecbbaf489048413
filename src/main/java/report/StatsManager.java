/*
 * Lazily created singleton that forwards in-app tracking events to ReportManager, each only while
 * ChannelManager.statsEnabled is set.
 */
package report;

import com.ld.lib_base.utils.ChannelManager;

import app.report.ReportManager;

/**
 * 埋点统计管理类
 */
public class StatsManager {
    private static StatsManager instance;

    /**
     * Double-checked creation: the unlocked first check skips locking once the instance exists,
     * and the second check, under the class lock, stops two threads from both creating one.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 应用埋点
     *
     */
    public void trackDetailUv() {
        if (ChannelManager.statsEnabled) {
            ReportManager.getInstance().reportUserEvent("in_app_detail_uv", "任意套餐", "下单");
        }
    }

    /**
     * 应用UV埋点
     */
    public void trackUv(String type, String success) {
        if (ChannelManager.statsEnabled) {
            ReportManager.getInstance().reportUserEvent("in_app_uv", type, success);
        }
    }

    /**
     * 支付埋点
     */
    public void trackPayment(String orderId, float amount) {
        // Payments without an order id or below 2.0 are not reported. For example, 1.99 is
        // dropped, while 2.0 is sent as the text "2.0".
        if (orderId != null && amount >= 2.0f) {
            if (ChannelManager.statsEnabled) {
                ReportManager.getInstance().reportUserEvent("in_app_order", "付费金额", String.valueOf(amount));
            }
        }
    }
}
