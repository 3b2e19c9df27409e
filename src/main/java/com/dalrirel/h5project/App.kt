package com.dalrirel.h5project

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, because PreferencesHelper reads App.context on the very next line and
        // lazyInit passes it on.
        context = this
        // Once the agreement has been accepted, nothing waits for consent any more.
        if (!PreferencesHelper.isShowUserAgreement()) {
            lazyInit()
        }
    }

    companion object {
        /**
         * Reading it before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var context: App
            private set

        /** The API's base address; the system property h5.api points a run elsewhere. */
        val API_BASE: String
            get() = System.getProperty("h5.api", "https://config-api.example/")

        /** The H5 page's web address; the system property h5.web points a run elsewhere. */
        val H5_URL: String
            get() = System.getProperty("h5.web", "https://h5.example/")

        /**
         * Sets up what must not start before the user accepts the agreement.
         */
        fun lazyInit() {
            FileDownloadHelper.init(context)
            TTAdManagerHolder.init(context)
        }
    }
}
