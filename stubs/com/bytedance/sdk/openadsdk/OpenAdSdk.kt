// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: only the
// members the app calls. No ad network is reached; the splash ad it delivers is a blank view.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class TTAdConfig {
    class Builder {
        fun appId(appId: String): Builder {
            return this
        }

        fun build(): TTAdConfig {
            return TTAdConfig()
        }
    }
}

object TTAdSdk {
    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
    }

    @JvmStatic
    fun getAdManager(): TTAdManager {
        return TTAdManager()
    }
}

class TTAdManager {
    fun createAdNative(context: Context): TTAdNative {
        return object : TTAdNative {
            override fun loadSplashAd(adSlot: AdSlot, listener: TTAdNative.SplashAdListener, timeout: Int) {
                val ad = object : TTSplashAd {
                    override val splashView: View = View(context)

                    override fun setNotAllowSdkCountdown() {
                    }

                    override fun setSplashInteractionListener(listener: TTSplashAd.AdInteractionListener) {
                    }
                }
                // This stub always reports a loaded ad on the main looper, ignoring the slot and
                // timeout, and never calls onError or onTimeout; the real SDK also reports
                // failures and timeouts. It keeps no interaction listener, so skip and time-over
                // never arrive.
                Handler(Looper.getMainLooper()).post { listener.onSplashAdLoad(ad) }
            }
        }
    }
}

class AdSlot {
    class Builder {
        fun setCodeId(codeId: String): Builder {
            return this
        }

        fun setSupportDeepLink(support: Boolean): Builder {
            return this
        }

        fun setImageAcceptedSize(width: Int, height: Int): Builder {
            return this
        }

        fun build(): AdSlot {
            return AdSlot()
        }
    }
}

interface TTAdNative {
    fun loadSplashAd(adSlot: AdSlot, listener: SplashAdListener, timeout: Int)

    interface SplashAdListener {
        fun onError(code: Int, message: String?)

        fun onTimeout()

        fun onSplashAdLoad(ad: TTSplashAd?)
    }
}

interface TTSplashAd {
    val splashView: View

    fun setNotAllowSdkCountdown()

    fun setSplashInteractionListener(listener: AdInteractionListener)

    interface AdInteractionListener {
        fun onAdClicked(view: View?, type: Int)

        fun onAdShow(view: View?, type: Int)

        fun onAdSkip()

        fun onAdTimeOver()
    }
}
