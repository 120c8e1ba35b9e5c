/*
 * Downloads bundle zips over HTTP into app storage, or rebuilds a new zip from the installed old
 * zip and a downloaded bsdiff patch, checks MD5 checksums, and can extract the result. Both public
 * entry points queue their work on one shared single-thread executor, so installs run one at a
 * time in submission order and their callbacks fire on that worker thread. installPatch requires
 * the old bundle's zip to be at its bundle/{bundleId}/{id} path already. Helpers report failures
 * through the callback themselves and return early, so callers only continue on success.
 */
package com.sankuai.meituan.bundle.service;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageContext;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Installs bundles: downloads a full bundle, or a bsdiff patch applied to the installed old
 * bundle, keeps the zip under bundle/{bundleId}/{id} and, when asked, unpacks it to
 * unzip/{bundleId}/{id}. Each install runs on the service's thread and ends in its callback.
 */
public final class BundleServiceManager {
    /**
     * Codes handed to onFailure: any fetch problem, an MD5 mismatch, any failure reading or
     * applying a patch, and an extraction error.
     */
    public static final int ERROR_DOWNLOAD = 1;
    public static final int ERROR_CHECKSUM = 2;
    public static final int ERROR_PATCH = 3;
    public static final int ERROR_UNZIP = 4;
    /**
     * One worker thread, so two installs never write the same bundle files at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BundleServiceManager() {
    }

    public interface BundleCallback {
        /** The unpacked folder, or the zip when no unpacking was asked for. */
        void onSuccess(File bundle);

        void onFailure(int errorCode);
    }

    private static File root() {
        return CIPStorageCenter.requestFilePath(CIPStorageContext.context, "bundle_service", "", CIPStorageConfig.DEFAULT);
    }

    private static File zipOf(int bundleId, String id) {
        // For example, bundleId 7 and id "abc" give root/bundle/7/abc; a patch is staged beside it
        // as root/bundle/7/abc.patch.
        return new File(root(), "bundle" + File.separator + bundleId + File.separator + id);
    }

    public static void install(final int bundleId, final BundleInfo bundle, final BundleInfo target,
            final InstallOptions options, final BundleCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A full download is written straight to the final zip path; download deletes it
                // if the fetch or the checksum fails.
                File zip = zipOf(bundleId, target.id);
                if (download(bundle, zip, callback)) {
                    finish(bundleId, target, zip, options, callback);
                }
            }
        });
    }

    public static void installPatch(final int bundleId, final BundleInfo patch, final BundleInfo target,
            final BundleInfo old, final InstallOptions options, final BundleCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The patch is staged next to the target and deleted in the finally block,
                // whatever the outcome.
                File patchFile = zipOf(bundleId, target.id + ".patch");
                if (!download(patch, patchFile, callback)) {
                    return;
                }
                File zip = zipOf(bundleId, target.id);
                try {
                    // Both the old zip and the patch are read fully into memory; a missing old zip
                    // throws IOException and is reported as ERROR_PATCH.
                    byte[] patched = bspatch(Files.readAllBytes(zipOf(bundleId, old.id).toPath()), Files.readAllBytes(patchFile.toPath()));
                    // BigInteger drops leading zero bytes, so %032x pads the hex back to the full
                    // 32 characters of an MD5.
                    String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(patched)));
                    // The check is skipped when the target names no checksum and is
                    // case-insensitive; on a mismatch nothing is written to the zip path.
                    if (target.checksum != null && !target.checksum.isEmpty() && !target.checksum.equalsIgnoreCase(md5)) {
                        callback.onFailure(ERROR_CHECKSUM);
                        return;
                    }
                    Files.write(zip.toPath(), patched);
                } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
                    callback.onFailure(ERROR_PATCH);
                    return;
                } finally {
                    patchFile.delete();
                }
                finish(bundleId, target, zip, options, callback);
            }
        });
    }

    /** Fetches the bundle's URL into file and checks its MD5 when the bundle names one. */
    private static boolean download(BundleInfo bundle, File file, BundleCallback callback) {
        String md5;
        HttpURLConnection connection = null;
        try {
            // The result of mkdirs is not checked; a missing folder shows up instead when the
            // FileOutputStream opens and lands in the catch below.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(bundle.url).openConnection();
            // Only 200 counts as success; any other status, such as a redirect that was not
            // followed, is a download failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("status " + connection.getResponseCode());
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The digest is updated as bytes pass through the copy, so the file is never read a
            // second time.
            try (InputStream in = new DigestInputStream(connection.getInputStream(), digest);
                 OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            }
            md5 = String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            file.delete();
            callback.onFailure(ERROR_DOWNLOAD);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after the connection is closed; an empty or null checksum means the file is
        // accepted without comparison.
        if (bundle.checksum != null && !bundle.checksum.isEmpty() && !bundle.checksum.equalsIgnoreCase(md5)) {
            file.delete();
            callback.onFailure(ERROR_CHECKSUM);
            return false;
        }
        return true;
    }

    private static void finish(int bundleId, BundleInfo target, File zip, InstallOptions options, BundleCallback callback) {
        if (!options.unzip) {
            callback.onSuccess(zip);
            return;
        }
        // Extracts into unzip/{bundleId}/{target.id}; entries overwrite files of the same name,
        // and files already in the folder are left as they are.
        File dir = new File(root(), "unzip" + File.separator + bundleId + File.separator + target.id);
        try {
            unzip(zip, dir);
        } catch (IOException e) {
            callback.onFailure(ERROR_UNZIP);
            return;
        }
        callback.onSuccess(dir);
    }

    private static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling folder such as unzip/7/abc2 from passing the
        // prefix check meant for unzip/7/abc.
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File file = new File(dir, entry.getName());
                // An entry such as "../x" resolves outside dir and fails the whole extraction with
                // ERROR_UNZIP; entries already written stay on disk.
                if (!file.getCanonicalPath().startsWith(base)) {
                    throw new IOException("entry outside the bundle: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // ZipInputStream reports end of stream at the end of the current entry, so
                    // copy writes exactly one entry.
                    copy(in, out);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // The loop stops on -1 at end of stream; a read that returns 0 also ends it.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    /** Applies a BSDIFF40 patch: control, diff and extra blocks, each bzip2-compressed. */
    static byte[] bspatch(byte[] old, byte[] patch) throws IOException {
        // The 32-byte header is the 8-byte magic followed by three offtin numbers: the compressed
        // control length at 8, the compressed diff length at 16 and the new file's size at 24.
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a bsdiff patch");
        }
        int ctrlLength = (int) offtin(patch, 8);
        int diffLength = (int) offtin(patch, 16);
        // The output is sized from the header, so a header size of 1000 gives a 1000-byte result.
        byte[] patched = new byte[(int) offtin(patch, 24)];
        DataInputStream ctrl = block(patch, 32, ctrlLength);
        DataInputStream diff = block(patch, 32 + ctrlLength, diffLength);
        // The extra block takes everything after the control and diff blocks.
        DataInputStream extra = block(patch, 32 + ctrlLength + diffLength, patch.length - 32 - ctrlLength - diffLength);
        byte[] number = new byte[8];
        int newPos = 0;
        int oldPos = 0;
        // Each round reads a control triple (x, y, z). It copies x diff bytes and adds the old
        // bytes at oldPos to them, then copies y extra bytes, then moves oldPos by z, which may be
        // negative.
        while (newPos < patched.length) {
            long[] control = new long[3];
            for (int i = 0; i < 3; i++) {
                ctrl.readFully(number);
                control[i] = offtin(number, 0);
            }
            // readFully throws EOFException when a block runs short, and installPatch reports that
            // as ERROR_PATCH.
            diff.readFully(patched, newPos, (int) control[0]);
            for (int i = 0; i < control[0]; i++) {
                // Positions outside the old file add nothing, so the diff byte is kept as it is.
                if (oldPos + i >= 0 && oldPos + i < old.length) {
                    // Byte addition wraps modulo 256: a diff byte of 0x05 plus an old byte of 0xFE
                    // gives 0x03.
                    patched[newPos + i] += old[oldPos + i];
                }
            }
            newPos += (int) control[0];
            oldPos += (int) control[0];
            extra.readFully(patched, newPos, (int) control[1]);
            newPos += (int) control[1];
            oldPos += (int) control[2];
        }
        return patched;
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        // Each block is a separate bzip2 stream over a slice of the patch array, decompressed as
        // it is read.
        return new DataInputStream(new BZip2CompressorInputStream(new ByteArrayInputStream(patch, offset, length)));
    }

    /** bsdiff's 8-byte number: little-endian magnitude, sign in the top bit. */
    private static long offtin(byte[] buffer, int offset) {
        // Bytes 2C 01 00 00 00 00 00 00 give 0x012C = 300; with the top bit of the last byte set,
        // the same bytes give -300.
        long value = buffer[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            value = value * 256 + (buffer[offset + i] & 0xFF);
        }
        return (buffer[offset + 7] & 0x80) != 0 ? -value : value;
    }
}
