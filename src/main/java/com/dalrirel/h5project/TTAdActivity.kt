/*
 * Shows one splash ad from the ad SDK, then forwards to MainActivity and finishes. loadAd requests
 * the ad with a 4000 ms timeout, and an error or timeout forwards at once. A loaded ad goes into
 * the container and starts a local countdown, and the countdown's finish or a tap on the skip
 * label forwards. onStop sets mForceGoMain, so the next onResume forwards instead of returning to
 * the ad.
 */
package com.dalrirel.h5project

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.ruffian.library.widget.RTextView

class TTAdActivity : BaseActivity() {
    override val darkStatusBar = false
    /**
     * Set in onStop and never cleared. Once true, any return to the foreground goes straight to
     * MainActivity.
     */
    private var mForceGoMain = false
    private val mAdCountDownTimer by lazy {
        // The first tick comes at start with about 5500 ms left, so integer division shows 5.
        // Later ticks show 4, 3, 2 and 1. With only about 500 ms left no further tick fires before
        // onFinish.
        object : CountDownTimer(AD_COUNT_DOWN_TIME + 500, 1000L) {
            override fun onFinish() {
                toMainActivity()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<RTextView>(R.id.tv_countdown).text = "跳过 " + millisUntilFinished.div(1000)
            }
        }
    }
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.activity_ad_tt
    }

    override fun initView() {
        findViewById<RTextView>(R.id.tv_countdown).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toMainActivity()
            }
        })
    }

    override fun initData() {
        loadAd()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops onFinish from forwarding while the activity is in the background.
        mAdCountDownTimer.cancel()
        mForceGoMain = true
    }

    override fun onResume() {
        // Checked before super.onResume, so coming back after any stop, such as switching apps and
        // returning, goes straight on.
        if (mForceGoMain) {
            toMainActivity()
        }
        super.onResume()
    }

    // Back and home keys are swallowed while the ad is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun loadAd() {
        val ttAdNative = TTAdManagerHolder.get().createAdNative(this)
        ttAdNative.loadSplashAd(AdSlot.Builder()
                .setCodeId(AD_CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 80f))
                .build(), object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, message: String?) {
                toMainActivity()
            }

            override fun onTimeout() {
                toMainActivity()
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                if (ad == null) {
                    return
                }
                ad.setNotAllowSdkCountdown()
                // If the activity is already finishing, for example after the error path, the view
                // is not attached and the timer is not started.
                if (isFinishing) {
                    return
                }
                findViewById<FrameLayout>(R.id.fl_ad).removeAllViews()
                findViewById<FrameLayout>(R.id.fl_ad).addView(ad.splashView)
                findViewById<RTextView>(R.id.tv_countdown).visibility = View.VISIBLE
                // The local timer, not the SDK, drives both the visible countdown and the
                // automatic move to MainActivity.
                mAdCountDownTimer.start()

                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdTimeOver() {
                    }

                    override fun onAdSkip() {
                    }

                    override fun onAdShow(view: View?, type: Int) {
                    }

                    override fun onAdClicked(view: View?, type: Int) {
                    }

                })
            }
        }, 4000)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every exit path comes through here, so the transition and finish are the same whether the ad
     * failed, timed out, counted down or was skipped.
     */
    fun toMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        overridePendingTransition(R.anim.activity_main_in, android.R.anim.fade_out)
        finish()
    }

    companion object {
        private const val TAG = "TTAdActivity"
        private const val AD_COUNT_DOWN_TIME: Long = 5000
        private const val AD_CODE_ID = "YOUR_AD_CODE_ID"

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, TTAdActivity::class.java))
            activity.overridePendingTransition(R.anim.alpha_keep, R.anim.alpha_keep)
        }
    }
}
