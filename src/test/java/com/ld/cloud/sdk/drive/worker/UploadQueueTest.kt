package com.ld.cloud.sdk.drive.worker

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ld.cloud.sdk.base.LDConfig
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.obs.Obs
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.TransmissionActivity
import com.ld.cloud.sdk.drive.adapter.TransmitFileAdapter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.drive.DriveServer
import standin.obs.ObsServer
import java.io.File
import kotlin.random.Random

/**
 * The upload queue: the queue screen hands its files to UploadFilesWorker, which uploads them to
 * the stand-in object storage and saves their records on the stand-in drive server.
 */
@RunWith(RobolectricTestRunner::class)
class UploadQueueTest {

    companion object {
        private val obs: ObsServer by lazy { ObsServer().start().also { it.createBucket("drive-bucket") } }
    }

    private val uid = "20002"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: DriveServer

    @Before
    fun setUp() {
        server = DriveServer().start()
        server.addUser(uid, 1L shl 30)
        LDSdk.sdkInitialized(app)
        LDApi.setConfig(
            LDConfig.Builder()
                .setLdDriveType(LDDriveType.LD_YUN_APP)
                .setBaseUrl(server.baseUrl())
                .setUserId(uid)
                .setToken(server.login(uid, 3_600_000))
                .setObs(Obs("ak", "sk", obs.endpoint(), "drive-bucket"))
                .setLdCloudSdkCall(object : LdCloudSdkCallBack {
                    override fun onTokenInvalid() {}
                    override fun showToast(msg: String) {}
                    override fun openUrl(activity: Activity, title: String, url: String) {}
                    override fun showMessage(msg: String) {}
                })
                .build()
        )
        // A WorkManager of this test's application, with an in-memory database (what the
        // work-testing helper does).
        val config = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun localFile(name: String, bytes: ByteArray) = UploadFileInfo().apply {
        val file = File(app.cacheDir, name).also { it.writeBytes(bytes) }
        path = file.absolutePath
        fileName = name
        this.name = name
        size = file.length()
        uploadFileType = UploadFileType.FILE
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @Test
    fun queuedFileIsUploadedWithProgressOnTheQueueScreen() {
        val bytes = Random(7).nextBytes(4 shl 20)
        val info = localFile("movie.bin", bytes)
        val intent = Intent(app, TransmissionActivity::class.java)
            .putExtra("key_transmission", arrayListOf(info))

        val activity = Robolectric.buildActivity(TransmissionActivity::class.java, intent).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_transmission).adapter as TransmitFileAdapter
        val row = adapter.data.single()
        assertEquals(info.path, row.path)
        val seen = sortedSetOf<Int>()
        waitFor("upload") { seen += row.downLoadingProgress; activity.isFinishing }

        assertTrue("progress seen: $seen", seen.any { it in 1..99 })
        assertTrue(adapter.data.isEmpty())
        assertTrue(UploadFilesWorker.getUploadingFiles(app).isEmpty())
        val record = server.records(uid).single()
        assertEquals("movie.bin", record.fileName)
        assertEquals(bytes.size.toLong(), record.size)
        val stored = OkHttpClient().newCall(Request.Builder().url(record.path).build()).execute().body!!.bytes()
        assertArrayEquals(bytes, stored)
    }
}
