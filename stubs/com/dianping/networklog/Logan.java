// Stand-in for the Logan log SDK (outside code, not served): keeps each line that it is given, by
// day (yyyy-MM-dd in GMT+8, the zone that the app names the days to upload in), and writes it to
// the Android log, tagged with its type, as well; s(dates, id) and a(dates, id), the request to
// upload the logs of those days for that device, send the kept lines of those days with the id to
// the log server at the logan.host setting (POST logan/upload, {"unionId", "days": {day: [line,
// ...]}}), on a thread of their own.
package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Logan {
    public static Context context;
    /** The lines kept, by day. */
    static final Map<String, List<String>> days = new ConcurrentHashMap<>();

    public static void init(Context ctx, int appId) {
        context = ctx;
    }

    public static void w(String text, int type) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String day = format.format(new Date());
        days.computeIfAbsent(day, k -> new CopyOnWriteArrayList<>()).add(type + " " + text);
        Log.i("Logan", type + " " + text);
    }

    public static void w(String text, int type, String[] tags) {
        w((tags == null ? "" : java.util.Arrays.toString(tags) + " ") + text, type);
    }

    public static void write(String text, int type) {
        w(text, type);
    }

    public static void a(String text, int type) {
        w(text, type);
    }

    public static void a(String[] dates, String unionId) {
        String host = System.getProperty("logan.host");
        new Thread(() -> {
            try {
                JSONObject sent = new JSONObject();
                for (String day : dates) {
                    sent.put(day, new JSONArray(days.getOrDefault(day, java.util.Collections.emptyList())));
                }
                HttpURLConnection http = (HttpURLConnection) new URL(host.replaceAll("/$", "") + "/logan/upload").openConnection();
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = http.getOutputStream()) {
                    out.write(new JSONObject().put("unionId", unionId).put("days", sent).toString().getBytes(StandardCharsets.UTF_8));
                }
                Log.i("Logan", "upload " + java.util.Arrays.toString(dates) + " for " + unionId + ": " + http.getResponseCode());
            } catch (Exception e) {
                Log.w("Logan", "upload " + java.util.Arrays.toString(dates) + " for " + unionId + " failed", e);
            }
        }, "logan-upload").start();
    }

    /** The same upload request as a(dates, unionId). */
    public static void s(String[] dates, String unionId) {
        a(dates, unionId);
    }
}
