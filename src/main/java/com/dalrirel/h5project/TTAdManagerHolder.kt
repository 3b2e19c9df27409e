/*
 * Initializes the ad SDK with a fixed app id and returns the SDK's ad manager. App calls init only
 * through lazyInit, that is, after the agreement is accepted.
 */
package com.dalrirel.h5project

import android.content.Context

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    private const val APP_ID = "YOUR_APP_ID"

    fun init(context: Context) {
        TTAdSdk.init(context, TTAdConfig.Builder().appId(APP_ID).build())
    }

    fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }
}
