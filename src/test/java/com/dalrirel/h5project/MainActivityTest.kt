/*
 * Drives MainActivity against a local backend started fresh for each test. Tests write JSON or
 * files into the backend folder, create the activity through Host and let real and looper time
 * pass with Host.run, so the asynchronous update check, downloads and dialogs settle. setUp resets
 * the MW flag, because companion flags are static and outlive a test. It also runs App.lazyInit,
 * because the agreement is never accepted here.
 */
package com.dalrirel.h5project

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var backend: File
    private lateinit var base: String

    @Before
    fun setUp() {
        // Host.serve sets h5.api and h5.web, which App reads on each access, so this must come
        // before any activity is created.
        backend = Host.serve()
        base = System.getProperty("h5.api")
        MainActivity.SHOW_MW_DOWNLOAD_DIALOG = false
        // As SplashActivity does once the user has agreed.
        App.lazyInit()
    }

    private fun main(key: Boolean): MainActivity =
            Host.create(Intent(App.context, MainActivity::class.java).putExtra("key", key)) as MainActivity

    /** Serves an update and waits for MainActivity's check to show (or not show) its dialog. */
    private fun updateDialog(vc: Int, url: String): AppUpdateDialog? {
        // Status 1 passes the envelope check in BaseConverterFactory; vc alone decides whether
        // MainActivity shows the dialog.
        File(backend, "app_update.json").writeText("""{"msg":"m","status":1,"data":{"version":"1.1","vc":$vc,
            "url":"$url","content":"修复","update_time":"","is_force":"1"}}""")
        main(true)
        // 1500 ms gives the Retrofit call time to reach the backend and post the dialog.
        // getLatestDialog is null when none appeared, which sameVersionShowsNoDialog relies on.
        Host.run(1500)
        return ShadowDialog.getLatestDialog() as AppUpdateDialog?
    }

    private fun AppUpdateDialog.download(): Button {
        val button = findViewById<Button>(R.id.tv_download)
        button.performClick()
        // Waits up to 10 s, in 50 ms steps, for the button to become visible again; callers then
        // read its label.
        val deadline = System.currentTimeMillis() + 10000
        while (button.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) Host.run(50)
        return button
    }

    @Test
    fun keyPicksTheLocalPageOrTheWebAddress() {
        assertEquals("file:///android_asset/index.html", shadowOf(main(false).findViewById<X5WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(base + "index.html", shadowOf(main(true).findViewById<X5WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun newerVersionDownloadsAndOpensTheInstaller() {
        File(backend, "update.apk").writeText("apk")
        val dialog = updateDialog(2, base + "update.apk")!!
        assertEquals("1.1", dialog.findViewById<TextView>(R.id.tv_version).text)
        assertEquals("修复", dialog.findViewById<TextView>(R.id.tv_content).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_not_update).visibility)
        // The dialog is expected to be 80% of the screen width, truncated: a 1080-pixel screen
        // would give 864.
        assertEquals((ScreenUtils.getScreenWidth(App.context) * 0.8f).toInt(), dialog.window!!.attributes.width)
        assertEquals("点击安装", dialog.download().text)
        val install = Host.nextIntent()!!
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer is expected to get a FileProvider content URI under the apk path, with a
        // file name that includes version 1.1, percent-encoded.
        assertEquals("content://com.dalrirel.h5project.fileprovider/apk/2333%E4%B9%90%E5%9B%AD1.1.apk", install.data.toString())
    }

    @Test
    fun sameVersionShowsNoDialog() {
        // vc 1 is not greater than the installed code, so no dialog should appear.
        assertNull(updateDialog(1, base + "update.apk"))
    }

    @Test
    fun emptyOrMissingDownloadLeavesTheButtonUsable() {
        val empty = updateDialog(2, "")!!
        val button = empty.download()
        assertEquals("下载链接不能为空~", ShadowToast.getTextOfLatestToast())
        assertEquals("立即更新", button.text)

        // A URL the backend answers with 404 is expected to leave the button showing its resume
        // label.
        assertEquals("继续下载", updateDialog(2, base + "missing.apk")!!.download().text)
    }

    @Test
    fun pauseStopsARunningDownload() {
        // 20 shl 20 bytes (20 MiB) keeps the download running long enough to pause it.
        File(backend, "big.apk").writeBytes(ByteArray(20 shl 20))
        val task = FileDownloader.getImpl().create(base + "big.apk")
                .setPath(File(FileUtils.getUpdateApkPath(), "big.apk").path)
                .setListener(FileDownloadSampleListener())
        task.start()
        // Waits, with no deadline, until the task has started, connected or is in progress. Pause
        // is then expected to report one task paused.
        while (task.status !in listOf(FileDownloadStatus.started, FileDownloadStatus.connected, FileDownloadStatus.progress)) Host.run(50)
        assertEquals(1, FileDownloadHelper.pause(task.id))
        Host.run(500)
        assertEquals(FileDownloadStatus.paused, task.status)
    }

    @Test
    fun mwDialogOpensTheDownloadAddress() {
        MainActivity.SHOW_MW_DOWNLOAD_DIALOG = true
        MainActivity.MW_DOWNLOAD_URL = "http://127.0.0.1/mw"
        main(true)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        // The address is never fetched; only the started intent's data string is checked.
        assertEquals("http://127.0.0.1/mw", Host.nextIntent()!!.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun testActivityOpensBothModes() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.btn_local).performClick()
        // The default passed is the opposite of the expected value, so each assertion also fails
        // when the extra is missing.
        assertFalse(Host.nextIntent()!!.getBooleanExtra("key", true))
        activity.findViewById<View>(R.id.btn_web).performClick()
        assertTrue(Host.nextIntent()!!.getBooleanExtra("key", false))
    }
}
