/*
 * Writes one object to a file with Java serialization and reads it back. Failures are not thrown;
 * the exception message goes to AnalyseUtils.a. saveObject overwrites the whole file on each call,
 * and restoreObject returns null for a missing or unreadable file, so callers treat null as no
 * cached data.
 */
package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 序列化对象
     */
    public static void saveObject(String filePath, Object object) {
        if (PatchProxy.isSupport(new Object[]{filePath, object}, null, changeQuickRedirect, true, "182c2075fae6d09ed9d0592f0f4ac93e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filePath, object}, null, changeQuickRedirect, true, "182c2075fae6d09ed9d0592f0f4ac93e");
            return;
        }
        FileOutputStream out = null;
        ObjectOutputStream oos = null;

        // A null filePath makes new File throw NullPointerException. That happens outside the try,
        // so it reaches the caller.
        File file = new File(filePath);
        try {
            out = new FileOutputStream(file);
            oos = new ObjectOutputStream(out);
            // An object graph with a non-serializable member fails with NotSerializableException,
            // which is an IOException. It is caught below, and the file may be left partly
            // written.
            oos.writeObject(object);
        } catch (IOException e) {
            AnalyseUtils.a("b_an74lgy8", new AnalyseUtils.MapBuilder().a("scene", "FileUtils_saveObject").a("message", e.getMessage()).a());
        } finally {
            try {
                if (null != oos) {
                    // Closing the object stream also closes out, so the second close on out is
                    // harmless.
                    oos.close();
                }
                if (null != out) {
                    out.close();
                }
            } catch (IOException e) {
                AnalyseUtils.a("b_an74lgy8", new AnalyseUtils.MapBuilder().a("scene", "FileUtils_saveObject").a("message", e.getMessage()).a());
            }
        }
    }

    /**
     * 反序列化对象
     */
    public static Object restoreObject(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "a526a21245718ea67a0921ba1216efa1", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "a526a21245718ea67a0921ba1216efa1");
        }
        File file = new File(filePath);
        // A missing file means nothing is cached yet, and null is returned without opening any
        // stream.
        if (!file.exists())
            return null;
        FileInputStream in = null;
        ObjectInputStream ois = null;
        try {
            in = new FileInputStream(file);
            ois = new ObjectInputStream(in);

            // The finally block still closes both streams after this return.
            return ois.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            AnalyseUtils.a("b_an74lgy8", new AnalyseUtils.MapBuilder().a("scene", "FileUtils_restoreObject").a("message", e.getMessage()).a());
        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
                if (null != in) {
                    in.close();
                }
            } catch (IOException e) {
                AnalyseUtils.a("b_an74lgy8", new AnalyseUtils.MapBuilder().a("scene", "FileUtils_restoreObject").a("message", e.getMessage()).a());
            }
        }
        return null;
    }

}
