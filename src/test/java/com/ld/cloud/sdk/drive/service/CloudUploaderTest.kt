/*
 * Runs CloudUploader.uploadAll and UploadFactory's storage calls against a local DriveServer and
 * an ObsServer holding drive-bucket. setUp gives each test a fresh drive user with 1 GiB, and
 * passes the storage endpoint and bucket to configureDrive. upload subscribes to uploadAll and
 * pumps the paused main looper until the stream completes or fails. The tests then compare the
 * objects in storage, stored under file/<md5>.<extension>, with the records the drive server
 * saved.
 */
package com.ld.cloud.sdk.drive.service

import android.os.Looper
import app.upload.ObsConfig
import app.upload.ResumableUploadTask
import app.upload2.ObsUploadTask
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.configureDrive
import com.ld.cloud.sdk.base.bean.UploadFileCallBackBean
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.obs.Obs
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.drive.DriveServer
import standin.obs.ObsServer
import java.io.File
import java.util.Optional
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The upload pipeline (md5, instant-upload check, OBS upload, save record) against the stand-in
 * drive server and the stand-in object storage.
 */
@RunWith(RobolectricTestRunner::class)
class CloudUploaderTest {

    companion object {
        // UploadFactory keeps the first config for the process, so one storage serves every test.
        private val obs: ObsServer by lazy { ObsServer().start().also { it.createBucket("drive-bucket") } }
    }

    private val uid = "20002"
    private lateinit var server: DriveServer
    /**
     * Receives the host's toasts through the callback configureDrive installs.
     */
    private val toasts = mutableListOf<String>()

    @Before
    fun setUp() {
        server = DriveServer().start()
        server.addUser(uid, 1L shl 30)
        configureDrive(server, uid, LDDriveType.LD_YUN_APP, Obs("ak", "sk", obs.endpoint(), "drive-bucket"), toasts)
    }

    @After
    fun tearDown() {
        // obs is not stopped here; the same storage serves every test in the process.
        server.stop()
    }

    private fun localFile(name: String, content: String): UploadFileInfo {
        val file = File(RuntimeEnvironment.getApplication().cacheDir, name)
        file.writeText(content)
        return UploadFileInfo().apply {
            path = file.absolutePath
            fileName = name
            // size is the byte length of the UTF-8 file, so the non-ASCII text in some tests
            // counts several bytes per character.
            size = file.length()
            uploadFileType = UploadFileType.FILE
        }
    }

    /** Runs uploadAll to its end on the paused main looper: the emitted infos, or the error. */
    private fun upload(info: UploadFileInfo, progress: MutableList<UploadFileCallBackBean>): Pair<List<UploadFileInfo>, Throwable?> {
        val results = mutableListOf<UploadFileInfo>()
        var error: Throwable? = null
        var done = false
        // Every progress update is collected. Both onError and onComplete end the wait below.
        CloudUploader.getInstance().uploadAll(listOf(info)) { progress += it }
            .subscribe({ results += it }, { error = it; done = true }, { done = true })
        val end = System.currentTimeMillis() + 20_000
        // The 20 s limit covers md5, the existence check, the storage upload and the record save
        // in turn.
        while (!done) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return results to error
    }

    @Test
    fun newFileIsStoredInObjectStorageAndItsRecordSaved() {
        val info = localFile("report.txt", "季度报告 v1")
        val progress = mutableListOf<UploadFileCallBackBean>()

        val (results, error) = upload(info, progress)

        assertEquals(null, error?.message)
        val md5 = results.single().md5
        // The object key is file/ plus the md5 and the local file's extension, and the stored
        // bytes equal the local file's.
        assertArrayEquals(File(info.path).readBytes(), obs.`object`("drive-bucket", "file/$md5.txt"))
        val record = server.records(uid).single()
        assertEquals(md5, record.md5)
        assertEquals("report.txt", record.fileName)
        assertEquals(3, record.fileType)
        assertEquals(info.size, record.size)
        assertEquals(results.single().uploadFileUrl, record.path)
        // Every progress update is tagged with the local path of the file it belongs to.
        assertTrue(progress.isNotEmpty() && progress.all { it.tags == info.path })
    }

    @Test
    fun fileTheServerAlreadyHasIsSavedWithoutASecondUpload() {
        server.addUser("30003", 1L shl 30)
        server.addFile("30003", "notes.txt", 3, 64)
        val stored = server.records("30003").single()
        // Counted before the upload; an equal count afterwards means no object was written.
        val objectsBefore = obs.objectCount()
        // The content must hash to the stored record's md5 for the check to find it, as the md5
        // assertions below require.
        val info = localFile("notes.txt", "30003/notes.txt")

        val (results, error) = upload(info, mutableListOf())

        assertEquals(null, error)
        assertEquals(objectsBefore, obs.objectCount())
        // The record saved for the new user reuses the stored md5 and path, and uploadAll reports
        // that path as the upload URL.
        val record = server.records(uid).single()
        assertEquals(stored.md5, record.md5)
        assertEquals(stored.path, record.path)
        assertEquals(stored.path, results.single().uploadFileUrl)
    }

    @Test
    fun storedFileIsDeletedFromObjectStorageWithoutAnError() {
        // Uploads first so an object exists. Its name is the md5 plus .txt, and deleteFile takes
        // the name without the file/ prefix.
        val name = upload(localFile("old.txt", "旧版本"), mutableListOf()).first.single().md5 + ".txt"
        val answer = LinkedBlockingQueue<Optional<Throwable>>()

        UploadFactory.getInstance().deleteFile(name) { answer.put(Optional.ofNullable(it)) }

        // Optional wraps a null error so the queue can carry it. An empty Optional means success,
        // while a null poll means no answer came within 10 s.
        assertEquals(Optional.empty<Throwable>(), answer.poll(10, TimeUnit.SECONDS))
        assertNull(obs.`object`("drive-bucket", "file/$name"))
    }

    @Test
    fun storageRefusalEndsTheUploadWithAnErrorAndNoRecord() {
        val config = UploadFactory.getInstance().config
        // The config is the one UploadFactory keeps for the process, so finally restores the
        // bucket or every later upload would target the missing bucket.
        config.bucketName = "no-such-bucket"
        try {
            val (results, error) = upload(localFile("lost.txt", "lost"), mutableListOf())

            assertTrue(results.isEmpty())
            // The storage refusal ends the stream with SmileException, and no record is saved.
            assertTrue(error is com.ld.cloud.sdk.base.net.SmileException)
            assertTrue(server.records(uid).isEmpty())
        } finally {
            config.bucketName = "drive-bucket"
        }
    }

    @Test
    fun storageErrorsReachTheTransferCallbacks() {
        val file = File(localFile("game.log", "日志").path)
        val noBucket = ObsConfig().apply { accessKey = "ak"; secretKey = "sk"; endpoint = obs.endpoint(); bucketName = "no-such-bucket" }
        val errors = LinkedBlockingQueue<Any>()

        // Each callback puts the error, or the url when there is none, so an answer without an
        // error fails the is-check below.
        UploadFactory.getInstance().downloadObject("file/none.txt", File(file.parent, "none.txt").path) { url, e -> errors.put(e ?: url) }
        ResumableUploadTask(noBucket, "file/game.log", file.path) { url, e -> errors.put(e ?: url) }.run()
        // The same task is run twice: once for an existing local file, once for a file name that
        // does not exist.
        ObsUploadTask(noBucket, file.name, file.parent) { url, e -> errors.put(e ?: url) }.run()
        ObsUploadTask(noBucket, "gone.log", file.parent) { url, e -> errors.put(e ?: url) }.run()

        // Expects four answers, each arriving within 10 s and each a SmileException.
        repeat(4) { assertTrue(errors.poll(10, TimeUnit.SECONDS) is com.ld.lib_common.net.SmileException) }
    }
}
