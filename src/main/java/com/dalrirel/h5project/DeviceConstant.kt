/*
 * Reads device details for the app: the Android ID through App.context's content resolver, plus
 * the model, manufacturer and OS release strings from Build.
 */
package com.dalrirel.h5project

import android.os.Build
import android.provider.Settings
import android.text.TextUtils

object DeviceConstant {

    fun getAndroidId(): String {
        val resolver = App.context.contentResolver
        var result = Settings.System.getString(resolver, Settings.Secure.ANDROID_ID) ?: ""
        //判断是否有获取到androidId
        if (TextUtils.isEmpty(result)) {
            result = "00000000"
        }
        return result
    }

    /**
     * 手机型号
     */
    fun getModel(): String {
        return Build.MODEL
    }

    /**
     * 手机品牌
     */
    fun getMAKER(): String {
        return Build.MANUFACTURER
    }


    /**
     * 手机Android版本
     */
    fun getModelSdkVersion(): String {
        return Build.VERSION.RELEASE
    }
}
