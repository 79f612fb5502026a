/*
 * Writes a file or a folder tree into one zip archive. zipFileAtPath opens the output, and add
 * walks the tree, naming each file's entry by its path below the source.
 */
package com.cytato.commonutils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /** Zips a file or a folder (recursively) into toLocation; false when the source is missing or writing fails. */
    public static boolean zipFileAtPath(String sourcePath, String toLocation) {
        File source = new File(sourcePath);
        if (!source.exists()) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(toLocation))) {
            // A single file's entry takes the file's own name; a folder's contents start at the
            // archive root, so a source folder holding a/b.txt gives the entry "a/b.txt".
            add(out, source, source.isDirectory() ? "" : source.getName());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        // Folders get no entries of their own, so empty folders are left out, and a folder that
        // can't be listed is skipped.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies the file in 8 KB chunks until read returns -1, then closes the entry.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
