/*
 * Lets the user browse local storage one folder at a time and mark files for upload. The view
 * model holds the current path, that folder's listing and mSelectMap, which holds the selected
 * files keyed by path; the adapter also reads this map to draw the marks. openFolder sets the path
 * and the listing together. The path observer shows the path and turns on the back callback below
 * the root folder. Uploading hands the view model's result to the host activity.
 */
package com.ld.cloud.sdk.drive.fragment

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.YunUploadActivity
import com.ld.cloud.sdk.drive.adapter.UploadFileAdapter
import com.ld.cloud.sdk.drive.base.BaseFragment
import java.io.File

/**
 * 上传文件：浏览本机存储，勾选文件
 */
class UploadFileFragment : BaseFragment() {

    val viewModel by lazy(UploadFileViewModelFactory)
    private val rvUploadFile by lazy { findViewById<RecyclerView>(R.id.rv_upload_file)!! }
    private val tvPath by lazy { findViewById<TextView>(R.id.tv_path)!! }
    private val lineCheck by lazy { findViewById<LinearLayout>(R.id.line_check)!! }
    private val checkBox by lazy { findViewById<ImageView>(R.id.check_box)!! }
    private val btnUpload by lazy { findViewById<TextView>(R.id.btn_upload)!! }
    val adapter by lazy { UploadFileAdapter(mutableListOf(), viewModel) }

    /** While inside a sub-folder, back goes to the parent folder. */
    private val upCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // While enabled, the callback takes the back press. With no current path, or at a top
            // folder that has no parent, it does nothing.
            val current = viewModel.pathLiveData.value ?: return
            File(current).parentFile?.let { openFolder(it) }
        }
    }

    override fun getLayoutId() = R.layout.drive_frag_upload_file

    override fun initView() {
        rvUploadFile.layoutManager = LinearLayoutManager(context)
        rvUploadFile.adapter = adapter
        // The callback is tied to viewLifecycleOwner, so it is removed with the view and is not
        // registered twice when the view is re-created.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, upCallback)
    }

    override fun setListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item.isDirectory) {
                openFolder(File(item.path))
            } else {
                // A tap on a file toggles its entry in mSelectMap, and notifyItemChanged redraws
                // only that row.
                if (viewModel.mSelectMap.containsKey(item.path)) {
                    viewModel.mSelectMap.remove(item.path)
                } else {
                    viewModel.mSelectMap[item.path] = item
                }
                adapter.notifyItemChanged(position)
            }
        }
        val selectAction = InitViewSelectAction(this)
        lineCheck.setOnClickListener {
            // Only files count here. The flag is true when some file of this folder is unselected,
            // so the tap selects. It is false when all files are already selected, and also when
            // the folder holds no files, since all() of an empty list is true.
            val files = adapter.data.filter { !it.isDirectory }
            selectAction(!files.all { viewModel.mSelectMap.containsKey(it.path) })
        }
        btnUpload.setOnClickListener {
            showLoadingDialog()
            // The loading dialog is closed by this callback, and again when dealUploadInfoLiveData
            // emits.
            viewModel.uploadFiles { cancelLoadingDialog() }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        val refreshAction = InitViewObservableRefreshAction(this)
        viewModel.filesLiveData.observe(viewLifecycleOwner) { refreshAction() }
        viewModel.pathLiveData.observe(viewLifecycleOwner) {
            tvPath.text = it
            // Back handling is on only below rootPath. At the root, the activity's normal back
            // behaviour runs.
            upCallback.isEnabled = it != viewModel.rootPath
        }
        // The space left on the drive is what uploadFiles checks the selection against.
        viewModel.yunPanLiveData.observe(viewLifecycleOwner) {
            // For example, size 100 and used 30 give an availableSize of 70. A null value leaves
            // the previous figure in place.
            it?.let { viewModel.availableSize = it.size - it.used }
        }
        viewModel.dealUploadInfoLiveData.observe(viewLifecycleOwner) {
            // startUpload receives an ArrayList built from the emitted list. When the host is not
            // a YunUploadActivity, no upload is started.
            cancelLoadingDialog()
            (activity as? YunUploadActivity)?.startUpload(ArrayList(it))
        }
    }

    override fun initData() {
        viewModel.getYunPan()
        viewModel.queryLocalFiles(InitDataRefreshAction(this))
    }

    private fun openFolder(dir: File) {
        // The path is set before the listing, so the path observer updates the back handling
        // before the listing observer runs.
        viewModel.pathLiveData.value = dir.absolutePath
        // getLocalFiles returns an empty list for a folder it cannot read, so such a folder simply
        // shows empty.
        viewModel.filesLiveData.value = viewModel.fileMgr.getLocalFiles(dir)
    }

    internal fun refreshList() {
        // A null listing shows as empty. The header mark is reset to unselected, but mSelectMap is
        // not cleared, so files chosen earlier stay selected.
        adapter.setList(viewModel.filesLiveData.value ?: emptyList())
        checkBox.setImageResource(R.drawable.radio_nor_common)
    }

    /** Selects every file of the folder shown (folders themselves are not selectable). */
    internal fun selectAll() {
        // Adds this folder's files to mSelectMap; selections made in other folders stay.
        adapter.data.filter { !it.isDirectory }.forEach { viewModel.mSelectMap[it.path] = it }
        adapter.notifyDataSetChanged()
        checkBox.setImageResource(R.drawable.radio_sel_yun_app)
    }

    internal fun unselectAll() {
        // Clears every selection, including files chosen in other folders, not only this folder's.
        viewModel.mSelectMap.clear()
        adapter.notifyDataSetChanged()
        checkBox.setImageResource(R.drawable.radio_nor_common)
    }
}
