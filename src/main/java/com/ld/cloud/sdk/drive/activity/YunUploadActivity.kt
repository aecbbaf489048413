/*
 * A ViewPager of upload pickers paired with a MagicIndicator tab strip. getPages picks the tabs
 * from the configured drive type. initView feeds that one list to both the pager adapter and the
 * navigator, so tab i and page i always match. startUpload ends the flow by handing the chosen
 * items to TransmissionActivity and closing.
 */
package com.ld.cloud.sdk.drive.activity

import android.content.Context
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadAppType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.adapter.PhonePageAdapter
import com.ld.cloud.sdk.drive.base.BaseActivity
import com.ld.cloud.sdk.drive.fragment.UploadAppFragment
import com.ld.cloud.sdk.drive.fragment.UploadFileFragment
import com.ld.cloud.sdk.drive.fragment.UploadPictureFragment
import com.ld.cloud.sdk.drive.utils.ButtonStyles
import com.ld.cloud.sdk.drive.view.CustomUploadAppPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * 用途：选择要上传到云盘的应用、文件和图片，选好后交给上传队列页
 */
class YunUploadActivity : BaseActivity() {
    /**
     * These lazy lookups cache the first result, so they must first be read after the layout is
     * inflated.
     */
    private val viewpager by lazy { findViewById<ViewPager>(R.id.viewpager) }
    private val yunUploadTab by lazy { findViewById<MagicIndicator>(R.id.yun_upload_tab) }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }

    /**
     * The tabs follow the data centre's: LD_CLOUD shows installed apps and installation packages
     * apart, the other drive types show both in one apps tab.
     */
    private fun getPages(): List<Pair<String, Fragment>> = when (LDApi.getSdkConfig().driveType) {
        // Four tabs: installed apps and installation packages each get their own fragment, then
        // documents and images.
        LDDriveType.LD_CLOUD -> listOf(
            getString(R.string.drive_upload_apps) to UploadAppFragment.newInstance(UploadAppType.LOCAL_APP),
            getString(R.string.drive_upload_installation_package) to UploadAppFragment.newInstance(UploadAppType.INSTALLATION_PACKAGE),
            getString(R.string.drive_upload_documents) to UploadFileFragment(),
            getString(R.string.drive_upload_images) to UploadPictureFragment(),
        )

        // Three tabs, with both app kinds in one LOCAL_AND_PACKAGE fragment. The when covers every
        // enum value, so adding a new LDDriveType will not compile until it is handled here.
        LDDriveType.LD_XD_CLOUD, LDDriveType.LD_YUN_APP -> listOf(
            getString(R.string.drive_upload_apps) to UploadAppFragment.newInstance(UploadAppType.LOCAL_AND_PACKAGE),
            getString(R.string.drive_upload_documents) to UploadFileFragment(),
            getString(R.string.drive_upload_images) to UploadPictureFragment(),
        )
    }

    override fun getLayoutId() = R.layout.drive_yun_upload

    override fun initView() {
        // getPages runs once, so titles and fragments come from the same list and share indexes.
        val pages = getPages()
        val titles = pages.map { it.first }
        viewpager.adapter = PhonePageAdapter(supportFragmentManager, pages.map { it.second }, titles)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = titles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CustomUploadAppPagerTitleView(context)
                titleView.text = titles[index]
                titleView.selectedColor = ContextCompat.getColor(context, R.color.black)
                titleView.normalColor = ContextCompat.getColor(context, R.color.drive_757575)
                // A tab click moves the pager to the same index, and bind below syncs page swipes
                // back to the strip.
                titleView.setOnClickListener { viewpager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at lineWidth rather than at title width: 16 dp long,
                // 4 dp thick, with 2 dp rounded ends.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.setColors(*ButtonStyles.getColors())
                return indicator
            }
        }
        yunUploadTab.navigator = commonNavigator
        ViewPagerHelper.bind(yunUploadTab, viewpager)
        // A limit equal to the page count, 4 on LD_CLOUD, keeps every page attached, so no page is
        // torn down and rebuilt when switching tabs.
        viewpager.offscreenPageLimit = titles.size
    }

    override fun setListener() {
        // Back just closes the picker and passes nothing on.
        ivBack.setOnClickListener { finish() }
    }

    /** Hands the chosen apps, files or pictures to the upload queue screen and closes the picker. */
    fun startUpload(list: ArrayList<UploadFileInfo>) {
        // finish comes after the hand-off, so backing out of the queue screen does not return to
        // the picker.
        TransmissionActivity.startTransmissionActivity(this, list)
        finish()
    }
}
