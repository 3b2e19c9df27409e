/*
 * Runs the launch screen: on a fresh task it either shows a one-time consent dialog or schedules
 * the hand-off right away, and at the same time fetches a remote config whose flags pick the next
 * screen. The config callback writes mShowAd and several static fields on MainActivity. toMainAct
 * reads mShowAd only when its delayed runnable fires, so the splash ad appears only if the
 * response arrived by then. Accepting the dialog initialises the app, starts the hand-off and then
 * clears the preference, so later launches skip the dialog.
 */
package com.dalrirel.h5project

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.dalrirel.h5project.gson.BaseConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class SplashActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "SplashActivity"
        private const val AD_TYPE_CLOSE = 0
        private const val AD_TYPE_RANDOM = 1
        private const val AD_TYPE_TT = 2
        private const val AD_TYPE_TX = 3
        private const val AD_TYPE_KJ = 4
    }

    /**
     * Set only by the config callback. It stays false when the request fails, returns no body, or
     * has not finished when the hand-off runs.
     */
    private var mShowAd = false

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtils.setStatusBarLightMode(this, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A launch into an existing task, where this is not the root, closes at once, so neither
        // the dialog nor the config request runs for it.
        if (!isTaskRoot) {
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        if (PreferencesHelper.isShowUserAgreement()) {
            showUserAgreeDialog()
        } else {
            toMain()
        }
        // Called in both branches, so the request runs while the dialog is open or while the delay
        // counts down.
        getAdType()
    }

    fun toMain() {
        toMainAct()
    }

    private fun toMainAct() {
        // From the dialog's OK button the flag is still true here, because it is cleared only
        // after toMain returns, so that path waits 2000 ms. A launch without the dialog waits 1500
        // ms.
        val delay = if (PreferencesHelper.isShowUserAgreement()) 2000L else 1500L
        Handler().postDelayed({
            // Read when the runnable fires, not when it is posted, so a response arriving after
            // the 1500 or 2000 ms delay has no effect on this launch.
            if (mShowAd) {
                TTAdActivity.start(this)
            } else {
                startActivity(Intent(this, MainActivity::class.java))
                overridePendingTransition(R.anim.activity_main_in, android.R.anim.fade_out)
            }
            finish()
        }, delay)
    }

    private fun getAdType() {
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(s: String) {
                Log.i("Retrofit", s)
            }
        })
        // BODY level logs the headers and full bodies of each request and response through Log.i
        // under the tag Retrofit.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()
        val retrofit = Retrofit.Builder()
                .client(client)
                .addConverterFactory(BaseConverterFactory.create())
                .baseUrl(App.API_BASE)
                .build()
        // Retrofit on Android delivers enqueue callbacks on the main thread, the same thread the
        // delayed runnable runs on.
        retrofit.create(Api::class.java).getInitConfig()
                .enqueue(object : Callback<DataResp<InitConfigEntity>> {
                    override fun onResponse(call: Call<DataResp<InitConfigEntity>>, response: Response<DataResp<InitConfigEntity>>) {
                        val resp = response.body()
                        if (resp != null) {
                            mShowAd = resp.data.isShowSplashAd()
                            MainActivity.SHOW_HOME_AD = resp.data.isShowHomeAd()
                            MainActivity.SHOW_DETAIL_AD = resp.data.isShowDetailAd()
                            MainActivity.SHOW_MW_DOWNLOAD_DIALOG = resp.data.isShowDownloadMwDialog()
                            MainActivity.MW_DOWNLOAD_URL = resp.data.zs_url
                        }
                    }

                    // Nothing is written on failure, so mShowAd stays false and the hand-off goes
                    // straight to MainActivity.
                    override fun onFailure(call: Call<DataResp<InitConfigEntity>>, t: Throwable) {
                        Log.i("checkAppUpdate", t.message + "onFailure")
                    }
                })
    }

    // Back and home keys are swallowed while the splash is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The dialog ignores back and outside touches. The only ways out are the exit text, which
     * closes the splash without continuing, and the OK button.
     */
    private fun showUserAgreeDialog() {
        CustomDialog.Builder(this)
                .setLayoutId(R.layout.dialog_userareement)
                .setCancelable(false)
                .setOutCancelable(false)
                .setWidthByScreen(0.82f)
                .onInflate { dialogInterface, view ->
                    view.findViewById<TextView>(R.id.tv_exit).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialogInterface.dismiss()
                            finish()
                        }
                    })
                    // LinkMovementMethod lets the ClickableSpan parts of the text respond to taps.
                    view.findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod()
                    view.findViewById<TextView>(R.id.tv_content).text = SpannableStringUtils.getBuilder("")
                            .append("我们非常重视您的个人信息和隐私保护，2333乐园会遵循隐私政策收集、使用信息，不会采取强制捆绑的方式采集信息。\n在您使用2333乐园服务前，请您仔细阅读理解2333乐园")
                            .append("《用户注册协议》")
                            .setForegroundColor(ContextCompat.getColor(this, R.color.green))
                            .setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    startActivity(Intent(this@SplashActivity, WebViewActivity::class.java)
                                            .putExtra("title", "用户注册协议"))
                                }
                            })
                            .append("和")
                            .append("《隐私政策》")
                            .setForegroundColor(ContextCompat.getColor(this, R.color.green))
                            .setClickSpan(PrivacyPolicySpan(this))
                            .append("各条款。")
                            .create()
                    // Order matters: App.lazyInit runs before the hand-off is scheduled, and the
                    // agreement flag is cleared only after toMain has already read it.
                    view.findViewById<Button>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialogInterface.dismiss()
                            App.lazyInit()
                            toMain()
                            PreferencesHelper.setShowUserAgreement(false)
                        }
                    })
                }
                .show()
    }
}
