package com.dalrirel.h5project

import android.app.Activity
import android.graphics.Color
import android.view.View

object StatusBarUtils {
    /**
     * A white status bar with dark icons when dark is true, a black one with light icons otherwise.
     */
    fun compat(activity: Activity, dark: Boolean) {
        activity.window.statusBarColor = if (dark) Color.WHITE else Color.BLACK
        // Light mode is set only for the white bar, so the icons stay readable against it.
        setStatusBarLightMode(activity, dark)
    }

    /**
     * light true draws the status bar's icons dark, for a light background.
     */
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        val decorView = activity.window.decorView
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // This clears just that one bit and keeps the other system UI flags.
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
