/*
 * Makes a new empty file named by the current time, to the millisecond. Photos go in the shared
 * pictures folder and videos in the shared movies folder, and the folder is created when missing.
 */
package net.melsavo.company.modules.im.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 媒体文件: new files for photos and videos under the shared pictures and movies folders.
 */
public final class MediaFileUtils {

    public enum MediaType {
        IMG,
        VIDEO
    }

    private MediaFileUtils() {
    }

    /**
     * A new empty file for the type, or null when it can't be made.
     */
    public static File createFile(MediaType type) {
        // Locale.US keeps the digits ASCII whatever the device locale, giving names like
        // IMG_yyyyMMdd_HHmmss_SSS.jpg.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File dir;
        String name;
        if (type == MediaType.IMG) {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            name = "IMG_" + stamp + ".jpg";
        } else {
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
            name = "VID_" + stamp + ".mp4";
        }
        // mkdirs is tried only when the folder is missing. If it fails there is nowhere to write,
        // so the result is null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name);
        try {
            // createNewFile returns false when a file of that name already exists, e.g. after two
            // calls in the same millisecond. That case also yields null.
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
