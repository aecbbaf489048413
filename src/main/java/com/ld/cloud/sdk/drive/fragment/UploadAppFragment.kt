/*
 * Shows either the installed apps or the device's installation packages, depending on the type in
 * its arguments, as sectioned rows the user picks from for upload. The view model holds the lists,
 * the search text, the drive space and the selection map keyed by path. The adapter reads that
 * map, and the row provider calls selectAppChange to change it. initData asks for the drive space
 * and starts the list query. Search edits rebuild the rows through onObservedEvent, and the upload
 * result goes to the host activity.
 */
package com.ld.cloud.sdk.drive.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.apk.ApkServer
import app.apk.ServerKit
import com.ld.cloud.sdk.base.bean.UploadAppType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.YunUploadActivity
import com.ld.cloud.sdk.drive.adapter.node.UploadAppSectionAdapter
import com.ld.cloud.sdk.drive.base.BaseFragment
import drive.provider.UploadAppSecondNodeProvider

/**
 * 上传应用：已安装的应用和/或本机的安装包，最多选 5 个
 */
class UploadAppFragment : BaseFragment(), UploadAppSecondNodeProvider.SelectAppChangeCallBack {

    val viewModel by lazy(UploadAppViewModelCreator)
    private val rvUploadApp by lazy { findViewById<RecyclerView>(R.id.rv_upload_app)!! }
    private val etSearch by lazy { findViewById<EditText>(R.id.et_search)!! }
    private val btnUpload by lazy { findViewById<TextView>(R.id.btn_upload)!! }
    /**
     * The adapter is built with this fragment as the row callback and with the view model's
     * selection map.
     */
    val adapter by lazy { UploadAppSectionAdapter(this, viewModel.selectAppMap) }

    override fun getLayoutId() = R.layout.drive_frag_upload_app

    override fun initView() {
        // A missing argument, or one that is not an UploadAppType, falls back to LOCAL_APP, the
        // installed-apps mode that initData queries directly.
        viewModel.uploadAppType = arguments?.getSerializable(KEY_UPLOAD_APP_TYPE) as? UploadAppType ?: UploadAppType.LOCAL_APP
        rvUploadApp.layoutManager = LinearLayoutManager(context)
        rvUploadApp.adapter = adapter
        // getNode filters by searchApp only for the installed-apps list
        etSearch.visibility = if (viewModel.uploadAppType == UploadAppType.LOCAL_APP) View.VISIBLE else View.GONE
    }

    override fun setListener() {
        etSearch.doAfterTextChanged {
            // A cleared field gives an empty search string rather than null.
            viewModel.searchApp = it?.toString() ?: ""
            onObservedEvent()
        }
        btnUpload.setOnClickListener {
            // The quota check in uploadApp needs the drive space; until it has arrived nothing is sent.
            val yunPan = viewModel.yunPanLiveData.value
            // A tap while the drive space is unknown only requests the space again. The user has
            // to tap once more after it arrives.
            if (yunPan == null) {
                viewModel.getYunPan()
                return@setOnClickListener
            }
            // The dialog is closed by the completion callback, and again when uploadAppList emits.
            showLoadingDialog()
            viewModel.uploadApp(yunPan) { cancelLoadingDialog() }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        val observer = UploadAppInitObserver(this)
        // Each emission runs the same observer instance, which is built once per view.
        viewModel.localAppLiveData.observe(viewLifecycleOwner) { observer() }
        viewModel.uploadAppList.observe(viewLifecycleOwner) {
            // The upload list goes to the host only when the host is a YunUploadActivity.
            // Otherwise only the dialog closes.
            cancelLoadingDialog()
            (activity as? YunUploadActivity)?.startUpload(it)
        }
    }

    override fun initData() {
        // The drive space is requested before any list query, so that the upload tap can find it.
        viewModel.getYunPan()
        // Installed apps need no storage access, so this path returns before the apk service is
        // looked up.
        if (viewModel.uploadAppType == UploadAppType.LOCAL_APP) {
            viewModel.queryInstalled(UploadAppType.LOCAL_APP)
            return
        }
        // The installation packages come from the host's apk scan, which needs storage access.
        val apkServer = ServerKit.getService(ApkServer::class.java)
        // Both branches end in queryApps: at once when access is already granted, otherwise from
        // the callback of the permission request.
        if (apkServer.isGranted(requireContext())) {
            queryApps()
        } else {
            apkServer.requestPermission(requireActivity()) { queryApps() }
        }
    }

    private fun queryApps() {
        // This is reached only for types other than LOCAL_APP. INSTALLATION_PACKAGE reads the apk
        // files, and any other type queries the installed apps with that type.
        if (viewModel.uploadAppType == UploadAppType.INSTALLATION_PACKAGE) {
            viewModel.queryNoInstalled()
        } else {
            viewModel.queryInstalled(viewModel.uploadAppType)
        }
    }

    /** The app list changed (loaded or searched): the rows are rebuilt from the view model. */
    internal fun onObservedEvent() {
        // setList replaces every row, so the headers and app rows are rebuilt in full each time.
        adapter.setList(viewModel.getNode())
    }

    override fun selectAppChange(uploadFileInfo: UploadFileInfo?, top: Int, selfHeight: Int) {
        // A null info or a null path changes nothing. Because selection is keyed by path, a path
        // chosen twice keeps a single entry holding the latest info.
        val path = uploadFileInfo?.path ?: return
        if (uploadFileInfo.isSelected) {
            viewModel.selectAppMap[path] = uploadFileInfo
        } else {
            viewModel.selectAppMap.remove(path)
        }
    }

    companion object {
        private const val KEY_UPLOAD_APP_TYPE = "key_upload_app_type"

        /**
         * The type travels as a Serializable argument, so it survives fragment re-creation, and
         * initView reads it back.
         */
        fun newInstance(uploadAppType: UploadAppType) = UploadAppFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_UPLOAD_APP_TYPE, uploadAppType) }
        }
    }
}
