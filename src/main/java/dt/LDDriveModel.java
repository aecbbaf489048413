package dt;

import com.ld.cloud.sdk.base.base.LDResult;
import com.ld.cloud.sdk.base.base.RxFactory;
import com.ld.cloud.sdk.base.bean.MineFileBean;
import com.ld.cloud.sdk.base.bean.YunApk;
import com.ld.cloud.sdk.base.bean.YunPanBean;
import com.ld.cloud.sdk.base.net.LDApi;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The drive's REST layer. Each call reads the config's base URL, uid and token at that moment, so
 * a config set or a token renewed later is used by the next call. The Flowables run on the io
 * scheduler and deliver on the main thread; the Observables are left for the caller to schedule.
 */
public class LDDriveModel {

    /**
     * A new Retrofit and service on every call, so the base URL and OkHttp client current at that
     * moment are used.
     */
    private LDDriveService service() {
        return new Retrofit.Builder()
                .baseUrl(LDApi.getInstance().getBaseUrl())
                .client(LDApi.getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LDDriveService.class);
    }

    private static String uid() {
        return LDApi.getInstance().getUid();
    }

    private static String token() {
        return LDApi.getInstance().getToken();
    }

    /**
     * uid and token are read when this method runs, not when the Flowable is subscribed;
     * transFlowable2Main sets the io and main threads.
     */
    public Flowable<LDResult<MineFileBean>> getMineFile(int fileType) {
        return service().getMineFile(uid(), token(), fileType)
                .compose(RxFactory.<LDResult<MineFileBean>>transFlowable2Main());
    }

    public Flowable<LDResult<YunPanBean>> getYunPan() {
        return service().getYunPan(uid(), token())
                .compose(RxFactory.<LDResult<YunPanBean>>transFlowable2Main());
    }

    public Flowable<LDResult<Object>> deleteFile(String ids) {
        return service().deleteFile(uid(), token(), ids)
                .compose(RxFactory.<LDResult<Object>>transFlowable2Main());
    }

    public Flowable<LDResult<Object>> absentFile(String md5) {
        return service().absentFile(uid(), token(), md5)
                .compose(RxFactory.<LDResult<Object>>transFlowable2Main());
    }

    /**
     * Returned without schedulers; the caller chooses the threads.
     */
    public Observable<LDResult<YunApk>> checkApkInOBS(String md5, String packageName) {
        return service().checkApkInOBS(uid(), token(), md5, packageName);
    }

    /**
     * The map carries the record's fields (uid and token among them); path and icon are the
     * stored file's and its icon's URLs.
     */
    public Observable<LDResult<Object>> saveFilePath(Map<String, String> map, String path, String icon) {
        // uid and token are not added here, so the map must already carry them.
        return service().saveFilePath(map, path, icon);
    }
}
