/*
 * Wraps the drive model's network calls for the SDK. Callback-style methods subscribe an
 * LDSubscriber that passes the bean and any LDException straight to an optional callback. Methods
 * returning an Observable hand over the model's stream unsubscribed, so the caller subscribes and
 * owns the disposal. Only getInstance attaches an RxFactory, which tracks subscribers so that
 * clear() can cancel them; deleteFile's subscriber is never registered there.
 */
package com.ld.cloud.sdk.drive.internal

import com.ld.cloud.sdk.base.base.LDResult
import com.ld.cloud.sdk.base.base.LDSubscriber
import com.ld.cloud.sdk.base.base.RxFactory
import com.ld.cloud.sdk.base.bean.MineFileBean
import com.ld.cloud.sdk.base.bean.YunApk
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.internal.LDCallback
import com.ld.cloud.sdk.base.internal.LDException
import dt.LDDriveModel
import io.reactivex.Observable

class DriveManager(private val driveModel: LDDriveModel) {
    /**
     * Null for instances built directly with the constructor, in which case nothing is tracked and
     * clear() does nothing.
     */
    private var mRxFactory: RxFactory? = null
    fun getMineFile(fileType: Int, callback: LDCallback<MineFileBean>?) {
        val mineFileBeanObserver: LDSubscriber<MineFileBean> =
            object : LDSubscriber<MineFileBean>() {
                override fun done(bean: MineFileBean?, e: LDException?) {
                    callback?.done(bean, e)
                }
            }
        // Registering before subscribing lets clear() cancel the request while it is still
        // pending.
        mRxFactory?.addDisposable(mineFileBeanObserver)
        driveModel.getMineFile(fileType).subscribe(mineFileBeanObserver)
    }

    fun getYunPan(callback: LDCallback<YunPanBean>?) {
        val yunPanBeanObserver: LDSubscriber<YunPanBean> =
            object : LDSubscriber<YunPanBean>() {
                override fun done(bean: YunPanBean?, e: LDException?) {
                    callback?.done(bean, e)
                }
            }
        mRxFactory?.addDisposable(yunPanBeanObserver)
        driveModel.yunPan.subscribe(yunPanBeanObserver)
    }

    fun deleteFile(fid: String, callback: LDCallback<Any>?) {
        val deleteObserver = object : LDSubscriber<Any>() {
            override fun done(data: Any?, e: LDException?) {
                callback?.done(data, e)
            }
        }
        // This subscriber is not added to the factory, so clear() does not cancel a pending
        // delete.
        driveModel.deleteFile(fid).subscribe(deleteObserver)
    }

    fun checkApkInOBS(
        packageName: String?,
        md5: String?
    ): Observable<LDResult<YunApk>> {
        // The model takes md5 before packageName, the reverse of this method's parameter order.
        return driveModel.checkApkInOBS(md5, packageName)
    }

    fun saveFilePath(
        map: Map<String, String>,
        path: String,
        icon: String? = null
    ): Observable<LDResult<Any>> {
        return driveModel.saveFilePath(map, path, icon)
    }

    fun absentFile(md5: String?) {
        val observer: LDSubscriber<Any> = object : LDSubscriber<Any>() {
            // Both the result and any error are ignored; the call is fire-and-forget.
            override fun done(bean: Any?, e: LDException?) {}
        }
        mRxFactory?.addDisposable(observer)
        driveModel.absentFile(md5).subscribe(observer)
    }

    fun clear() {
        mRxFactory?.clear()
    }

    companion object {
        @Volatile
        private lateinit var instance: DriveManager

        @JvmStatic
        @Synchronized
        fun getInstance(): DriveManager {
            // Because the method is synchronized, concurrent first calls still create only one
            // instance and one RxFactory.
            if (!::instance.isInitialized) {
                val driveManager = DriveManager(LDDriveModel())
                driveManager.mRxFactory = RxFactory()
                instance = driveManager
            }
            return instance
        }
    }
}
