/*
 * Shows cloud-disk contents in delete mode as four tabbed fragment pages, with the order and
 * titles chosen by the drive type reported by LDApi. titles and getFragments branch on the same
 * drive type, so entry i of titles labels fragment i, and the two lists must be edited together.
 * initView connects a PhonePageAdapter to the ViewPager and a CommonNavigator to the
 * MagicIndicator, then binds them so that swipes and tab taps stay in step. Each
 * "event_delete_files" RxBus event sets a flag, and onDestroy posts "event_refresh_upload" only if
 * that flag was set.
 */
package com.ld.cloud.sdk.drive.activity

import android.content.Context
import android.os.Build
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.CloudDiskShowType
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.util.StatusBarUtils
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
import com.ld.cloud.sdk.drive.utils.ButtonStyles
import com.ld.cloud.sdk.drive.utils.CompatUtils
import com.ld.cloud.sdk.drive.view.CustomUploadAppPagerTitleView
import net.lucode.hackware.magicindicator.buildins.UIUtil
import app.events.RxBus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class DeleteFileActivity : BaseActivity() {
    /**
     * Built during construction, which is why it uses the application context rather than the
     * activity. The when has no else branch, so it must cover every LDDriveType; a new drive type
     * needs a branch here and in getFragments.
     */
    val titles: Array<String> =
        when (LDApi.getInstance().getDriveType()) {
            LDDriveType.LD_YUN_APP,
            LDDriveType.LD_XD_CLOUD -> {
                arrayOf(LDSdk.getApplicationContext().getString(R.string.drive_upload_all),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_documents),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_images),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_apps))
            }
            LDDriveType.LD_CLOUD -> {
                arrayOf(LDSdk.getApplicationContext().getString(R.string.drive_upload_apps),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_installation_package),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_documents),
                        LDSdk.getApplicationContext().getString(R.string.drive_upload_images))
            }
        }
    /**
     * Set by the delete-event subscription and read once in onDestroy, so several deletions still
     * produce a single refresh post.
     */
    private var isNeedRefreshUpload = false

    /**
     * These lazy lookups run on first access, so they must not be touched before the layout from
     * getLayoutId is inflated. Both layouts must define these three ids, or findViewById returns
     * null.
     */
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager) }
    private val yunUploadTab by lazy { findViewById<MagicIndicator>(R.id.yun_upload_tab) }


    /**
     * Public and mutable, but initView resets it to DELETE_CLOUD_DISK before the fragments are
     * built, so any earlier assignment is overwritten.
     */
    var cloudDiskShowType = CloudDiskShowType.DELETE_CLOUD_DISK

    /**
     * Returns four new fragments in tab order. The fourth argument equals the array position, 0 to
     * 3. For LD_CLOUD, position 1 is CLOUD_DISK_TYPE_APP, which titles labels
     * drive_upload_installation_package, and position 0 is CLOUD_DISK_TYPE_LOCAL_APP, labelled
     * drive_upload_apps.
     */
    private fun getFragments(type: CloudDiskShowType): Array<CloudDiskFragment> {
        return when (LDApi.getInstance().getDriveType()) {
            LDDriveType.LD_YUN_APP,
            LDDriveType.LD_XD_CLOUD -> {
                arrayOf(CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_ALL, type, null, 0, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_FILE, type, null, 1, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_PICTURE, type, null, 2, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_APP, type, null, 3, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION))
            }
            LDDriveType.LD_CLOUD -> {
                arrayOf(
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_LOCAL_APP, type, null, 0, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_APP, type, null, 1, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_FILE, type, null, 2, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION),
                        CloudDiskFragment.newInstance(CLOUD_DISK_TYPE_PICTURE, type, null, 3, SKIP_CLOUD_DISK_DEFAULT_SDK_VERSION))
            }
        }
    }

    /**
     * Only LD_YUN_APP gets its own layout. LD_XD_CLOUD and LD_CLOUD share the default layout.
     */
    override fun getLayoutId(): Int = when {
        LDApi.getInstance().getDriveType() == LDDriveType.LD_YUN_APP -> {
            R.layout.drive_delete_file_ld_yun
        }
        else -> {
            R.layout.drive_delete_file
        }
    }

    override fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }
    }

    override fun initStatusBar() {
        when {
            LDApi.getInstance().getDriveType() == LDDriveType.LD_YUN_APP -> {
                // For LD_YUN_APP, the status bar is made translucent with light-mode icons and
                // then tinted to match the screen background.
                StatusBarUtils.setTranslucent(this, 0, null)
                StatusBarUtils.setLightMode(this)
                // The tint is applied only on API 23+ or where CompatUtils reports colour support.
                // Elsewhere the translucent bar is left as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || CompatUtils.isStatusBarColorSupported()) {
                    StatusBarUtils.setColor(this, ContextCompat.getColor(applicationContext, com.ld.cloud.sdk.drive.R.color.drive_f5f5f5), 0)
                }
            }
            else -> {
                super.initStatusBar()
            }
        }
    }

    override fun initView() {
        cloudDiskShowType = CloudDiskShowType.DELETE_CLOUD_DISK
        // The fragment list and the titles list come from the same drive-type branch, so their
        // sizes and orders match.
        val pagerAdapter = PhonePageAdapter(supportFragmentManager, getFragments(cloudDiskShowType).toList(), titles.toList())
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                val pagerTitleView = CustomUploadAppPagerTitleView(context)
                pagerTitleView.text = titles[index]
                pagerTitleView.selectedColor = ContextCompat.getColor(context, com.ld.cloud.sdk.drive.R.color.black)
                pagerTitleView.normalColor = ContextCompat.getColor(context, com.ld.cloud.sdk.drive.R.color.drive_757575)
                // This handles the tap-to-page direction. ViewPagerHelper.bind below makes the
                // indicator follow swipes.
                pagerTitleView.setOnClickListener { viewpager.currentItem = index }
                return pagerTitleView
            }

            // MODE_EXACTLY keeps the line at the fixed 16dp width instead of the title's width. It
            // is 4dp tall with 2dp corner radius.
            override fun getIndicator(context: Context) = LinePagerIndicator(context).apply {
                mode = LinePagerIndicator.MODE_EXACTLY
                lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                setColors(*ButtonStyles.indicatorColors())
            }
        }
        viewpager.adapter = pagerAdapter
        yunUploadTab.navigator = commonNavigator
        ViewPagerHelper.bind(yunUploadTab, viewpager)
        // With four pages, a limit of 3 keeps every page within reach of the current one. For
        // example, from page 0, pages 1 to 3 are retained, so no fragment is destroyed when
        // switching tabs.
        viewpager.offscreenPageLimit = 3
        // This flag applies only to this activity's window and does not need to be cleared by
        // hand.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    override fun initViewObservable() {
        super.initViewObservable()
        // Remember deletions so the upload list is refreshed when leaving
        addDisposable(RxBus.builder("event_delete_files")
                .onNext { isNeedRefreshUpload = true }.build())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted once with payload 0, only when at least one delete event arrived while this
        // screen was alive.
        if (isNeedRefreshUpload) {
            RxBus.getInstance().post("event_refresh_upload", 0)
        }
    }
}
