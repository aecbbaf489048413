/*
 * Runs uploads end to end under Robolectric. Each test gets a fresh DriveServer account with a 1
 * GiB quota, points the drive SDK at it and at the shared ObsServer bucket, and installs a
 * WorkManager whose database is in memory. The first test goes through the UI: the data centre,
 * the picker, then the queue screen, checking progress, the server record and the stored bytes.
 * The second removes a queued file before its turn. The third holds worker tasks back to see what
 * the mobile-data prompt does to the queue. setUp must run before anything is enqueued.
 */
package com.ld.cloud.sdk.drive.worker

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.Configuration
import app.events.RxBus
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.configureDrive
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.obs.Obs
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.CloudDiskActivity
import com.ld.cloud.sdk.drive.activity.TransmissionActivity
import com.ld.cloud.sdk.drive.activity.YunUploadActivity
import com.ld.cloud.sdk.drive.activity.clickRow
import com.ld.cloud.sdk.drive.adapter.TransmitFileAdapter
import com.ld.cloud.sdk.drive.fragment.UploadFileFragment
import com.ld.cloud.sdk.drive.service.UploadFactory
import com.ld.cloud.sdk.drive.utils.LDMobileUtils
import com.ld.cloud.sdk.drive.view.SelectDialog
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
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
        /**
         * One object-storage server and bucket serve the whole class. They start lazily on first
         * use in setUp and are not stopped here, while the drive server is restarted for every
         * test.
         */
        private val obs: ObsServer by lazy { ObsServer().start().also { it.createBucket("drive-bucket") } }
    }

    /**
     * The same account id is used for addUser and for every records lookup, so the quota and the
     * saved records belong to one user.
     */
    private val uid = "20002"
    /**
     * Read on each use instead of being cached, because Robolectric builds a new application for
     * each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var server: DriveServer

    @Before
    fun setUp() {
        server = DriveServer().start()
        // 1L shl 30 gives a quota of 1,073,741,824 bytes, well above the 4 MiB the largest test
        // writes.
        server.addUser(uid, 1L shl 30)
        // Points the SDK at this test's server for uid and at the shared bucket, in the LD_YUN_APP
        // variant that the UI test relies on.
        configureDrive(server, uid, LDDriveType.LD_YUN_APP, Obs("ak", "sk", obs.endpoint(), "drive-bucket"))
        // Default configuration. The mobile-data test replaces it afterwards with a gated
        // executor.
        useWorkManager(Configuration.Builder().build())
    }

    /** A WorkManager of this test's application, with an in-memory database (what the work-testing helper does). */
    private fun useWorkManager(config: Configuration) {
        // The final true asks for an in-memory database, so work queued in one test is not seen by
        // the next.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    @After
    fun tearDown() {
        server.stop()
        // UploadFactory keeps its first caller's storage for the process: the next test class
        // starts its own.
        UploadFactory::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Writes the bytes to a file of that name under the cache directory, replacing any earlier
     * one. The size is taken from the file on disk, not from the array.
     */
    private fun localFile(name: String, bytes: ByteArray) = UploadFileInfo().apply {
        val file = File(app.cacheDir, name).also { it.writeBytes(bytes) }
        path = file.absolutePath
        fileName = name
        this.name = name
        size = file.length()
        uploadFileType = UploadFileType.FILE
    }

    /**
     * Polls done every 5 ms and idles the main looper between checks, so work posted to the main
     * thread gets to run. It fails with the given label once 30 seconds have passed.
     */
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // 4 shl 20 is 4,194,304 bytes, seeded with 7 so every run writes the same content. The
        // final assertion needs at least one progress value between 1 and 99.
        val bytes = Random(7).nextBytes(4 shl 20)
        val file = File(Environment.getExternalStorageDirectory(), "movie.bin").also { it.writeBytes(bytes) }
        // the upload button asks for these on LD_YUN_APP, and the apps tab for reading storage
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)

        // the data centre's upload button opens the pickers; LD_YUN_APP's documents tab is the second
        shadowOf(app).checkActivities(true)
        // Started through the application so Robolectric records the intent; the activity is then
        // built from that recorded intent.
        app.startActivity(Intent(app, CloudDiskActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val disk = Robolectric.buildActivity(CloudDiskActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        disk.findViewById<View>(R.id.rl_upload).performClick()
        val picker = Robolectric.buildActivity(YunUploadActivity::class.java, shadowOf(disk).nextStartedActivity).setup().get()
        // Moving to page 1 creates that tab. Its fragment is found by the tag FragmentPagerAdapter
        // gives pages, android:switcher:<pager id>:<position>.
        picker.findViewById<ViewPager>(R.id.viewpager).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val files = picker.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:1") as UploadFileFragment
        // The file listing and the free-space value both arrive asynchronously, so both are
        // awaited before a row is selected.
        waitFor("the storage root") { files.adapter.data.any { it.fileName == "movie.bin" } }
        waitFor("the drive space") { files.viewModel.availableSize > 0 }
        // Selects the row by its position in the adapter, found by file name.
        clickRow(picker.findViewById(R.id.rv_upload_file), files.adapter.data.indexOfFirst { it.fileName == "movie.bin" })
        files.requireView().findViewById<View>(R.id.btn_upload)!!.performClick()
        var queue: Intent? = null
        // nextStartedActivity removes the intent as it is read, so the first non-null value must
        // be kept in queue.
        waitFor("the queue screen") { shadowOf(picker).nextStartedActivity?.also { queue = it } != null }

        val activity = Robolectric.buildActivity(TransmissionActivity::class.java, queue).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.rv_transmission).adapter as TransmitFileAdapter
        // single() also asserts that exactly one file was queued.
        val row = adapter.data.single()
        assertEquals(file.absolutePath, row.path)
        val seen = sortedSetOf<Int>()
        // Every poll adds the row's current progress to a sorted set. The queue screen finishing
        // is taken as the end of the upload.
        waitFor("upload") { seen += row.downLoadingProgress; activity.isFinishing }

        assertTrue("progress seen: $seen", seen.any { it in 1..99 })
        assertTrue(adapter.data.isEmpty())
        assertTrue(UploadFilesWorker.getUploadingFiles(app).isEmpty())
        val record = server.records(uid).single()
        assertEquals("movie.bin", record.fileName)
        assertEquals(bytes.size.toLong(), record.size)
        // Fetches record.path directly, so the record must hold a reachable object URL whose bytes
        // match the original exactly.
        val stored = OkHttpClient().newCall(Request.Builder().url(record.path).build()).execute().body!!.bytes()
        assertArrayEquals(bytes, stored)
    }

    @Test
    fun fileRemovedFromTheQueueBeforeItsTurnIsNotUploaded() {
        val first = localFile("a.txt", "first".toByteArray())
        val second = localFile("b.txt", "second".toByteArray())
        val succeeded = mutableListOf<String?>()
        // Collects the path of every file reported as uploaded, so a stray upload of the second
        // file would show up here.
        val sub = RxBus.builderFor<UploadFileInfo>("event_upload_file_success").onEvent { succeeded += it.path }.subscribe()

        UploadFilesWorker.enqueue(app, listOf(first, second))
        // Removal comes straight after enqueue, before the worker gets to the second file.
        // remaining is the queue as it stands after the removal.
        val remaining = UploadFilesWorker.removeAndGetRemaining(app, second)
        waitFor("upload") { UploadFilesWorker.getUploadList(app).isEmpty() && succeeded.isNotEmpty() }
        sub.dispose()

        assertEquals(listOf(first.path), remaining.map { it.path })
        assertEquals(listOf(first.path), succeeded)
        assertEquals(listOf("a.txt"), server.records(uid).map { it.fileName })
    }

    @Test
    fun onMobileDataPendingUploadsWaitForTheUsersConsent() {
        // Workers wait behind a gate, so the queue is checked before anything uploads.
        val held = mutableListOf<Runnable>()
        var open = false
        // WorkManager hands its tasks to this executor. Until open flips, each task is parked in
        // held; after that, each one runs on its own thread.
        useWorkManager(Configuration.Builder().setExecutor { r -> if (open) Thread(r).start() else held += r }.build())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        val info = localFile("c.txt", "third".toByteArray())
        UploadFilesWorker.enqueue(app, listOf(info))
        var cleared = false
        // Records whether the queue-clear event is posted during the mobile-data check.
        val sub = RxBus.builder("event_clear_upload_query").onEvent { cleared = true }.subscribe()

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // On Wi-Fi no dialog is added under the tag and the single queued file stays in the list.
        LDMobileUtils.checkIsMobileUploadFile(activity, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("云盘"))
        assertEquals(1, UploadFilesWorker.getUploadFileInfoList(app)!!.size)

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        LDMobileUtils.checkIsMobileUploadFile(activity, activity.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Disposed only after the looper idles, so an event posted during the check is still
        // received.
        sub.dispose()
        val dialog = activity.supportFragmentManager.findFragmentByTag("云盘") as SelectDialog
        assertTrue(cleared)
        // On mobile data the pending list is emptied and the clear event fires before the user has
        // answered the dialog.
        assertTrue(UploadFilesWorker.getUploadFileInfoList(app)!!.isEmpty())

        dialog.requireView().findViewById<View>(R.id.drive_btn_confirm)!!.performClick()
        // The flag flips before the held tasks are released, so anything scheduled from now on
        // also runs at once instead of being parked.
        open = true
        held.forEach { Thread(it).start() }
        // Done once the server has a record and the upload list is empty again.
        waitFor("upload") { server.records(uid).isNotEmpty() && UploadFilesWorker.getUploadList(app).isEmpty() }
        assertEquals(listOf("c.txt"), server.records(uid).map { it.fileName })
    }
}
