/*
 * Reads a file through an MD5 digest and turns the 16-byte result into a 32-character lower-case
 * hex string, or null on failure.
 */
package com.fenlario.jdnuwa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 sums as lower-case hex. */
public final class MD5Util {
    private MD5Util() {
    }

    /** The file's MD5, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // Feeds only the n bytes actually read and stops once read reports end of file.
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // %02x pads and treats each byte as unsigned, so 10 becomes "0a" and -1 becomes "ff".
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
