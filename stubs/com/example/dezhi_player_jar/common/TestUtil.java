/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * reading and writing text files.
 */
package com.example.dezhi_player_jar.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TestUtil {
    public static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                n += in.read(data, n, data.length - n);
            }
            return new String(data, "UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeFile(String text, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
