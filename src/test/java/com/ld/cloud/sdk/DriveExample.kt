package com.ld.cloud.sdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.ld.cloud.sdk.base.LDConfig
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.activity.CloudDiskActivity
import com.ld.cloud.sdk.drive.fragment.CloudDiskFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.drive.DriveServer

/**
 * The host's part of the cloud drive SDK: initialise it with a config that points at the drive
 * server and open the data-centre screen. The server is the stand-in standin.drive.DriveServer
 * (stubs/drive-server) on 127.0.0.1, holding one signed-in user with three files.
 *
 * Run: mvn -B test -Dtest=DriveExample
 */
@RunWith(RobolectricTestRunner::class)
class DriveExample {

    @Test
    fun openDataCentre() {
        val server = DriveServer().start()
        // 4L shl 30 is a 4 GiB quota; 50L shl 20 makes the app 50 MiB and 2L shl 20 makes the
        // picture 2 MiB.
        server.addUser("10001", 4L shl 30)
        server.addApp("10001", "helper.apk", 1, 50L shl 20, "com.example.helper", "云盘助手", "1.0.3")
        server.addFile("10001", "照片.png", 2, 2L shl 20)
        server.addFile("10001", "说明.txt", 3, 4096)
        // The token lasts 3,600,000 ms, one hour, which is well beyond the test.
        val token = server.login("10001", 3_600_000)

        // host: init the SDK, with the config pointing at the server
        val app = RuntimeEnvironment.getApplication()
        LDSdk.sdkInitialized(app)
        LDApi.setConfig(
            LDConfig.Builder()
                .setLdDriveType(LDDriveType.LD_YUN_APP)
                .setBaseUrl(server.baseUrl())
                .setUserId("10001")
                .setToken(token)
                .setLdCloudSdkCall(object : LdCloudSdkCallBack {
                    // The callbacks only print, so a token or toast event shows in the output
                    // without failing the test.
                    override fun onTokenInvalid() = println("host: sign in again")
                    override fun showToast(msg: String) = println("host toast: $msg")
                    override fun openUrl(activity: Activity, title: String, url: String) = println("host opens $title $url")
                    override fun showMessage(msg: String) = println("host message: $msg")
                })
                .build()
        )

        // host: open the data-centre screen, as the manifest declares it
        val controller = Robolectric.buildActivity(CloudDiskActivity::class.java, Intent(app, CloudDiskActivity::class.java))
        // setup takes the activity through create, start and resume, so its pager fragments exist.
        val screen = controller.setup().get()

        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<index>; index 0 is the
        // all-files tab.
        val all = screen.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:0") as CloudDiskFragment
        val end = System.currentTimeMillis() + 10_000
        // The lists load asynchronously: the main looper is idled until all three entries arrive
        // or 10 s pass, and the assertion below reports a timeout.
        while (all.cloudDiskAdapter.data.size < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("quota: " + screen.findViewById<TextView>(R.id.tv_user_size).text + screen.findViewById<TextView>(R.id.tv_size).text)
        // App entries print their app name, other files their file name.
        all.cloudDiskAdapter.data.forEach { println("file: ${it.appName ?: it.fileName}  ${it.path}") }
        assertEquals(3, all.cloudDiskAdapter.data.size)
        controller.pause().stop().destroy()
        server.stop()
    }
}
