package com.meituan.android.mrn.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks downloaded bundle archives. */
public class ZipUtil {

    /**
     * Unpacks the archive into the folder; false when it is no archive, holds no entry, or an
     * entry would land outside the folder.
     */
    public static boolean unzip(File zipFile, File outputDir) {
        int entries = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            String base = outputDir.getCanonicalPath() + File.separator;
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; entries++) {
                File target = new File(outputDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target.toPath());
                } else {
                    Files.createDirectories(target.getParentFile().toPath());
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            return false;
        }
        return entries > 0;
    }
}
