/*
 * Retrofit endpoints of the cloud drive. Each one is a form-encoded POST whose uid and token
 * fields identify the user. LDDriveModel schedules the Flowable calls and returns the two
 * Observable calls to its callers unscheduled.
 */
package dt;

import com.ld.cloud.sdk.base.base.LDResult;
import com.ld.cloud.sdk.base.bean.MineFileBean;
import com.ld.cloud.sdk.base.bean.YunApk;
import com.ld.cloud.sdk.base.bean.YunPanBean;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The drive server's REST endpoints (form posts answered with LDResult JSON).
 */
interface LDDriveService {

    /**
     * Lists the user's files of the given fileType.
     */
    @FormUrlEncoded
    @POST("cloudDisk/file/list")
    Flowable<LDResult<MineFileBean>> getMineFile(@Field("uid") String uid, @Field("token") String token,
                                                 @Field("fileType") int fileType);

    @FormUrlEncoded
    @POST("cloudDisk/space")
    Flowable<LDResult<YunPanBean>> getYunPan(@Field("uid") String uid, @Field("token") String token);

    /**
     * All the ids go out as one field value.
     */
    @FormUrlEncoded
    @POST("cloudDisk/file/delete")
    Flowable<LDResult<Object>> deleteFile(@Field("uid") String uid, @Field("token") String token,
                                          @Field("ids") String ids);

    @FormUrlEncoded
    @POST("cloudDisk/file/absent")
    Flowable<LDResult<Object>> absentFile(@Field("uid") String uid, @Field("token") String token,
                                          @Field("md5") String md5);

    /**
     * Looks up the APK by its md5 and package name, and the answer is a YunApk.
     */
    @FormUrlEncoded
    @POST("cloudDisk/file/check")
    Observable<LDResult<YunApk>> checkApkInOBS(@Field("uid") String uid, @Field("token") String token,
                                               @Field("md5") String md5, @Field("packageName") String packageName);

    /**
     * Each map entry becomes a form field next to path and icon. Uid and token travel inside the
     * map rather than as separate fields.
     */
    @FormUrlEncoded
    @POST("cloudDisk/file/save")
    Observable<LDResult<Object>> saveFilePath(@FieldMap Map<String, String> map, @Field("path") String path,
                                              @Field("icon") String icon);
}
