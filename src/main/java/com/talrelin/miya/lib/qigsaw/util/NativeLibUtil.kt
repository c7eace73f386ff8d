package com.talrelin.miya.lib.qigsaw.util

import java.io.File
import java.util.zip.ZipFile

/** The app's native-library ABI and copying a library out of an APK. */
object NativeLibUtil {
    /** The ABI folder name of the app's native library folder (its last part, e.g. "arm64"). */
    fun getArch(nativeLibraryDir: String?): String = File(nativeLibraryDir ?: "").name

    /** Copies the APK's entry to outPath; false when there is no such entry. */
    fun extractLib(apkPath: String, entryName: String, outPath: String): Boolean {
        ZipFile(apkPath).use { zip ->
            val entry = zip.getEntry(entryName) ?: return false
            zip.getInputStream(entry).use { input -> File(outPath).outputStream().use { input.copyTo(it) } }
        }
        return true
    }
}
