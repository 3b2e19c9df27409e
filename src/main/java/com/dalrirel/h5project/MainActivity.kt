/*
 * Loads an H5 page into the layout's web view, then in initData checks the server for a newer
 * version and may show the MW download dialog. The companion flags are process-wide and writable
 * from other code. initData reads SHOW_MW_DOWNLOAD_DIALOG once, so the flag must be set before
 * that call. The update check runs asynchronously through Retrofit, and its callback posts any
 * dialog to the UI thread.
 */
package com.dalrirel.h5project

import android.util.Log
import android.view.View

import androidx.core.content.pm.PackageInfoCompat

import com.dalrirel.h5project.gson.BaseConverterFactory

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The H5 screen: the "key" extra false shows the page shipped in assets, true (or none) the web
 * address. Checks for an update and offers the MW download when the remote config asks for it.
 */
class MainActivity : BaseActivity() {
    companion object {
        private const val TAG = "MainActivity"
        private const val LOCAL_URL = "file:///android_asset/index.html"

        @JvmField
        var SHOW_HOME_AD = false

        @JvmField
        var SHOW_DETAIL_AD = false

        @JvmField
        var SHOW_MW_DOWNLOAD_DIALOG = false

        /**
         * Address that the MW dialog's OK button opens. It stays empty until other code assigns
         * it.
         */
        @JvmField
        var MW_DOWNLOAD_URL = ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        // getBooleanExtra defaults to true, so an intent without the extra loads App.H5_URL. That
        // getter reads its system property on each access.
        val url = if (intent.getBooleanExtra("key", true)) App.H5_URL else LOCAL_URL
        findViewById<X5WebView>(R.id.webView).loadUrl(url)
    }

    override fun initData() {
        checkUpdate()
        if (SHOW_MW_DOWNLOAD_DIALOG) {
            showMwDownloadDialog()
        }
    }

    /**
     * Builds a new Retrofit client on every call, with the envelope-checking converter, so a
     * status other than 1 reaches onFailure and never onResponse.
     */
    private fun checkUpdate() {
        Retrofit.Builder()
                .addConverterFactory(BaseConverterFactory.create())
                .baseUrl(App.API_BASE)
                .build()
                .create(Api::class.java).checkUpdate()
                .enqueue(object : Callback<DataResp<AppLatestInfo>> {
                    override fun onResponse(call: Call<DataResp<AppLatestInfo>>, response: Response<DataResp<AppLatestInfo>>) {
                        // A null body (as Retrofit gives for a non-2xx response) or null data ends
                        // quietly, with no dialog.
                        val info = response.body()?.data ?: return
                        val versionCode = PackageInfoCompat.getLongVersionCode(packageManager.getPackageInfo(packageName, 0))
                        // Shows the dialog only when the served code is strictly newer: with
                        // installed code 1, served vc 2 shows it and vc 1 does not.
                        if (info.vc > versionCode) {
                            runOnUiThread { AppUpdateDialog.Builder(this@MainActivity).setAppInfo(info).show() }
                        }
                    }

                    override fun onFailure(call: Call<DataResp<AppLatestInfo>>, t: Throwable) {
                        // Failures, including the converter's CodeErrorException, are only logged.
                        // A null message is concatenated as "nullonFailure".
                        Log.i(TAG, t.message + "onFailure")
                    }
                })
    }

    private fun showMwDownloadDialog() {
        CustomDialog.Builder(this)
                .setLayoutId(R.layout.dialog_mw_download)
                .onInflate { dialogInterface, view ->
                    view.findViewById<View>(R.id.tv_ok).setOnClickListener {
                        // Reads MW_DOWNLOAD_URL at click time, not when the dialog was built.
                        AppUtils.toWeb(this, MW_DOWNLOAD_URL)
                        dialogInterface.dismiss()
                    }
                    view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                        dialogInterface.dismiss()
                    }
                }
                .show()
    }
}
