// Stand-in for Tencent X5's com.tencent.smtt.sdk.WebView, which no registry serves: the system's
// WebView under the X5 class name.
package com.tencent.smtt.sdk

import android.content.Context
import android.util.AttributeSet

open class WebView(context: Context, attrs: AttributeSet?) : android.webkit.WebView(context, attrs)
