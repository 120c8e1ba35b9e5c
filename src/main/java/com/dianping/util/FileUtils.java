/*
 * Saves whole byte arrays to files and uses them to store Parcelable objects as their marshalled
 * parcel bytes. Errors are logged and returned as false or null instead of thrown.
 */
package com.dianping.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole-file reads and writes; failures give false or null.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        // Missing parent directories are created first; failing to create them returns false
        // before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream replaces any existing content of the file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.e("FileUtils", "write " + file, e);
            return false;
        }
    }

    public static boolean writeParcelable(File file, Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return writeFile(file, parcel.marshall());
        } finally {
            // The pooled parcel goes back in every case, also when writing fails.
            parcel.recycle();
        }
    }

    public static <T> T readParcelable(File file, Parcelable.Creator<T> creator) {
        // A missing path or a directory returns null without logging.
        if (!file.isFile()) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data, so it must be reset before
            // the creator reads.
            parcel.setDataPosition(0);
            // The creator has to read fields in the order writeToParcel wrote them; bad or
            // truncated data surfaces as a RuntimeException and returns null.
            return creator.createFromParcel(parcel);
        } catch (IOException | RuntimeException e) {
            Log.e("FileUtils", "read " + file, e);
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
