/*
 * Shows local pictures in a four-column grid, where each tap toggles a picture's isCheck flag, and
 * uploads the checked ones. The view model supplies the pictures through localPictureData and the
 * drive space through yunPanLiveData. The upload callback passes its result to the host activity.
 */
package com.ld.cloud.sdk.drive.fragment

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.YunUploadActivity
import com.ld.cloud.sdk.drive.adapter.UploadImgAdapter
import com.ld.cloud.sdk.drive.base.BaseFragment
import com.ld.cloud.sdk.drive.viewmodel.UploadPictureViewModel

/**
 * 上传图片：本机相册的图片，勾选后上传
 */
class UploadPictureFragment : BaseFragment() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
     * re-creation but not the fragment itself.
     */
    internal val viewModel by lazy { ViewModelProvider(this)[UploadPictureViewModel::class.java] }
    private val rvUploadPicture by lazy { findViewById<RecyclerView>(R.id.rv_upload_picture)!! }
    private val btnUpload by lazy { findViewById<TextView>(R.id.btn_upload)!! }
    val adapter = UploadImgAdapter()

    override fun getLayoutId() = R.layout.drive_frag_upload_picture

    override fun initView() {
        rvUploadPicture.layoutManager = GridLayoutManager(context, 4)
        rvUploadPicture.adapter = adapter
    }

    override fun setListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Selection is stored on the item itself, and only that row is redrawn.
            item.isCheck = !item.isCheck
            adapter.notifyItemChanged(position)
        }
        btnUpload.setOnClickListener {
            // The quota check in uploadPictures needs the drive space; until it has arrived nothing is sent.
            val yunPan = viewModel.yunPanLiveData.value
            // A tap while the space is unknown only requests the space again, and the user must
            // tap once more.
            if (yunPan == null) {
                viewModel.getYunPan()
                return@setOnClickListener
            }
            // No loading dialog is shown here. The result reaches the host only when the host is a
            // YunUploadActivity.
            viewModel.uploadPictures(adapter.getSelectedPictures(), yunPan) {
                (activity as? YunUploadActivity)?.startUpload(it)
            }
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.localPictureData.observe(viewLifecycleOwner) { adapter.setList(it) }
    }

    override fun initData() {
        // The drive space and the pictures are requested together at start-up.
        viewModel.getYunPan()
        viewModel.queryPictures()
    }
}
