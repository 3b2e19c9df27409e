/*
 * Sets up the FileDownloader library at application start and exposes pausing a task by its id.
 */
package com.dalrirel.h5project

import android.app.Application

import com.liulishuo.filedownloader.FileDownloader

object FileDownloadHelper {
    fun init(application: Application) {
        // Meant to run from Application.onCreate; connections come from SLDownloadConnection with
        // 15 s connect and read timeouts.
        FileDownloader.setupOnApplicationOnCreate(application)
            .connectionCreator(SLDownloadConnection.Creator(SLDownloadConnection.Configuration()
                .connectTimeout(15000)// set connection timeout.
                .readTimeout(15000) // set read timeout.
            ))
            .commit()
    }

    fun pause(downloadId: Int): Int {
        return FileDownloader.getImpl().pause(downloadId)
    }

}
