package com.ld.cloud.sdk.drive.worker

import android.content.Context
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.events.RxBus
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ld.cloud.sdk.base.bean.UploadFileCallBackBean
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileStatus
import com.ld.cloud.sdk.drive.service.CloudUploader

/**
 * 后台上传队列：队列存在 SharedPreferences 里，工作按队列顺序一个一个上传，
 * 进度以 UploadFileCallBackBean 的 JSON 放在 progress 的 "argument_progress" 里。
 */
class UploadFilesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Takes the head of the queue each time, so a file removed from the queue before its turn is
     * not uploaded; each file is tried once per run.
     */
    override fun doWork(): Result {
        val tried = HashSet<String?>()
        while (!isStopped) {
            val file = getUploadingFiles(applicationContext).firstOrNull { it.path !in tried } ?: break
            tried += file.path
            CloudUploader.getInstance().uploadAll(listOf(file)) { setProgressAsync(progressData(it)) }
                .blockingSubscribe({ info ->
                    onFinished(info, if (info.isForbid) "" else null)
                }, { e ->
                    onFinished(file, e.message ?: "")
                })
        }
        return Result.success()
    }

    /** A null error means success. The file leaves the queue either way. */
    private fun onFinished(info: UploadFileInfo, error: String?) {
        removeAndGetRemaining(applicationContext, info)
        val success = error == null
        info.uploadFileStatus = if (success) UploadFileStatus.UPLOAD_SUCCESS else UploadFileStatus.UPLOAD_FAILED
        setProgressAsync(progressData(UploadFileCallBackBean(info.uploadFileStatus, 100, info.path).apply {
            errorMessage = error
            mUploadFileInfo = info
        }))
        RxBus.getInstance().post(if (success) EVENT_UPLOAD_FILE_SUCCESS else EVENT_UPLOAD_FILE_FAILED, info)
    }

    companion object {
        const val TAG_UPLOAD_FILES_WORKER = "tag_upload_files_worker"
        const val ARGUMENT_PROGRESS = "argument_progress"
        const val EVENT_UPLOAD_FILE_SUCCESS = "event_upload_file_success"
        const val EVENT_UPLOAD_FILE_FAILED = "event_upload_file_failed"
        const val EVENT_CLEAR_UPLOAD_QUERY = "event_clear_upload_query"
        private const val SP_NAME = "ld_upload_files_worker"
        private const val KEY_UPLOAD_FILES = "upload_files"
        private val lock = Any()

        private val gson = Gson()

        private fun progressData(bean: UploadFileCallBackBean): Data =
            Data.Builder().putString(ARGUMENT_PROGRESS, gson.toJson(bean)).build()

        private fun read(context: Context): ArrayList<UploadFileInfo> {
            val json = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_UPLOAD_FILES, null)
            return json?.let { gson.fromJson<ArrayList<UploadFileInfo>>(it, object : TypeToken<ArrayList<UploadFileInfo>>() {}.type) }
                ?: ArrayList()
        }

        private fun write(context: Context, list: List<UploadFileInfo>) {
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_UPLOAD_FILES, gson.toJson(list)).commit()
        }

        /**
         * This build merges no library manifest, so WorkManager's own start-up entry is not there:
         * it is started with the default configuration on first use.
         */
        private fun workManager(context: Context): WorkManager = try {
            WorkManager.getInstance(context)
        } catch (e: IllegalStateException) {
            WorkManager.initialize(context.applicationContext, Configuration.Builder().build())
            WorkManager.getInstance(context)
        }

        /** Adds the files not yet queued (by path) and starts the work after any running one. */
        @JvmStatic
        fun enqueue(context: Context, list: List<UploadFileInfo>) {
            val added = synchronized(lock) {
                val queue = read(context)
                val newFiles = list.filter { f -> queue.none { it.path == f.path } }
                queue.addAll(newFiles)
                write(context, queue)
                newFiles.isNotEmpty()
            }
            if (added) {
                workManager(context).enqueueUniqueWork(
                    TAG_UPLOAD_FILES_WORKER, ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequest.from(UploadFilesWorker::class.java)
                )
            }
        }

        /** Files waiting or being uploaded, in queue order. */
        @JvmStatic
        fun getUploadingFiles(context: Context): List<UploadFileInfo> = synchronized(lock) { read(context) }

        @JvmStatic
        fun getUploadFiles(context: Context): List<UploadFileInfo> = getUploadingFiles(context)

        @JvmStatic
        fun getTag(context: Context): List<UploadFileInfo> = getUploadingFiles(context)

        @JvmStatic
        fun getSpaceNeeded(context: Context): List<UploadFileInfo> = getUploadingFiles(context)

        @JvmStatic
        fun getUploadList(context: Context): List<UploadFileInfo> = getUploadingFiles(context)

        @JvmStatic
        fun getUploadFileInfoList(context: Context): List<UploadFileInfo>? = getUploadingFiles(context)

        /** Takes the file (by path) out of the queue and returns what is left. */
        @JvmStatic
        fun removeAndGetRemaining(context: Context, info: UploadFileInfo): List<UploadFileInfo> = synchronized(lock) {
            val queue = read(context)
            queue.removeAll { it.path == info.path }
            write(context, queue)
            queue
        }

        /** Empties the queue, stops the work and tells the queue screen. */
        @JvmStatic
        fun clearUploadFileInfoList(context: Context) {
            synchronized(lock) { write(context, emptyList()) }
            workManager(context).cancelUniqueWork(TAG_UPLOAD_FILES_WORKER)
            RxBus.getInstance().post(EVENT_CLEAR_UPLOAD_QUERY, 0)
        }

        @JvmStatic
        fun startUpload(context: Context, list: List<UploadFileInfo>) {
            enqueue(context, list)
        }
    }
}
