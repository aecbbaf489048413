/*
 * Drives the data-centre and delete screens of the drive SDK against a local DriveServer. setUp
 * seeds it with one user with a 4 GiB quota, a 1 GiB app package and two 256 MiB files. Each test
 * first calls configure, which sets the SDK config with a token whose lifetime the test chooses
 * and counts the host's token-invalid callbacks. It then opens a screen through open, which starts
 * the screen as a host would and keeps its controller for tearDown. waitFor pumps the main looper
 * while requests complete, and tab and row reach a pager page's fragment or a laid-out list row to
 * read results or click.
 */
package com.ld.cloud.sdk.drive

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ld.cloud.sdk.base.LDConfig
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.base.LDSubscriber
import com.ld.cloud.sdk.base.bean.YunPanBean
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.drive.activity.CloudDiskActivity
import com.ld.cloud.sdk.drive.activity.DeleteFileActivity
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment
import com.ld.cloud.sdk.drive.internal.DriveManager
import com.ld.cloud.sdk.drive.view.LoadingDialog
import com.ld.cloud.sdk.drive.view.SelectDialog
import dt.LDDriveModel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.drive.DriveServer
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/**
 * The data-centre and delete screens against the stand-in drive server, on LD_YUN_APP, whose tabs
 * are all / documents / pictures / apps.
 */
@RunWith(RobolectricTestRunner::class)
class DriveScreensTest {

    private val uid = "20002"
    private lateinit var server: DriveServer
    /**
     * Ids the server assigns in setUp. The tests compare each tab's shown ids, and the server's
     * remaining records, against them.
     */
    private var apkId = 0L
    private var pngId = 0L
    private var txtId = 0L
    /**
     * Incremented by the host callback set in configure; expiredTokenReachesTheHostCallback waits
     * for it to reach 5.
     */
    private var tokenInvalidCalls = 0
    /**
     * Every controller that open creates, so tearDown can pause, stop and destroy each screen
     * while the server still answers.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = DriveServer().start()
        server.addUser(uid, 4L shl 30)
        // Sizes add up to 1 GiB + 256 MiB + 256 MiB = 1.5 GiB of the 4 GiB quota, which are the
        // figures dataCentreShowsQuotaAndEachTabsFiles reads back.
        apkId = server.addApp(uid, "helper.apk", 1, 1L shl 30, "com.example.helper", "云盘助手", "1.0.3")
        pngId = server.addFile(uid, "photo.png", 2, 256L shl 20)
        txtId = server.addFile(uid, "notes.txt", 3, 256L shl 20)
        // Only the SDK is initialised here. The config is set per test by configure, so each test
        // can pick the token lifetime.
        LDSdk.sdkInitialized(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    /**
     * tokenTtlMillis goes to the server's login. A value of 0 yields a token every request answers
     * as invalid, which expiredTokenReachesTheHostCallback relies on.
     */
    private fun configure(tokenTtlMillis: Long) {
        LDApi.setConfig(
            LDConfig.Builder()
                .setLdDriveType(LDDriveType.LD_YUN_APP)
                .setBaseUrl(server.baseUrl())
                .setUserId(uid)
                .setToken(server.login(uid, tokenTtlMillis))
                .setLdCloudSdkCall(object : LdCloudSdkCallBack {
                    override fun onTokenInvalid() { tokenInvalidCalls++ }
                    override fun showToast(msg: String) {}
                    override fun openUrl(activity: Activity, title: String, url: String) {}
                    override fun showMessage(msg: String) {}
                })
                .build()
        )
    }

    /** Starts the screen as a host does; an undeclared one throws ActivityNotFoundException. */
    private fun <A : FragmentActivity> open(type: Class<A>): A {
        val app = RuntimeEnvironment.getApplication()
        // With checkActivities on, startActivity throws unless the manifest declares the activity,
        // so open also checks the declaration.
        shadowOf(app).checkActivities(true)
        app.startActivity(Intent(app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        // The controller is built from the intent the app actually started, so the screen receives
        // the same flags and extras a host's start would give it.
        val controller = Robolectric.buildActivity(type, shadowOf(app).nextStartedActivity)
        controllers += controller
        return controller.setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Times out after 10 s by failing the assert, checked before each round of idling.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle after the condition holds lets main-thread work posted by the last answer
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The cast
     * throws if the page has not been created.
     */
    private fun tab(activity: FragmentActivity, index: Int) =
        activity.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$index") as CloudDiskFragment

    private fun shownIds(fragment: CloudDiskFragment) = fragment.cloudDiskAdapter.data.map { it.id }

    /**
     * A view holder exists only for a row that has been bound and laid out; the !! fails the test
     * when the list or row is missing.
     */
    private fun row(fragment: CloudDiskFragment, position: Int): View =
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_cloud_disk)!!
            .findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun dataCentreShowsQuotaAndEachTabsFiles() {
        configure(3_600_000)
        val log = StringBuilder()
        // Collects every message logged to the java.util.logging logger named after OkHttpClient.
        // The buffer is locked because records can come from network threads.
        val okhttpLog = object : Handler() {
            override fun publish(record: LogRecord) { synchronized(log) { log.append(record.message).append('\n') } }
            override fun flush() {}
            override fun close() {}
        }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(okhttpLog)
        val screen = open(CloudDiskActivity::class.java)
        // All four tabs (all, documents, pictures, apps) must have rows and the quota total must
        // be set, so every request the screen makes has answered before the logger is detached.
        waitFor { (0..3).all { tab(screen, it).cloudDiskAdapter.data.isNotEmpty() } && screen.findViewById<TextView>(R.id.tv_size).text.isNotEmpty() }
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(okhttpLog)
        // the requests carry the user's token, which the device log must not show
        assertFalse(log.toString(), synchronized(log) { log.contains(LDApi.getInstance().getToken()) })

        // 1.5 GiB used of 4 GiB is split over two views. 1.5 / 4 gives 37.50%, which the progress
        // bar holds as 3750.
        assertEquals("1.50G/", screen.findViewById<TextView>(R.id.tv_user_size).text.toString())
        assertEquals("4G", screen.findViewById<TextView>(R.id.tv_size).text.toString())
        assertEquals("37.50%", screen.findViewById<TextView>(R.id.tv_ratio).text.toString())
        assertEquals(3750, screen.findViewById<ProgressBar>(R.id.progress).progress)
        // All lists the three ids in server order. Each other tab holds one type: the txt under
        // documents, the png under pictures and the apk under apps.
        assertEquals(listOf(apkId, pngId, txtId), shownIds(tab(screen, 0)))
        assertEquals(listOf(txtId), shownIds(tab(screen, 1)))
        assertEquals(listOf(pngId), shownIds(tab(screen, 2)))
        assertEquals(listOf(apkId), shownIds(tab(screen, 3)))
        // The app's row shows its label rather than the file name helper.apk.
        assertEquals("云盘助手", row(tab(screen, 0), 0).findViewById<TextView>(R.id.name)!!.text.toString())
    }

    /** Taps the delete button, then the confirm dialog's confirm. */
    private fun confirmDelete(all: CloudDiskFragment) {
        // Idling between the taps lets the SelectDialog fragment attach. single() fails unless
        // exactly one such dialog is present.
        all.requireView().findViewById<View>(R.id.btn_confirm)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        all.childFragmentManager.fragments.filterIsInstance<SelectDialog>().single()
            .requireView().findViewById<View>(R.id.drive_btn_confirm)!!.performClick()
    }

    @Test
    fun deleteModeDeletesTheChosenFilesAndReloads() {
        configure(3_600_000)
        val screen = open(DeleteFileActivity::class.java)
        val all = tab(screen, 0)
        waitFor { all.cloudDiskAdapter.data.size == 3 }

        // Rows 0 and 2 are the apk and the txt. After the delete only the png remains: the server
        // holds one record with 256 MiB used, and the list shows one row.
        row(all, 0).performClick()
        row(all, 2).performClick()
        confirmDelete(all)
        waitFor { all.cloudDiskAdapter.data.size == 1 }

        assertEquals(listOf(pngId), server.records(uid).map { it.id })
        assertEquals(256L shl 20, server.used(uid))
        assertEquals(listOf(pngId), shownIds(all))
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedRequestsTakeDownTheLoadingTheyShowed() {
        configure(3_600_000)
        val screen = open(DeleteFileActivity::class.java)
        val all = tab(screen, 0)
        waitFor { all.cloudDiskAdapter.data.size == 3 }
        // Row 1 is the png. It is chosen before being removed behind the screen's back, so the
        // confirm asks to delete a file the server no longer has.
        row(all, 1).performClick()
        DriveManager.getInstance().deleteFile(pngId.toString(), null)   // gone meanwhile, e.g. from another device
        // Waits for the removal, so the delete below meets the missing-file answer.
        waitFor { server.records(uid).none { it.id == pngId } }
        confirmDelete(all)
        // The delete ends with the server's missing-file message. The loading dialog shown for
        // that request must still be the latest dialog and must be hidden.
        waitFor { ShadowToast.getTextOfLatestToast() == "文件不存在" }
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // a request that cannot reach the server hides the loading its subscriber showed
        val gone = DriveServer().start()
        // The config carries only the base URL of a server that is stopped on the next line, so
        // the request below cannot connect.
        LDApi.setConfig(LDConfig.Builder().setBaseUrl(gone.baseUrl()).build())
        gone.stop()
        var loading = 0
        var failure: LDException? = null
        // loading counts showLoading against hideLoading; 0 after done means every show on the
        // failure path was matched by a hide.
        LDDriveModel().yunPan.subscribe(object : LDSubscriber<YunPanBean>() {
            override fun showLoading() { loading++ }
            override fun hideLoading() { loading-- }
            override fun done(t: YunPanBean?, e: LDException?) { failure = e }
        })
        waitFor { failure != null }
        assertEquals(0, loading)
    }

    @Test
    fun missingFileIsMarkedAndReported() {
        // The file is lost before the screen opens, so the first load of the list meets it.
        server.loseFile(pngId)
        configure(3_600_000)
        val screen = open(CloudDiskActivity::class.java)
        val all = tab(screen, 0)
        val png = server.records(uid).single { it.id == pngId }
        // Waits until the png's row carries status 2, the mark the screen applies after the file
        // is reported.
        waitFor { all.cloudDiskAdapter.data.any { it.id == pngId && it.status == 2 } }

        // The report is keyed by md5, and the server's own record turns to status 2. The apk and
        // txt rows keep a null status.
        assertTrue(server.absentReports().contains(png.md5))
        assertEquals(2, png.status)
        assertEquals(listOf(null, 2, null), all.cloudDiskAdapter.data.map { it.status })
        assertEquals("文件异常", row(all, 1).findViewById<TextView>(R.id.btn_control)!!.text.toString())
    }

    @Test
    fun expiredTokenReachesTheHostCallback() {
        // A zero lifetime makes every request of the screen get the token-invalid answer.
        configure(0)
        val screen = open(CloudDiskActivity::class.java)
        // the quota and the four tab lists each get the token-invalid answer
        waitFor { tokenInvalidCalls == 5 }

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        // After the token-invalid answers no tab list is filled and the quota total stays empty.
        assertTrue((0..3).all { tab(screen, it).cloudDiskAdapter.data.isEmpty() })
        assertEquals("", screen.findViewById<TextView>(R.id.tv_size).text.toString())
    }
}
