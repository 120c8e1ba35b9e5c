/*
 * Fetches each requested URL over HttpURLConnection into a file, on a new thread per request, and
 * reports to the request's listener through a main-looper handler. enqueue hands out an id,
 * registers it as not cancelled, picks the target file and starts the thread. download streams the
 * body in 16 KB chunks and checks the cancelled map before each write; cancel only sets the flag
 * it reads. Every listener call is posted, so they all run on the main thread in the order they
 * were posted.
 */
package com.meituan.banma.paotui.update;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads the update package: each request is fetched on its own thread into the app's download
 * folder, and its listener hears the start, the progress, and the end (the file's URI, a timeout
 * or a failure) on the main thread. A cancelled download ends silently and its file is deleted.
 */
public class DownloadManagerCompat {

    public interface DownloadListener {
        void onStart(long downloadId);

        void onProgress(long downloadId, int downloaded, int total);

        void onComplete(long downloadId, String uri);

        void onTimeout(long downloadId);

        void onFailed(long downloadId, int errType);
    }

    /** Error type of an HTTP answer other than 2xx. */
    public static final int ERROR_HTTP = 1;
    /** Error type of a failed connection or write. */
    public static final int ERROR_IO = 2;

    public static class Request {
        final Uri uri;
        final DownloadListener listener;
        boolean notificationVisible;
        boolean wifiOnly;

        public Request(Uri uri, DownloadListener listener) {
            this.uri = uri;
            this.listener = listener;
        }

        public Request setNotificationVisible(boolean visible) {
            this.notificationVisible = visible;
            return this;
        }

        public Request setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }
    }

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile DownloadManagerCompat instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicLong nextId = new AtomicLong(1);
    /**
     * Written by cancel on the caller's thread and read by the download thread, hence the
     * concurrent map.
     */
    private final Map<Long, Boolean> cancelled = new ConcurrentHashMap<>();

    private DownloadManagerCompat(Context context) {
        // Keeps the application context so the singleton never holds on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DownloadManagerCompat getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManagerCompat.class) {
                if (instance == null) {
                    instance = new DownloadManagerCompat(context);
                }
            }
        }
        return instance;
    }

    /** Starts the download; forceUpdate and autoInstall only name the package file. */
    public long enqueue(final Request request, int forceUpdate, boolean autoInstall) {
        final long id = nextId.getAndIncrement();
        // Registered before the thread starts, so the loop's lookup finds an entry from the first
        // read.
        cancelled.put(id, false);
        // The external folder is null when shared storage is unavailable; the internal files
        // folder is used instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        String name = request.uri.getLastPathSegment();
        // A URI ending in app.apk gives app.apk; with no last segment and id 7 it gives
        // update-7.apk. An existing file of that name is overwritten.
        final File target = new File(dir, name == null || name.isEmpty() ? "update-" + id + ".apk" : name);
        // Posted before the thread starts, so onStart is queued ahead of any progress post.
        main.post(() -> request.listener.onStart(id));
        new Thread(() -> download(id, request, target), "update-download-" + id).start();
        return id;
    }

    public void cancel(long downloadId, boolean deleteFile) {
        cancelled.put(downloadId, true);
    }

    private void download(final long id, final Request request, final File target) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            // Values are in milliseconds; exceeding either throws SocketTimeoutException, which
            // ends in onTimeout.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Integer division keeps the class: 206 / 100 = 2 passes, while 304 / 100 = 3 fails.
            if (code / 100 != 2) {
                main.post(() -> request.listener.onFailed(id, ERROR_HTTP));
                return;
            }
            // -1 when the server sends no length, and listeners receive it unchanged.
            final int total = connection.getContentLength();
            int done = 0;
            byte[] buffer = new byte[16384];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    // Checked after each read and before its write, so a chunk read after cancel
                    // is not written.
                    if (Boolean.TRUE.equals(cancelled.get(id))) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // A final copy of the running count for the posted lambda.
                    final int downloaded = done;
                    main.post(() -> request.listener.onProgress(id, downloaded, total));
                }
            }
            // Runs after try-with-resources has closed the stream. Removing the entry also clears
            // the id from the map, and a cancelled file is deleted without any callback.
            if (Boolean.TRUE.equals(cancelled.remove(id))) {
                target.delete();
                return;
            }
            final String uri = Uri.fromFile(target).toString();
            main.post(() -> request.listener.onComplete(id, uri));
        } catch (SocketTimeoutException e) {
            main.post(() -> request.listener.onTimeout(id));
        } catch (Exception e) {
            main.post(() -> request.listener.onFailed(id, ERROR_IO));
        } finally {
            // Runs on every path, including the early return on a non-2xx answer.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
