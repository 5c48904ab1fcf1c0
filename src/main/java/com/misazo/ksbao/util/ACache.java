/*
 * Keeps string values as UTF-8 files under cacheDir/ACache, each named by the decimal hashCode of
 * its key, so key "a" lands in file "97". get creates the folder, and put and getAsString derive
 * the same name, so keys with equal hashCodes share one file.
 */
package com.misazo.ksbao.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** A small string cache: one file a key in the app's cache dir. */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        try {
            // Overwrites any earlier value for the key. On IOException the value is dropped and
            // only a stack trace is printed.
            Files.write(new File(dir, String.valueOf(key.hashCode())).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** null when absent */
    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    public void clear() {
        // listFiles gives null when the folder cannot be listed, and clear then does nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
