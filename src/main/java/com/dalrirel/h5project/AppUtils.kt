/*
 * Opens a link in whatever app handles ACTION_VIEW. A null or empty link does nothing, and any
 * exception from parsing or starting the activity is swallowed silently.
 */
package com.dalrirel.h5project

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object AppUtils {
    @JvmStatic
    fun toWeb(activity: Context, webLink: String?, isNewTask: Boolean = false) {
        if (!TextUtils.isEmpty(webLink)) {
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(webLink)
                // Callers that are not an activity need FLAG_ACTIVITY_NEW_TASK to start one, so
                // they pass true.
                if (isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            } catch (ex: Exception) {
            }
        }
    }
}
