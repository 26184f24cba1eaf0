/*
 * Identifies a GIF by its first six bytes and returns false for null, missing, non-regular or
 * unreadable files and for files shorter than six bytes.
 */
package com.ixsalio.myapplication.unit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * 按文件头判断是否为 GIF（"GIF87a" / "GIF89a"）
     */
    public static boolean isGifFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            if (in.read(head) < head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String s = new String(head);
        return s.equals("GIF87a") || s.equals("GIF89a");
    }
}
