/*
 * Computes MD5 digests as lower-case hex, either of text or of a whole file streamed in 8 KB
 * chunks.
 */
package com.vellara.app.download.util

import java.io.File
import java.security.MessageDigest

/** MD5 of text or of a file, as lower-case hex. */
object Md5Helper {
    /**
     * Null text gives null; the text is hashed as its UTF-8 bytes.
     */
    fun md5(text: String?): String? = text?.let { hex(MessageDigest.getInstance("MD5").digest(it.toByteArray())) }

    fun md5(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                // Only the bytes just read count, since the last chunk rarely fills the buffer.
                digest.update(buffer, 0, read)
            }
        }
        return hex(digest.digest())
    }

    /**
     * %02x keeps leading zeros, so each byte gives exactly two characters; for example, 0x0a gives
     * 0a.
     */
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }
}
