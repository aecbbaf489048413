/*
 * Collects attribution events (ACTIVE, REGISTER, LOGIN, RECHARGE) and sends them along two paths:
 * a channel-specific ReportSdk chosen from a JSON config, and JSON event beans uploaded to the
 * reporting API. selectChannel loads the config and picks the SDK, and init then fetches the OAID
 * before initChannelSdk starts that SDK. Resume, register and purchase calls made while no SDK
 * exists are held in pendingActions and replayed by initChannelSdk. Each event bean is added to a
 * cache string kept in preferences. Uploads run on a background HandlerThread and retry every 5
 * seconds on failure, and a report leaves the cache only when the server confirms it.
 */
package report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ld.lib_base.ad.report.adreport.bean.AdEventRequestBean;
import com.ld.lib_base.ad.report.adreport.bean.InitInfo;
import com.ld.lib_base.ad.report.adreport.bean.LdConfigInfo;
import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.lib_base.ad.report.adreport.bean.ReportInfo;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.utils.Utils;
import com.ld.sdk.common.tools.pref.UserPreference;

import app.popularize.ApiClientFactory;
import app.popularize.NetworkUtil;
import app.report.AppLogReportSdk;
import app.report.KwaiReportSdk;
import app.report.NoOpReportSdk;
import app.report.OaidHelper;
import app.report.ReportSdk;
import app.report.StringPairListener;
import app.util.ApkConfigReader;
import app.util.MapCleaner;
import app.util.ReportPreferences;
import util.SignUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 广告上报
 */
public class AdReportManager {
    /**
     * Event type strings written into ReportInfo.eventType; ACTIVE, REGISTER and RECHARGE also
     * serve as pendingActions keys.
     */
    public static final String EVENT_ACTIVE = "ACTIVE";
    public static final String EVENT_REGISTER = "REGISTER";
    public static final String EVENT_LOGIN = "LOGIN";
    public static final String EVENT_RECHARGE = "RECHARGE";
    /**
     * Set from the first argument of the OAID callback on API 28 and above, otherwise empty;
     * copied into every event bean and used as the third device-id fallback.
     */
    private String oaid = "";

    /**
     * Compared with configInfo.channelId in selectChannel; any other id leaves channelSdk
     * unchanged, which is null on first use.
     */
    public static final String CHANNEL_101 = "101000000";
    public static final String CHANNEL_102 = "102000000";
    public static final String CHANNEL_103 = "103000000";

    private static AdReportManager instance;
    private ReportSdk channelSdk = null;
    private Context context;
    private HandlerThread reportThread;
    private boolean isXdCloudApp = false;
    /**
     * Keyed by event type, so only the latest Activity, RegInfo or PurchaseInfo of each kind
     * survives until initChannelSdk replays and clears them.
     */
    private final Map<String, Object> pendingActions = new HashMap<>();
    private LdConfigInfo configInfo;
    /**
     * Filled from configInfo by selectChannel and passed to channelSdk.init.
     */
    private InitInfo initInfo = new InitInfo();
    /**
     * Accounts already handed to channelSdk.setRegister in this process; created on first use and
     * used to skip repeat registrations.
     */
    private List<String> registeredAccounts;

    public static synchronized AdReportManager getInstance() {
        if (instance == null) {
            instance = new AdReportManager();
        }
        return instance;
    }

    public void init(Application application) {
        isXdCloudApp = application.getPackageName().equals("com.ld.xdcloudphone");

        context = application.getApplicationContext();

        // Bound to the calling thread's looper and handed to OaidHelper for its callback.
        Handler handler = new Handler(Looper.myLooper());
        // channelSdk is set only by selectChannel, so the SDK path below runs only if
        // initReportSdk ran first with a known channel; otherwise just the ACTIVE bean is sent.
        if (channelSdk == null) {
            reportEvent(EVENT_ACTIVE);
            return;
        }
        if (null == configInfo) {
            selectChannel(application);
        }
        Log.d("AccountMgr", "channelId = " + configInfo.channelId);
        Log.d("AccountMgr", "sunChannelId = " + configInfo.sunChannelId);
        // From API 28 (P) onward the OAID arrives asynchronously and initChannelSdk runs from the
        // listener; on older versions it runs at once with an empty OAID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StringPairListener listener = new StringPairListener() {
                @Override
                public void onResult(String key, String value) {
                    oaid = key;
                    initChannelSdk(application);
                }
            };
            new OaidHelper(application, handler, listener);
        } else {
            oaid = "";
            initChannelSdk(application);
        }
    }

    /**
     * Runs once the OAID is known, so the ACTIVE bean built by sendReport and the SDK both carry
     * it.
     */
    private void initChannelSdk(Application application) {
        channelSdk.setOaid(oaid);
        reportEvent(EVENT_ACTIVE);
        // NoOpReportSdk receives the OAID but is never initialised.
        if (!(channelSdk instanceof NoOpReportSdk)) {
            channelSdk.init(application, initInfo);
        }
        // Replays calls held while no SDK existed; register and purchase pass isCache=true because
        // their REGISTER and RECHARGE beans were already sent on the first call.
        for (String k : pendingActions.keySet()) {
            switch (k) {
                case EVENT_ACTIVE:
                    onActivityResume((Activity) pendingActions.get(k));
                    break;
                case EVENT_REGISTER:
                    reportRegister((RegInfo) pendingActions.get(k), true);
                    break;
                case EVENT_RECHARGE:
                    reportPurchase((PurchaseInfo) pendingActions.get(k), true);
                    break;
            }
        }
        pendingActions.clear();
    }



    /**
     * Loads the config, copies its ids into initInfo, and maps channelId to a ReportSdk; a config
     * with a null channelId leaves both initInfo and channelSdk untouched. Example: channelId
     * "102000000" selects NoOpReportSdk.
     */
    public void selectChannel(Context context) {
        configInfo = readConfig(context);
        if (null != configInfo.channelId) {
            initInfo.appId = configInfo.appId;
            initInfo.appKey = configInfo.appKey;
            initInfo.channel = configInfo.channelId;
            switch (initInfo.channel) {
                case CHANNEL_101:
                    channelSdk = new KwaiReportSdk();
                    break;
                case CHANNEL_102:
                    channelSdk = new NoOpReportSdk();
                    break;
                case CHANNEL_103:
                    // A non-empty sub-channel replaces both initInfo.channel and
                    // configInfo.sunChannelId, so later beans carry it as pchannelId and
                    // extChannel.
                    String sunChannel = HumeSDK.getChannel(context);
                    if (null != sunChannel && !sunChannel.equals("")) {
                        initInfo.channel = sunChannel;
                        configInfo.sunChannelId = sunChannel;
                    }
                    channelSdk = new AppLogReportSdk();
                    break;
            }
        }
    }



    /**
     * The JSON stored under "ld_config_info" in device preferences takes precedence over the APK
     * config, and any parsed result is written back there. Malformed JSON, or text that Gson
     * parses to null, produces an empty LdConfigInfo whose fields keep their defaults.
     */
    private LdConfigInfo readConfig(Context context) {
        String infoString = ApkConfigReader.readConfigInfo(context);
        String localInfo = UserPreference.getDevicePreference().getPrefString(context, "ld_config_info", "");
        if (null != localInfo && !localInfo.equals("")) {
            infoString = localInfo;
        }
        if (!infoString.equals("")) {
            LdConfigInfo configInfo;
            try {
                configInfo = new Gson().fromJson(infoString, LdConfigInfo.class);
            } catch (JsonSyntaxException e) {
                configInfo = null;
            }
            if (null != configInfo) {
                UserPreference.getDevicePreference().setPrefString(context, "ld_config_info", infoString);
                return configInfo;
            }
        }
        return new LdConfigInfo();
    }



    private boolean isDebuggable(Context context) {
        boolean debuggable = false;

        try {
            ApplicationInfo appinfo = context.getApplicationInfo();
            debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignored) {
        }
        return debuggable;
    }

    /**
     * Only the most recent Activity is kept for replay when no SDK exists yet.
     */
    public void onActivityResume(Activity activity) {
        if (null != channelSdk)
            channelSdk.onResume(activity);
        else
            pendingActions.put(EVENT_ACTIVE, activity);
    }

    /**
     * Pause calls are not queued; with no SDK they are dropped.
     */
    public void onActivityPause(Activity activity) {
        if (null != channelSdk)
            channelSdk.onPause(activity);
    }

    /**
     * isCache is false for a fresh call and true for a replay, and only fresh calls send a
     * REGISTER bean. The duplicate-account check guards only the SDK. Example: registering account
     * "a" twice sends two beans but calls setRegister once.
     */
    public void reportRegister(RegInfo regInfo, boolean isCache) {
        if (!isCache) {
            reportRegisterEvent();
        }
        if (null != channelSdk) {
            if (null != registeredAccounts && registeredAccounts.contains(regInfo.account)) {
                return;
            }
            channelSdk.setRegister(regInfo);
            if (null == registeredAccounts) {
                registeredAccounts = new ArrayList<>();
            }
            registeredAccounts.add(regInfo.account);
        } else {
            pendingActions.put(EVENT_REGISTER, regInfo);
        }
    }

    /**
     * Fresh calls send a RECHARGE bean with content_id as cpOrderId and currency_amount as amount;
     * purchases are not deduplicated.
     */
    public void reportPurchase(PurchaseInfo purchaseInfo, boolean isCache) {
        if (!isCache) {
            reportRecharge(purchaseInfo.content_id, purchaseInfo.currency_amount);
        }
        if (null != channelSdk) {
            channelSdk.setPurchase(purchaseInfo);
        } else {
            pendingActions.put(EVENT_RECHARGE, purchaseInfo);
        }
    }

    private void reportRegisterEvent() {
        reportEvent(EVENT_REGISTER);
    }

    public void reportLogin() {
        reportEvent(EVENT_LOGIN);
    }

    private void reportRecharge(String cpOrderId, int amount) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = EVENT_RECHARGE;
        reportInfo.amount = amount;
        reportInfo.cpOrderId = cpOrderId;
        reportWithSession(reportInfo);
    }

    private void reportEvent(String eventType) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.eventType = eventType;
        reportWithSession(reportInfo);
    }

    /**
     * Nothing is sent unless the config has a channelId; the user id is the current session's
     * sessionId, or "" when there is no session.
     */
    private void reportWithSession(ReportInfo reportInfo) {
        if (null != configInfo.channelId) {
            Session curSession = AccountApiImpl.getInstance().getCurSession();
            sendReport(reportInfo, curSession != null ? curSession.sessionId : "");
        }
    }

    /**
     * channelId, sunChannelId and the SDK game id go through Integer.parseInt, so they must be
     * decimal integers; the finished bean is serialised with Gson and handed to the cache, which
     * posts the upload.
     */
    public void sendReport(ReportInfo reportInfo, String userId) {
        String channelId = configInfo.channelId;
        String sunChannelId = configInfo.sunChannelId;
        Map<String, String> deviceIds = DeviceInfo.getDeviceIds(context);
        AdEventRequestBean eventBean = new AdEventRequestBean();
        eventBean.extDeviceInfo = new AdEventRequestBean.ExtDeviceInfoBean();
        eventBean.amount = reportInfo.amount;
        eventBean.eventType = reportInfo.eventType;
        eventBean.cpOrderId = reportInfo.cpOrderId;
        eventBean.oaid = oaid;
        eventBean.androidId = DeviceInfo.getAndroidId(context);
        eventBean.ua = System.getProperty("http.agent");
        eventBean.mac = DeviceInfo.getMacAddress();
        eventBean.gameId = Integer.parseInt(AccountApiImpl.getInstance().getGameId());
        // A non-empty config gameId overrides appId. Example: config gameId "" and SDK game id
        // "12" give gameId = appId = 12.
        if (!(configInfo.gameId == null || configInfo.gameId.equals(""))) {
            eventBean.appId = Integer.parseInt(configInfo.gameId);
        } else {
            eventBean.appId = eventBean.gameId;
        }
        eventBean.imei = deviceIds.get("imei1");
        eventBean.imei2 = deviceIds.get("imei2");
        eventBean.channelId = Integer.parseInt(channelId);
        eventBean.pchannelId = Integer.parseInt(sunChannelId);
        eventBean.userId = userId;
        eventBean.platform = "platform";
        eventBean.extChannel = sunChannelId;
        eventBean.extDeviceInfo.brand = DeviceInfo.getManufacturer();
        eventBean.extDeviceInfo.model = DeviceInfo.getModel();
        eventBean.extDeviceInfo.sdkVersion = DeviceInfo.getOsRelease();
        eventBean.extDeviceInfo.sdkApiLevel = "" + DeviceInfo.getSdkInt();
        eventBean.extDeviceInfo.netWorkStatus = NetworkUtil.getNetworkName(context);
        eventBean.extDeviceInfo.simOperationName = deviceIds.get("name");
        eventBean.extDeviceInfo.extChannel = sunChannelId;
        // Device id fallback order is IMEI slot 0, IMEI slot 1, OAID, Android id; the first
        // non-empty value wins.
        String deviceId = eventBean.imei;
        if (Utils.isEmptyString(deviceId)) {
            deviceId = eventBean.imei2;
        }
        if (Utils.isEmptyString(deviceId)) {
            deviceId = oaid;
        }
        if (Utils.isEmptyString(deviceId)) {
            deviceId = eventBean.androidId;
        }
        eventBean.extDeviceInfo.deviceId = deviceId;
        // The millisecond timestamp normally makes each serialised bean unique, so the cache's
        // duplicate check does not merge two events of the same type.
        eventBean.localTime = System.currentTimeMillis();
        eventBean.extDeviceInfo.imei = eventBean.imei;
        eventBean.extDeviceInfo.imei2 = eventBean.imei2;
        eventBean.extDeviceInfo.androidId = eventBean.androidId;
        eventBean.extDeviceInfo.mac = eventBean.mac;
        eventBean.extDeviceInfo.oaid = eventBean.oaid;
        // The upload thread is created on the first report and reused; reportHandler must exist
        // before updateReportCache posts to it.
        if (reportThread == null || reportHandler == null) {
            reportThread = new HandlerThread("Report");
            reportThread.start();
            reportHandler = new Handler(reportThread.getLooper());
        }
        String report = new Gson().toJson(eventBean);
        updateReportCache(report, true);
    }


    /**
     * In-memory copy of the persisted cache string, reloaded from the preference whenever it is
     * empty on an add.
     */
    private List<String> reportCache = new ArrayList<>();
    /**
     * Reports posted or being uploaded; synchronized because both the caller's thread and the
     * report thread read and change it.
     */
    private List<String> pendingReports = Collections.synchronizedList(new ArrayList<String>());
    private Handler reportHandler;
    /**
     * Follows each cached JSON entry in the stored string; split drops the trailing empty piece.
     */
    private static final String CACHE_SEPARATOR = "_BzReportCache_";

    /**
     * Adds or removes one report, rewrites the whole stored cache, reloads the list from that
     * string, then posts the first cached report that is not pending. Example: with cache [A, B],
     * A pending and C added, it saves A, B and C each followed by the separator and posts only B.
     */
    private void updateReportCache(String report, boolean isAdd) {
        if (isAdd) {
            // An empty list on add reloads the stored string, which brings back reports left
            // unsent when the process last ended.
            if (reportCache.isEmpty()) {
                String cache = ReportPreferences.getStringValue(context, ReportPreferences.cacheName);
                if (null != cache && !cache.equals("")) {
                    String[] reports = cache.split(CACHE_SEPARATOR);
                    reportCache.addAll(Arrays.asList(reports));
                }
            }
            if (!reportCache.contains(report)) {
                reportCache.add(report);
            }
        } else {
            reportCache.remove(report);
        }
        StringBuilder cacheBuilder = new StringBuilder();
        for (String rc : reportCache) {
            cacheBuilder.append(rc).append(CACHE_SEPARATOR);
        }
        String cacheString = cacheBuilder.toString();
        // Saved before any upload is posted, so a report outlives a process exit that happens
        // before its upload completes.
        ReportPreferences.saveStringWithNullCheck(context, ReportPreferences.cacheName, cacheString);
        //report cache
        reportCache.clear();
        if (!cacheString.equals("")) {
            String[] cacheArray = cacheBuilder.toString().split(CACHE_SEPARATOR);
            reportCache.addAll(Arrays.asList(cacheArray));
        }
        if (!reportCache.isEmpty()) {
            for (String rc : reportCache) {
                if (!pendingReports.contains(rc)) {
                    // Marked in flight when posted, so a report added before the upload runs
                    // does not post it again.
                    pendingReports.add(rc);
                    reportHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            uploadReport(rc);
                        }
                    });
                    // At most one upload is started per call; the next one starts when a confirmed
                    // upload calls back with isAdd=false, or when another report is added.
                    return;
                }
            }
        }
    }

    /**
     * Success needs HTTP 200 plus an ApiResponse with code 200 and data true; the report then
     * leaves pendingReports and the cache. A non-200 status, a null body or a network failure
     * retries the same report after 5000 ms. A 200 reply without that confirmation is neither
     * removed nor retried.
     */
    private void uploadReport(final String report) {
        // Keeps a retried report marked, so updateReportCache does not post it a second time.
        if (!pendingReports.contains(report)) {
            pendingReports.add(report);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), report);
        ApiClientFactory.getInstance().createApi(ApiClientFactory.SERVICE_NAME).postEvent(body).enqueue(new Callback<ApiResponse<Boolean>>() {
            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                if (response.code() == 200 && response.body() != null) {
                    ApiResponse<Boolean> apiResponse = response.body();
                    if (apiResponse.code == 200 && apiResponse.data) {
                        pendingReports.remove(report);
                        updateReportCache(report, false);
                    }
                } else {
                    reportHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadReport(report);
                        }
                    }, 5000);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                reportHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadReport(report);
                    }
                }, 5000);
            }
        });
    }

    /**
     * 角色数据收集上报
     */
    public void reportRoleInfo(String params, String signKey) {
        // params must be a JSON object; the signed role data is sent once, and only its HTTP
        // status or failure is logged, with no caching or retry.
        Map<String, String> paramMap = new Gson().fromJson(params, Map.class);
        RequestBody body = buildSignedBody(paramMap, signKey);
        ApiClientFactory.getInstance().createApi(ApiClientFactory.SERVICE_NAME).postRoleInfo(body).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d("onReportRoleInfo", response.code() + "");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("onReportRoleInfo", "onFailure");
            }
        });
    }

    /**
     * Adds device, game and channel fields to the caller's map, with "-1" for config ids that are
     * missing. It then drops empty values and adds a millisecond timestamp. Finally it signs a
     * sorted string copy that also holds appkey=signKey. The appkey goes only into the signature,
     * and the sign itself goes into the posted JSON.
     */
    private RequestBody buildSignedBody(Map<String, String> paramMap, String signKey) {
        // Joins IMEI, manufacturer, model and machine id with commas into one field.
        String deviceid = DeviceInfo.getImei(context) + "," + DeviceInfo.getManufacturer() + "," + DeviceInfo.getModel() + "," + DeviceInfo.getMachineId(context);
        paramMap.put("deviceid", deviceid);
        paramMap.put("gameid", AccountApiImpl.getInstance().getGameId());
        paramMap.put("channelid", AccountApiImpl.getInstance().getChannelId());
        paramMap.put("pchannelid", AccountApiImpl.getInstance().getSunChannelId());
        paramMap.put("app_id", null == configInfo.gameId ? "-1" : configInfo.gameId);
        paramMap.put("p_channel_id", null == configInfo.channelId ? "-1" : configInfo.channelId);
        paramMap.put("channel_id", null == configInfo.sunChannelId ? "-1" : configInfo.sunChannelId);
        paramMap.put("openid", DeviceInfo.getOpenId(context));
        paramMap.put("ismnq", DeviceInfo.hasLdUtilsLib() ? "1" : "0");
        paramMap.put("sv", "2480");
        paramMap.put("mnqver", DeviceInfo.getOsReleaseQuiet());
        paramMap.put("sdkVersion", "2480");
        MapCleaner.removeEmptyValues(paramMap);
        paramMap.put("timestamp", System.currentTimeMillis() + "");
        // TreeMap orders the keys alphabetically, so the Gson JSON that is digested does not
        // depend on the HashMap's iteration order.
        SortedMap<String, String> params = new TreeMap<>();
        // values parsed by Gson are not always strings, so the entries are read untyped
        for (Map.Entry entry : paramMap.entrySet()) {
            params.put((String) entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
        }
        params.put("appkey", signKey);
        String sign = signParams(params);
        paramMap.put("sign", sign);
        JSONObject json = new JSONObject(paramMap);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
    }


    /**
     * Digests the Gson JSON of the sorted map and upper-cases it; a null digest yields an empty
     * sign. Removing "sign" keeps any caller-supplied signature out of its own input.
     */
    private String signParams(SortedMap<String, String> params) {
        params.remove("sign");
        String json = new Gson().toJson(params);
        String signStr = SignUtil.digest(json);
        if (signStr != null) {
            return signStr.toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * These status getters read configInfo directly, so selectChannel or init must have loaded it;
     * getReportGameId alone handles a null config by returning "".
     */
    public int getVipStatus() {
        return configInfo.isVip;
    }

    public int getCouponStatus() {
        return configInfo.isCoupon;
    }

    public int getLdbitStatus() {
        return configInfo.isLdbit;
    }

    public String getReportGameId() {
        return configInfo != null ? configInfo.gameId : "";
    }

    /**
     * Stays false until init compares the application package name.
     */
    public boolean isXdCloud() {
        return isXdCloudApp;
    }

    /**
     * User events are dropped, not queued, while no channel SDK exists.
     */
    public void onUserEvent(String eventName, String eventValue, String extra) {
        if (null != channelSdk) {
            channelSdk.userEvent(eventName, eventValue, extra);
        }
    }

}
