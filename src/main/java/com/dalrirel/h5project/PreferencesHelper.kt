/*
 * Keeps the agreement flag in a private SharedPreferences file. Each access fetches the
 * preferences through App.context, so App.onCreate must have run first. apply writes
 * asynchronously, but the value reads back at once.
 */
package com.dalrirel.h5project

import android.content.Context

object PreferencesHelper {
    private const val NAME = "h5project"
    private const val KEY_SHOW_USER_AGREEMENT = "show_user_agreement"

    private val preferences
        get() = App.context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * True until the user has accepted the agreement.
     */
    fun isShowUserAgreement(): Boolean {
        return preferences.getBoolean(KEY_SHOW_USER_AGREEMENT, true)
    }

    fun setShowUserAgreement(show: Boolean) {
        preferences.edit().putBoolean(KEY_SHOW_USER_AGREEMENT, show).apply()
    }
}
