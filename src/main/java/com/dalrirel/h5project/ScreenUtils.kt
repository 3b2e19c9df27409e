/*
 * Reads screen size and converts dp to pixels from the context's display metrics. dp2px rounds
 * half up: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.dalrirel.h5project

import android.content.Context

object ScreenUtils {
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    fun dp2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
