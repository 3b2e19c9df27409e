package com.dalrirel.h5project

import java.io.File

object FileUtils {
    /**
     * The folder the update APK is downloaded to; res/xml/file_paths.xml shares it with the
     * installer through the FileProvider.
     */
    fun getUpdateApkPath(): String {
        // This only names the folder; nothing here creates it.
        return File(App.context.filesDir, "apk").path
    }
}
