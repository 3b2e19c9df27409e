package com.dalrirel.h5project

import android.content.Context
import android.util.AttributeSet

import com.tencent.smtt.sdk.WebView

/**
 * The H5 pages' web view: JavaScript and DOM storage on.
 */
class X5WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        // DOM storage lets the pages keep localStorage data.
        settings.domStorageEnabled = true
    }
}
