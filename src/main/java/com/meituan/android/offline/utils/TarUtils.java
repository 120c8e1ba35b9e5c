/*
 * Extracts a tar archive into a directory with Commons Compress, rejecting any entry whose
 * resolved path falls outside it. The three public entry points differ only in how source and
 * destination are given, and all end in untar. untar owns the input stream and closes it even when
 * extraction throws. Entries are handled in archive order: each is bounds-checked, its missing
 * parent directories are created, then it becomes a directory or receives its bytes from the
 * shared stream.
 */
package com.meituan.android.offline.utils;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TarUtils {

    public static void untar(File inputFile, File outputDir) throws Exception {
        final TarArchiveInputStream inStream = new TarArchiveInputStream(new FileInputStream(inputFile));
        try {
            extractEntries(outputDir, inStream);
        } finally {
            inStream.close();
        }
    }

    public static void untarTo(File inputFile, String destination) throws Exception {
        untar(inputFile, new File(destination));
    }

    public static void untarPath(String inputFilePath, String destination) throws Exception {
        untarTo(new File(inputFilePath), destination);
    }

    private static void extractEntries(File destination, TarArchiveInputStream inStream) throws Exception {
        TarArchiveEntry currentEntry;
        String entryPath;
        File fileToWrite;
        // The canonical form resolves symlinks and dot segments once, giving a fixed base that
        // every entry's canonical path is compared against.
        String basePath = new File(destination.getPath() + File.separator).getCanonicalPath();

        while ((currentEntry = inStream.getNextTarEntry()) != null) {
            // The raw entry name is appended unchanged, so a name like "../y" under /data/x
            // canonicalises to /data/y and is rejected before anything is written.
            entryPath = destination.getPath() + File.separator + currentEntry.getName();
            fileToWrite = new File(entryPath);
            checkInside(basePath, fileToWrite, currentEntry.getName());
            mkParentDirs(fileToWrite);

            if (currentEntry.isDirectory()) {
                fileToWrite.mkdirs();
            } else {
                writeEntry(fileToWrite, inStream);
            }
        }
    }

    private static void checkInside(String basePath, File file, String entryName) throws IOException {
        String filePath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/xy from passing as inside /data/x,
        // and an entry that resolves to the base itself is still accepted.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Tar entry is outside of the target dir: " + entryName);
        }
    }

    private static void writeEntry(File fileToWrite, TarArchiveInputStream inStream) throws Exception {
        // An existing file at this path is truncated and overwritten.
        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(fileToWrite));
        try {
            byte data[] = new byte[8192];
            int numberOfBytes;
            // The tar stream returns -1 at the end of the current entry, not the archive, so only
            // this entry's bytes are copied.
            while ((numberOfBytes = inStream.read(data, 0, 8192)) != -1) {
                outStream.write(data, 0, numberOfBytes);
            }
        } finally {
            outStream.close();
        }
    }

    private static void mkParentDirs(File upcomingFile) {
        File parent = upcomingFile.getParentFile();
        // Recursion creates the top-most missing ancestor first, so each mkdir call has an
        // existing parent.
        if (!parent.exists()) {
            mkParentDirs(parent);
            parent.mkdir();
        }
    }

}
