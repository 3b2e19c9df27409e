package com.dalrirel.h5project

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection

/**
 * The update download's connection: FileDownloader's own URL connection with its timeouts.
 */
class SLDownloadConnection {
    /**
     * Neither subclass adds anything; the behaviour is FileDownloadUrlConnection's own.
     */
    class Configuration : FileDownloadUrlConnection.Configuration()

    class Creator(configuration: FileDownloadUrlConnection.Configuration) : FileDownloadUrlConnection.Creator(configuration)
}
