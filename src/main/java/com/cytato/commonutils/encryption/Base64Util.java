/*
 * Reads a file's whole content and encodes it as a single Base64 string.
 */
package com.cytato.commonutils.encryption;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class Base64Util {

    /** The image file's bytes as Base64 (no line breaks); null when it can't be read. */
    public static String imageToBase64(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            // The array is sized from the file length; the loop keeps reading because one read may
            // return fewer bytes than asked, and it stops early at end of stream.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
