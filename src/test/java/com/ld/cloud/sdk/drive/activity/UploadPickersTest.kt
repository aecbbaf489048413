/*
 * Exercises the three upload pickers of YunUploadActivity on LD_CLOUD, and the ApkServer scan.
 * setUp creates a DriveServer user with a 1 MiB quota and registers MediaStoreProvider under the
 * media store authority. openTab builds the activity, moves the pager to one tab and returns that
 * tab's fragment. Each test seeds files, installed packages or media rows, clicks rows through
 * clickRow and presses upload. It then reads, through queued, the list the screen hands to the
 * next activity. Exceptions thrown on background threads are stored in crash and rethrown by
 * tearDown.
 */
package com.ld.cloud.sdk.drive.activity

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.apk.ApkServer
import app.apk.ServerKit
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.configureDrive
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.section.UploadAppSecondNode
import com.ld.cloud.sdk.base.util.FileSizeUtils
import com.ld.cloud.sdk.base.util.FileSizeFormatter
import com.ld.cloud.sdk.base.util.PathUtils
import com.ld.cloud.sdk.drive.R
import com.ld.cloud.sdk.drive.fragment.UploadAppFragment
import com.ld.cloud.sdk.drive.fragment.UploadFileFragment
import com.ld.cloud.sdk.drive.fragment.UploadPictureFragment
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import standin.drive.DriveServer
import java.io.File
import java.io.RandomAccessFile
import java.util.zip.ZipFile

/**
 * The upload pickers (apps, files, pictures) on LD_CLOUD, whose tabs are apps / installation
 * packages / documents / pictures, against the stand-in drive server (1 MB quota). A choice ends
 * as the list handed to the upload queue screen.
 */
@RunWith(RobolectricTestRunner::class)
class UploadPickersTest {

    private val uid = "30003"
    private lateinit var server: DriveServer
    /**
     * Kept so tearDown can destroy the screen openTab built; it stays null when a test opened
     * none.
     */
    private var controller: ActivityController<YunUploadActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by the default uncaught-exception handler installed in setUp and rethrown by tearDown.
     */
    private var crash: Throwable? = null

    @Before
    fun setUp() {
        server = DriveServer().start()
        // 1 MiB quota: the 2 MiB file in the file test exceeds it, while the 5000-byte file and
        // the 2700 bytes of the game app fit.
        server.addUser(uid, 1L shl 20)
        // A crash in the pickers' background work fails the test instead of ending the test VM.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        // rows lives in a companion object and outlives each test. Clearing it first keeps one
        // test's cursors out of the next.
        MediaStoreProvider.rows.clear()
        // Registers the provider under MediaStore.AUTHORITY so the pickers' media queries reach
        // the rows each test seeds.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        configureDrive(server, uid, LDDriveType.LD_CLOUD)
    }

    @After
    fun tearDown() {
        // Safe calls, so a test that failed before openTab does not add a NullPointerException
        // here.
        controller?.pause()?.stop()?.destroy()
        server.stop()
        // Rethrown only after the screen and server are shut down, with the background exception
        // as the cause.
        crash?.let { throw AssertionError("background crash", it) }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // Fails after 10 s, naming what was awaited. No idle follows once the condition holds.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun <F> openTab(index: Int): Pair<YunUploadActivity, F> {
        val c = Robolectric.buildActivity(YunUploadActivity::class.java).setup()
        controller = c
        val screen = c.get()
        // Setting currentItem and then idling makes the pager create and attach the tab's
        // fragment. The unchecked cast to F means a wrong type only throws a ClassCastException
        // where the caller uses the fragment.
        screen.findViewById<ViewPager>(R.id.viewpager).currentItem = index
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val fragment = screen.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.viewpager}:$index") as F
        return screen to fragment
    }

    @Suppress("DEPRECATION")
    private fun queued(screen: Activity): ArrayList<UploadFileInfo>? =
        shadowOf(screen).nextStartedActivity?.getParcelableArrayListExtra("key_transmission")

    /**
     * Creates the folders first. The content is bytes 0, 1, 2 and so on, wrapping every 256, so
     * the file has exactly the given length.
     */
    private fun file(dir: File, name: String, bytes: Int): File =
        File(dir, name).also { dir.mkdirs(); it.writeBytes(ByteArray(bytes) { i -> i.toByte() }) }

    private fun installApp(pkg: String, label: String, base: File, splits: List<File>) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            versionName = "2.0"
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                sourceDir = base.path
                // splitSourceDirs stays null rather than an empty array when there are no splits,
                // as for a package without splits.
                splitSourceDirs = if (splits.isEmpty()) null else splits.map { it.path }.toTypedArray()
            }
        })
    }

    @Test
    fun appPickerListsInstalledAppsAndQueuesTheChoiceAsOneXapk() {
        val dir = File(app.cacheDir, "apks")
        installApp("com.example.plain", "Plain", file(dir, "plain.apk", 1000), emptyList())
        val splitDir = File(dir, "game")
        installApp("com.example.game", "Game", file(splitDir, "base.apk", 2000),
            listOf(file(splitDir, "split_config.arm64_v8a.apk", 300)))
        // The obb sits in a folder named after the package, beside the folder PathUtils gives for
        // the app's external files. The manifest checked below places it under Android/obb.
        val obbDir = File(File(PathUtils.getExternalFilePath(app)).parentFile, "com.example.game")
        file(obbDir, "main.2.com.example.game.obb", 400)

        val (screen, picker) = openTab<UploadAppFragment>(0)
        val rows = { picker.adapter.data.mapNotNull { (it as? UploadAppSecondNode)?.uploadApkInfo } }
        // The installed apps load in the background, so the test waits until the game row is
        // present.
        waitFor("the installed apps") { rows().any { it.packageName == "com.example.game" } }
        assertTrue(rows().any { it.packageName == "com.example.plain" && it.name == "Plain" })

        // Upload is pressed only once the drive space is known, so the choice is checked against a
        // real quota.
        waitFor("the drive space") { picker.viewModel.yunPanLiveData.value != null }
        // The game row covers a 2000-byte base, one 300-byte split and a 400-byte obb, 2700 bytes
        // in total.
        clickRow(screen.findViewById(R.id.rv_upload_app), rows().indexOfFirst { it.packageName == "com.example.game" })
        picker.requireView().findViewById<TextView>(R.id.btn_upload)!!.performClick()
        var sent: ArrayList<UploadFileInfo>? = null
        waitFor("the queue screen") { queued(screen)?.also { sent = it } != null }

        // The choice is queued as one entry: an xapk named <package>_<versionName>.xapk holding
        // manifest.json, each apk and the obb, with a non-empty icon file.
        val xapk = sent!!.single()
        assertEquals("com.example.game", xapk.packageName)
        assertTrue(xapk.path, xapk.path.endsWith("com.example.game_2.0.xapk"))
        assertTrue(File(xapk.iconPath).length() > 0)
        ZipFile(xapk.path).use { zip ->
            assertEquals(setOf("manifest.json", "base.apk", "split_config.arm64_v8a.apk", "main.2.com.example.game.obb"),
                zip.entries().toList().map { it.name }.toSet())
            assertEquals(400L, zip.getEntry("main.2.com.example.game.obb").size)
            val manifest = JsonParser.parseString(zip.getInputStream(zip.getEntry("manifest.json")).reader().readText()).asJsonObject
            assertEquals("com.example.game", manifest["package_name"].asString)
            // Split ids are the apk file names without .apk, with base first.
            assertEquals(listOf("base", "split_config.arm64_v8a"), manifest["split_apks"].asJsonArray.map { it.asJsonObject["id"].asString })
            assertEquals("Android/obb/com.example.game/main.2.com.example.game.obb",
                manifest["expansions"].asJsonArray[0].asJsonObject["install_path"].asString)
        }
    }

    @Test
    fun filePickerListsAFolderRefusesWhatExceedsTheQuotaAndQueuesTheChoice() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val root = Environment.getExternalStorageDirectory()
        val notes = file(File(root, "Docs"), "notes.txt", 5000)
        // setLength gives a 2 MiB file, twice the quota, without writing its content.
        RandomAccessFile(File(root, "Docs/big.iso"), "rw").use { it.setLength(2L shl 20) }

        val (screen, picker) = openTab<UploadFileFragment>(2)
        // The picker starts at the storage root, and clicking a folder row lists that folder in
        // the same view.
        waitFor("the storage root") { picker.adapter.data.any { it.fileName == "Docs" } }
        val list = screen.findViewById<RecyclerView>(R.id.rv_upload_file)
        clickRow(list, picker.adapter.data.indexOfFirst { it.fileName == "Docs" })
        // Rows are ordered by name, so big.iso is row 0 and notes.txt is row 1.
        assertEquals(listOf("big.iso", "notes.txt"), picker.adapter.data.map { it.fileName })
        waitFor("the drive space") { picker.viewModel.availableSize > 0 }

        // Choosing only big.iso (2 MiB against 1 MiB) is refused with a toast, and no queue screen
        // starts.
        clickRow(list, 0)
        picker.requireView().findViewById<TextView>(R.id.btn_upload)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("云盘空间不足", ShadowToast.getTextOfLatestToast())
        assertNull(queued(screen))

        // Clicking row 0 again drops big.iso and row 1 picks notes.txt, so only the 5000-byte file
        // is queued.
        clickRow(list, 0)
        clickRow(list, 1)
        picker.requireView().findViewById<TextView>(R.id.btn_upload)!!.performClick()
        var sent: ArrayList<UploadFileInfo>? = null
        waitFor("the queue screen") { queued(screen)?.also { sent = it } != null }
        assertEquals(listOf(notes.absolutePath), sent!!.map { it.path })
        assertEquals(5000L, sent!![0].size)
    }

    @Test
    fun picturePickerListsTheGalleryAndQueuesTheChosenPicture() {
        val photo = file(File(app.cacheDir, "DCIM"), "cat.png", 3000)
        // The query for external images returns this single row. Its DATA path points at a real
        // file, so the picker can hash it.
        MediaStoreProvider.rows[MediaStore.Images.Media.EXTERNAL_CONTENT_URI] = MatrixCursor(arrayOf(
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DISPLAY_NAME
        )).apply { addRow(arrayOf<Any>(1L, photo.path, 3000, "cat.png")) }

        val (screen, picker) = openTab<UploadPictureFragment>(3)
        waitFor("the gallery") { picker.adapter.data.isNotEmpty() }
        clickRow(screen.findViewById(R.id.rv_upload_picture), 0)
        var sent: ArrayList<UploadFileInfo>? = null
        waitFor("the drive space") { picker.viewModel.yunPanLiveData.value != null }
        picker.requireView().findViewById<TextView>(R.id.btn_upload)!!.performClick()
        waitFor("the queue screen") { queued(screen)?.also { sent = it } != null }
        val picture = sent!!.single()
        assertEquals(photo.path, picture.path)
        // The queued entry carries the md5 of the file's content and the size text formatted from
        // its 3000 bytes.
        assertEquals(FileSizeUtils.computeFileMd5(photo.path), picture.md5)
        assertEquals(FileSizeFormatter.formatSize(3000), picture.ssize)
    }

    @Test
    fun apkServerScansInstallationPackagesAndAsksForStorage() {
        val apkServer = ServerKit.getService(ApkServer::class.java)
        // Without the storage permission isGranted is false, and requestPermission answers false
        // before returning when given only the application context.
        assertFalse(apkServer.isGranted(app))
        var answer: Boolean? = null
        apkServer.requestPermission(app) { answer = it }
        assertEquals(false, answer)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(apkServer.isGranted(app))

        val apk = file(File(app.cacheDir, "Download"), "tool.apk", 1200)
        // The package manager returns this info for the archive path, and the scan takes name,
        // version and label from it.
        shadowOf(app.packageManager).setPackageArchiveInfo(apk.path, PackageInfo().apply {
            packageName = "com.example.tool"
            versionName = "3.1"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.tool"; nonLocalizedLabel = "Tool" }
        })
        // The scan finds apk files through the external files table; this row gives the path of
        // tool.apk.
        MediaStoreProvider.rows[MediaStore.Files.getContentUri("external")] =
            MatrixCursor(arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns._ID)).apply { addRow(arrayOf<Any>(apk.path, 7L)) }
        val found = apkServer.obtainApkScanList(app).single()
        assertEquals("com.example.tool", found.packageName)
        assertEquals("Tool", found.name)
        assertEquals("3.1", found.version)
        assertEquals(1200L, found.size)
        assertEquals(FileSizeUtils.computeFileMd5(apk.path), found.md5)
    }
}

/** Clicks the row at position of a picker's list (laid out first, as on screen). */
internal fun clickRow(list: RecyclerView, position: Int) {
    // Measuring with 0 specs and laying out at 1080×1920 creates the row views. Without layout
    // findViewHolderForAdapterPosition returns null and the !! fails.
    list.measure(0, 0)
    list.layout(0, 0, 1080, 1920)
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    // Idles so the work the click posts, such as opening a folder, has run before the caller reads
    // the list.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The device's media store as far as the pickers read it: fixed rows for each queried address. */
class MediaStoreProvider : ContentProvider() {
    companion object {
        /**
         * Shared because Robolectric creates the provider instance itself. Keys are the exact Uris
         * the pickers query.
         */
        val rows = mutableMapOf<Uri, Cursor>()
    }

    override fun onCreate() = true
    /**
     * Ignores projection, selection and sort order. A seeded Uri gets the same cursor on every
     * query; any other Uri gets null.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = rows[uri]
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
