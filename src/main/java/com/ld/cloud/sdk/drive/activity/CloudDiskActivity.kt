/*
 * Shows a cloud disk screen: a quota card with used and total space, a four-tab pager of
 * CloudDiskFragment lists, and buttons that lead to the upload, transfer and delete screens.
 * Nearly every visual and behavioural choice branches on LDApi.getSdkConfig().driveType, which
 * picks the layout, colours, tab order and whether storage permission and the pending-upload badge
 * apply. initView reads the intent extras before it builds the fragments, because each fragment is
 * created with the device info and SDK version taken from them. The quota flows from
 * DriveManager.getYunPan into setYunPanInfo from initData, and again on each
 * "event_refresh_upload" bus event, which also refreshes the badge alongside onResume.
 */
package com.ld.cloud.sdk.drive.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.CloudDiskDeviceInfo
import com.ld.cloud.sdk.base.bean.CloudDiskShowType
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.internal.DataCallback
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.StatusBarUtils
import com.ld.cloud.sdk.base.util.AppSettingsOpener
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.adapter.PhonePageAdapter
import com.ld.cloud.sdk.drive.base.BaseActivity
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.CLOUD_DISK_TYPE_ALL
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.CLOUD_DISK_TYPE_APP
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.CLOUD_DISK_TYPE_FILE
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.CLOUD_DISK_TYPE_LOCAL_APP
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.CLOUD_DISK_TYPE_PICTURE
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment.Companion.SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.utils.ButtonStyles
import com.ld.cloud.sdk.drive.utils.CompatUtils
import com.ld.cloud.sdk.drive.view.CustomUploadAppPagerTitleView
import com.ld.cloud.sdk.drive.view.SelectDialog
import com.ld.cloud.sdk.drive.worker.UploadFilesWorker
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RLinearLayout
import app.events.RxBus
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 用途：云盘个人数据中心
 */
class CloudDiskActivity : BaseActivity() {
    /**
     * Every view below is looked up lazily on first access, so none may be touched before the
     * layout from getLayoutId is set as content.
     */
    private val progress by lazy { findViewById<ProgressBar>(R.id.progress) }
    private val tvUserSize by lazy { findViewById<TextView>(R.id.tv_user_size) }
    private val tvRatio by lazy { findViewById<TextView>(R.id.tv_ratio) }
    private val tvSize by lazy { findViewById<TextView>(R.id.tv_size) }
    private val rlContent by lazy { findViewById<RLinearLayout>(R.id.rl_content) }
    /**
     * Upload entry; its click runs judgeYunUploadActivity, which may ask for storage permission
     * first.
     */
    private val rlUpload by lazy { findViewById<RFrameLayout>(R.id.rl_upload) }
    private val flRightView by lazy { findViewById<FrameLayout>(R.id.fl_right_view) }
    private val igUpload by lazy { findViewById<ImageView>(R.id.ig_upload) }
    private val igUploadDelete by lazy { findViewById<ImageView>(R.id.ig_upload_delete) }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager) }
    private val yunUploadTab by lazy { findViewById<MagicIndicator>(R.id.yun_upload_tab) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val question by lazy { findViewById<ImageView>(R.id.question) }
    /**
     * Red dot for pending uploads; only checkIsShowRedPoint changes it, and only for LD_YUN_APP.
     */
    private val badgeView by lazy { findViewById<View>(R.id.badge_view) }

    private var cloudDiskShowType = CloudDiskShowType.SHOW_CLOUD_DISK //显示类型
    /**
     * Filled from the skip_cloud_disk_device_info extra in initView and handed to every fragment;
     * it stays null when the extra is absent.
     */
    var cloudDiskDeviceInfo: CloudDiskDeviceInfo? = null //上级页面传递过来的设备数据
    private var fragments: List<Fragment>? = null
    /**
     * Replaced by the skip_cloud_disk_android_sdk_version extra in initView, and keeps this
     * default when the extra is missing.
     */
    private var skipCloudDiskSdkVersion = SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION

    /**
     * Builds four new fragments whose order must match titles index by index, and each fragment is
     * told its own position from 0 to 3. The when covers every LDDriveType value, so a new drive
     * type will not compile until it gets its own tab set here and in titles. It reads
     * cloudDiskDeviceInfo and skipCloudDiskSdkVersion, so calling it before initView parses the
     * intent gives the fragments the defaults.
     */
    private fun getFragments(getCloudDiskShowType: CloudDiskShowType): Array<CloudDiskFragment> {
        return when (LDApi.getSdkConfig().driveType) {

            LDDriveType.LD_XD_CLOUD, LDDriveType.LD_YUN_APP -> arrayOf(
                CloudDiskFragment.newInstance(
                    CLOUD_DISK_TYPE_ALL,
                    getCloudDiskShowType,
                    cloudDiskDeviceInfo,
                    0,
                    skipCloudDiskSdkVersion
                ),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_FILE, getCloudDiskShowType, cloudDiskDeviceInfo, 1, skipCloudDiskSdkVersion),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_PICTURE, getCloudDiskShowType, cloudDiskDeviceInfo, 2, skipCloudDiskSdkVersion),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_APP, getCloudDiskShowType, cloudDiskDeviceInfo, 3, skipCloudDiskSdkVersion),
            )

            // LD_CLOUD puts its two app lists first, matching its apps and installation package
            // titles.
            LDDriveType.LD_CLOUD -> arrayOf(
                CloudDiskFragment.newInstance(
                    CLOUD_DISK_TYPE_LOCAL_APP,
                    getCloudDiskShowType,
                    cloudDiskDeviceInfo,
                    0,
                    skipCloudDiskSdkVersion
                ),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_APP, getCloudDiskShowType, cloudDiskDeviceInfo, 1, skipCloudDiskSdkVersion),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_FILE, getCloudDiskShowType, cloudDiskDeviceInfo, 2, skipCloudDiskSdkVersion),
                CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_PICTURE, getCloudDiskShowType, cloudDiskDeviceInfo, 3, skipCloudDiskSdkVersion),
            )
        }
    }

    /**
     * Resolved during construction through the application context, not the activity, so it exists
     * before any lifecycle call; its four entries line up with the fragment order from
     * getFragments.
     */
    val titles: Array<String> = when (LDApi.getSdkConfig().driveType) {
        LDDriveType.LD_XD_CLOUD, LDDriveType.LD_YUN_APP -> arrayOf(
            LDSdk.getApplicationContext().getString(R.string.drive_upload_all),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_documents),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_images),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_apps),
        )

        LDDriveType.LD_CLOUD -> arrayOf(
            LDSdk.getApplicationContext().getString(R.string.drive_upload_apps),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_installation_package),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_documents),
            LDSdk.getApplicationContext().getString(R.string.drive_upload_images),
        )
    }


    override fun getLayoutId(): Int {
        return if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            R.layout.drive_cloud_disk_ld_yun
        } else {
            R.layout.drive_cloud_disk
        }
    }

    /**
     * LD_YUN_APP gets a transparent, light-mode status bar tinted drive_f5f5f5, and the tint is
     * applied only on Android M and above or where CompatUtils.needCompat() says so. Other drive
     * types keep the base behaviour.
     */
    override fun initStatusBar() {
        if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            StatusBarUtils.setTransparent(this, 0, null)
            StatusBarUtils.setLightMode(this)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || CompatUtils.needCompat()) {
                StatusBarUtils.setColor(
                    this, ContextCompat.getColor(applicationContext, R.color.drive_f5f5f5), 0
                )
            }
        } else {
            super.initStatusBar()
        }
    }

    override fun initView() {

        //问号
        if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            // Only LD_YUN_APP shows the question icon, which opens the terms of use.
            question.visibility = View.VISIBLE
            question.setOnClickListener { openTermsOfUse(it) }
        } else {
            question.visibility = View.GONE
        }

        // LD_XD_CLOUD gets its own progress drawable, text colours, card gradient, upload button
        // tint and icon; LD_CLOUD and LD_YUN_APP share the other set.
        progress.progressDrawable = ContextCompat.getDrawable(
            this,
            if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                R.drawable.bg_xd_cloud_disk_progress
            } else {
                R.drawable.bg_ld_cloud_disk_progress
            }
        )
        tvUserSize.setTextColor(
            ContextCompat.getColor(
                this,
                if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                    R.color.drive_009CD4
                } else R.color.drive_000000
            )
        )
        tvRatio.setTextColor(
            ContextCompat.getColor(
                this,
                if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                    R.color.drive_46CDFE
                } else R.color.drive_999999
            )
        )
        rlContent.helper.setBackgroundColorNormalArray(
            resources.getIntArray(
                if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                    R.array.drive_array_xd_cloud_disk
                } else {
                    R.array.drive_array_ld_cloud_disk
                }
            )
        )

        rlUpload.setOnClickListener {
            judgeYunUploadActivity()
        }
        flRightView.setOnClickListener {
            // Opens the transfer list with a null argument.
            TransmissionActivity.startTransmissionActivity(this, null)
        }

        rlUpload.helper.setBackgroundColorNormal(
            ContextCompat.getColor(
                this,
                if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                    R.color.drive_40_white
                } else R.color.drive_50_white
            )
        )
        igUpload.setImageResource(
            if (LDApi.getSdkConfig().driveType == LDDriveType.LD_XD_CLOUD) {
                R.mipmap.upload_xd_btn_upload
            } else R.mipmap.upload_ld_btn_upload
        )
        // These extras must be read before getFragments runs below, since each fragment is created
        // with these two values.
        cloudDiskDeviceInfo = intent?.getParcelableExtra("skip_cloud_disk_device_info")
        intent?.let {
            skipCloudDiskSdkVersion = it.getIntExtra("skip_cloud_disk_android_sdk_version", SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION)
        }
        igUploadDelete.setOnClickListener {
            // The delete screen opens directly, without the permission gate used for upload.
            startActivity(Intent(this, DeleteFileActivity::class.java))
        }
        cloudDiskShowType = CloudDiskShowType.SHOW_CLOUD_DISK
        fragments = getFragments(cloudDiskShowType).toList()
        val adapter = PhonePageAdapter(
            supportFragmentManager,
            getFragments(cloudDiskShowType).toList(),
            titles.toList()
        )
        // Tab strip with one title view per entry of titles, black when selected and drive_757575
        // otherwise.
        val commonNavigator = CommonNavigator(this)
        commonNavigator.setSkimOver(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomUploadAppPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
                simplePagerTitleView.setNormalColor(
                    ContextCompat.getColor(
                        context,
                        R.color.drive_757575
                    )
                )
                // Tapping a title moves the pager; ViewPagerHelper.bind below carries pager swipes
                // back to the strip.
                simplePagerTitleView.setOnClickListener {
                    viewpager.currentItem = index
                }
                return simplePagerTitleView
            }

            // Fixed-size bar indicator 16dp wide and 4dp high with 2dp rounded corners, coloured
            // from ButtonStyles.getColors().
            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(*ButtonStyles.getColors())
                return indicator
            }
        }
        viewpager.adapter = adapter
        yunUploadTab.navigator = commonNavigator
        ViewPagerHelper.bind(yunUploadTab, viewpager)
        // With four pages, a limit of 3 keeps every tab's fragment alive once it is created, so
        // switching tabs does not rebuild them.
        viewpager.offscreenPageLimit = 3 //设置预加载
        // Keeps the screen on while this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun openTermsOfUse(view: View) {

        // Goes through the host's callback; when no callback is configured, the tap does nothing.
        LDApi.getSdkConfig().callBack?.openUrl(
            this,
            getString(R.string.drive_security_terms_of_use),
            "https://cloud-drive.example/privacy/pan-privacy-regulations.html"
        )
    }

    override fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * Refreshes the badge each time the screen returns to the foreground, for example after
     * leaving the upload screen.
     */
    override fun onResume() {
        super.onResume()
        checkIsShowRedPoint(0)
    }

    /**
     * 用于引导取得存储权限
     */
    private fun showNotificationPermissionGuide(permissionList: List<String>) {
        // Explains why storage access is needed before the system prompt appears. Only confirm
        // leads on to requestStoragePermission, and cancel just closes the dialog. For LD_YUN_APP
        // it also names the permission and uses its own wording.
        val mSelectDialog = SelectDialog()
        mSelectDialog.setTitle(getString(R.string.drive_need_enabled_start_permission))
        if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            mSelectDialog.setPermissionName(getString(R.string.drive_storage_permissions))
            mSelectDialog.setContent(getString(R.string.drive_storage_function_ld_yun))
        } else {
            mSelectDialog.setContent(getString(R.string.drive_storage_function))
        }

        mSelectDialog.setCancelText(getString(R.string.drive_cancel))
        mSelectDialog.setConfirmText(getString(R.string.drive_to_authorize))

        mSelectDialog.setOnConfirmListener(View.OnClickListener { requestStoragePermission(permissionList) })
        mSelectDialog.setOnCancelListener(View.OnClickListener { mSelectDialog.close() })
        mSelectDialog.show(supportFragmentManager, javaClass.simpleName)
    }

    private fun requestStoragePermission(externalPermission: List<String>) {
        // On grant it opens the upload screen. On a denial with never set, the system prompt will
        // not appear again, so the app settings page opens instead. A plain denial only shows a
        // message through the host callback, if one is set.
        XXPermissions.with(this)
            .unchecked()
            .permission(externalPermission)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    yunUploadFile()
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    if (never) {
                        AppSettingsOpener.open(this@CloudDiskActivity)
                        return
                    }
                    LDApi.getSdkConfig().callBack?.showMessage(
                        getString(R.string.drive_upload_storage_permission_dialog)
                    )
                }
            })
    }

    /**
     * Only LD_YUN_APP gates upload on storage permission; the other drive types open the upload
     * screen directly. The read permission is READ_MEDIA_IMAGES only when both the device and the
     * app's target SDK are Android 13 or later, otherwise READ_EXTERNAL_STORAGE.
     * WRITE_EXTERNAL_STORAGE is always requested with it.
     */
    private fun judgeYunUploadActivity() {
        if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            val externalPermission: List<String> = listOf(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                ) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            // When every listed permission is already held, the guide dialog is skipped.
            if (XXPermissions.isGranted(this, externalPermission)) {
                yunUploadFile()
                return
            } else {
                showNotificationPermissionGuide(externalPermission)
            }
        }else{
            yunUploadFile()
        }

    }

    private fun yunUploadFile() {
        startActivity(Intent(this@CloudDiskActivity, YunUploadActivity::class.java))
    }

    /**
     * Shows the badge when more than minusSize uploads are pending in UploadFilesWorker's list.
     * Every caller here passes 0, so any pending upload shows it. For other drive types the badge
     * is left as the layout set it.
     */
    private fun checkIsShowRedPoint(minusSize: Int) {
        if (LDApi.getSdkConfig().driveType == LDDriveType.LD_YUN_APP) {
            val size = UploadFilesWorker.getUploadList(this).size
            if (size - minusSize > 0) {
                badgeView.visibility = View.VISIBLE
            } else {
                badgeView.visibility = View.GONE
            }
        }
    }

    override fun initData() {
        getYunPanInfo()
    }

    private fun getYunPanInfo() {
        // Only the bean is passed on and the error is not read; a null bean makes setYunPanInfo
        // show the zero state.
        DriveManager.getInstance().getYunPan(object : DataCallback<YunPanBean?> {
            override fun onResult(bean: YunPanBean?, error: LDException?) {
                setYunPanInfo(bean)
            }
        })

    }

    override fun initViewObservable() {
        super.initViewObservable()
        // Each event_refresh_upload post refreshes both the badge and the quota card.
        addSubscription(RxBus.builderFor<Any>("event_refresh_upload").onNext { _: Any? ->
            checkIsShowRedPoint(0)
            getYunPanInfo()

        }.subscribe())
    }

    private fun setYunPanInfo(yunPanBean: YunPanBean?) {
        // A null bean hides the ratio and the progress bar and shows 0G of 0G.
        if (yunPanBean == null) {
            tvUserSize.text = "0G/"
            tvSize.text = "0G"
            tvRatio.visibility = View.GONE
            progress.visibility = View.GONE
        } else {
            val size = yunPanBean.size
            val used = yunPanBean.used
            tvRatio.visibility = View.VISIBLE
            // A zero total would divide by zero below, so an empty quota shows fixed zero text
            // instead. Here the ratio text is shown, unlike the null case.
            if (size == 0L) {
                tvUserSize.text = "0G/"
                tvSize.text = "0G"
                tvRatio.text = "0%"
                progress.visibility = View.GONE
            } else {
                // Bytes become GiB through three divisions by 1024, done in float.
                val sizeGb = size / 1024f / 1024f / 1024f
                val usedGb = used / 1024f / 1024f / 1024f
                //已用空间占总空间的比例
                val usedRatio = 1 - (sizeGb - usedGb) / sizeGb
                // For the example the texts read 25.00G/, 100G and 25.00%. The total is shown with
                // no decimals, so 99.6 GiB appears as 100G. String.format uses the default locale,
                // so the decimal separator may be a comma.
                tvUserSize.text = String.format("%.2f", usedGb) + "G/"
                tvSize.text = String.format("%.0f", sizeGb) + "G"
                tvRatio.text = String.format(
                    "%.2f", usedRatio * 100
                ) + "%"
                // Stores the percent times 100, so 25% becomes 2500; this keeps two decimals of
                // the ratio in an integer progress value.
                progress.progress = (usedRatio * 100 * 100).toInt()
                // The bar is hidden when nothing is used, while the ratio text still shows 0.00%.
                progress.visibility = if (usedGb == 0f) View.GONE else View.VISIBLE
            }
        }
    }

}
