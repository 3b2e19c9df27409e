/*
 * Shows an update prompt for a newer app version, downloads the APK with FileDownloader to a fixed
 * path and then starts the system installer. The Builder holds the AppLatestInfo, which the dialog
 * reads lazily. initView fills in the texts, deletes any earlier file at that path and wires up
 * the buttons. The download button's label acts as the state: its start and resume labels call
 * startDownload, and the label that completed sets makes the same button install. The listener
 * callbacks swap the button for the progress views and back, and the URL and path together also
 * identify the task that the skip text pauses.
 */
package com.dalrirel.h5project

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils

import java.io.File
import java.text.NumberFormat

class AppUpdateDialog(activity: Activity, private val builder: AppUpdateDialog.Builder) : BaseDialog(activity) {

    override val mDefaultWidth = 0.8f
    /**
     * This is first read in initView, so Builder.setAppInfo must be called before show, or reading
     * the lateinit property throws.
     */
    private val mAppLatestInfo by lazy { builder.appLatestInfo }
    /**
     * The name joins a fixed prefix with the version, so each version gets its own file and the
     * same version always maps to the same path, which download and the pause call both rely on.
     */
    private val mPath by lazy {
        FileUtils.getUpdateApkPath() + File.separator + "2333乐园" +
                mAppLatestInfo.version + ".apk"
    }

    /**
     * On Android N and later the file is shared through a FileProvider content URI with read
     * permission granted, because plain file URIs may not be passed to other apps there. Older
     * versions pass the file URI directly. Any failure shows a toast posted to the main thread
     * instead of crashing.
     */
    fun installApk(context: Context, apkFile: File) {
        if (apkFile.exists()) {
            try {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = Intent.ACTION_VIEW
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        context.packageName + ".fileprovider",
                        apkFile
                    )
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                } else {
                    intent.setDataAndType(
                        Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive"
                    )
                }
                context.startActivity(intent)
            } catch (ex: Exception) {
                Handler(Looper.getMainLooper()).post { Toast.makeText(context, "安装失败~", Toast.LENGTH_LONG).show() }
            }

        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, "安装包文件不存在~", Toast.LENGTH_LONG).show() }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_update_progress
    }

    /**
     * This blocks back-press and outside-touch dismissal, so the skip text is the only way to
     * close the dialog.
     */
    override fun onStart() {
        super.onStart()
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_version).text = mAppLatestInfo.version
        findViewById<TextView>(R.id.tv_content).text = mAppLatestInfo.content
        // Forced updates hide the skip text, which, together with the non-cancellable setup in
        // onStart, leaves no way to close the dialog.
        findViewById<TextView>(R.id.tv_not_update).visibility = if (mAppLatestInfo.isForce) View.GONE else View.VISIBLE


        // 初始化之前删除之前的文件
        val file = File(mPath)
        // This makes every new download write a fresh file instead of meeting an APK left over
        // from an earlier run.
        if (file.exists()) {
            file.delete()
        }

        findViewById<Button>(R.id.tv_download).setOnClickListener {
            // The button's current label decides the action, and any other label does nothing.
            when (findViewById<Button>(R.id.tv_download).text.toString()) {
                "立即更新", "继续下载" -> {
                    // 隐藏更新按钮
                    it.visibility = View.INVISIBLE
                    // 显示进度条
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
                    // 开始下载
                    startDownload()
                }
                "点击安装" -> {
                    // This is reached only after completed has set the install label.
                    installApk(context, File(mPath))
                }
            }
        }

        // The dialog is dismissed and the task is paused by the id that FileDownloader derives
        // from the same URL and path used in download.
        findViewById<TextView>(R.id.tv_not_update).setOnClickListener {
            dismiss()
            FileDownloader.getImpl().pause(
                FileDownloadUtils.generateId(
                    mAppLatestInfo.url,
                    mPath
                )
            )
        }
    }

    private fun startDownload() {
        // An empty URL undoes the click handler's change to the layout: the button comes back and
        // the progress views are hidden again.
        if (mAppLatestInfo.url.isEmpty()) {
            Toast.makeText(context, "下载链接不能为空~", Toast.LENGTH_LONG).show()
            findViewById<Button>(R.id.tv_download).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_progress).visibility = View.INVISIBLE
            return
        }
        download()
    }

    /**
     * This scales the ratio to a percentage and formats it with no fraction digits in the default
     * locale. For example, 512 of 2048 gives "25%" and 1 of 3 gives "33%". Callers pass only a
     * positive total, because a zero total would divide to infinity or NaN.
     */
    fun getPercentStr(num: Long,  total :Long): String {
        val numberFormat = NumberFormat.getInstance()

        // 设置不保留小数
        numberFormat.maximumFractionDigits = 0

        val result = numberFormat. format(num.toDouble() / total.toDouble() * 100)
        return "$result%"
    }

    private fun download() {
        // Each call creates and starts a new task for the same URL and path, which is how the
        // resume label shown after an error restarts the transfer.
        FileDownloader.getImpl().create(mAppLatestInfo.url)
            .setPath(mPath)
            .setListener(object : FileDownloadListener() {
                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

                    var progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    // The bar uses the int byte counts and updates only when both are positive.
                    // For example, 300 of 1200 bytes sets progress 25 out of a max of 100.
                    if (soFarBytes > 0 && totalBytes > 0) {
                        progressBar.max = 100
                        progressBar.progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                    }

                    // The text uses the task's long byte counts and stays unchanged while the
                    // total is unknown.
                    if (task == null || task.largeFileTotalBytes <= 0L) {
                        return
                    }
                    findViewById<TextView>(R.id.tv_progress).text = getPercentStr(task.largeFileSoFarBytes, task.largeFileTotalBytes)
                }

                // This repeats the same bar and text updates as pending on each progress report.
                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    Log.i(TAG, "progress")
                    var progressBar = findViewById<ProgressBar>(R.id.progressBar)
                    if (soFarBytes > 0 && totalBytes > 0) {
                        progressBar.max = 100
                        progressBar.progress = (soFarBytes.toFloat() / totalBytes * 100).toInt()
                    }
                    if (task == null || task.largeFileTotalBytes <= 0L) {
                        return
                    }
                    findViewById<TextView>(R.id.tv_progress).text =
                        getPercentStr(task.largeFileSoFarBytes, task.largeFileTotalBytes)
                }

                // The button is relabelled to the resume label and shown again, so the next click
                // runs startDownload once more.
                override fun error(task: BaseDownloadTask, e: Throwable?) {
                    Toast.makeText(context, "下载失败，请继续下载~", Toast.LENGTH_LONG).show()
                    findViewById<Button>(R.id.tv_download).text = "继续下载"
                    findViewById<Button>(R.id.tv_download).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_progress).visibility = View.INVISIBLE
                }

                // The bar is filled by setting both max and progress to 1, and the installer
                // starts at once. The install label stays, so the button can launch the installer
                // again.
                override fun completed(task: BaseDownloadTask) {
                    findViewById<Button>(R.id.tv_download).text = "点击安装"
                    findViewById<Button>(R.id.tv_download).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tv_progress).visibility = View.INVISIBLE
                    findViewById<ProgressBar>(R.id.progressBar).max = 1
                    findViewById<ProgressBar>(R.id.progressBar).progress = 1
                    installApk(context, File(mPath))
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                }

                override fun warn(task: BaseDownloadTask?) {

                }

            }).start()
    }

    /**
     * Collects the update info, then creates and shows the dialog for the given activity.
     */
    class Builder(private val activity: Activity) {

        lateinit var appLatestInfo: AppLatestInfo

        fun setAppInfo(appLatestInfo: AppLatestInfo): Builder {
            this.appLatestInfo = appLatestInfo
            return this
        }

        fun show() {
            AppUpdateDialog(activity, this).show()
        }
    }

    companion object {
        private const val TAG = "AppUpdateDialog"
    }
}
