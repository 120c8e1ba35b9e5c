/*
 * Records one day's download and upload sizes per integer flag, and converts a map of such days to
 * and from a JSON array string. serialize writes each non-null day as an object holding its date
 * plus one nested object per flag, keyed by the flag's decimal text. parse rebuilds the map from
 * that text, keyed by each object's date. Traffic.toJson and Traffic.fromJson handle the nested
 * objects, and putTraffic drops nulls, so a flag whose total is zero disappears in a round trip
 * instead of coming back as zero.
 */
package com.sankuai.xm.monitor.statistics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayTraffic {

    public static class Traffic {
        public long downloadSize = 0;
        public long uploadSize = 0;

        public long getTotal() {
            return downloadSize + uploadSize;
        }

        public long getDownloadSize() {
            return downloadSize;
        }

        public void setDownloadSize(long downloadSize) {
            this.downloadSize = downloadSize;
        }

        public long getUploadSize() {
            return uploadSize;
        }

        public void setUploadSize(long uploadSize) {
            this.uploadSize = uploadSize;
        }

        public static JSONObject toJson(Traffic traffic) {

            // A zero total returns null, so serialize leaves the flag out; e.g. download 0 and
            // upload 0 writes nothing for that flag, and after parse the flag is absent from the
            // map.
            if (traffic == null || traffic.getTotal() == 0) {
                return null;
            }

            JSONObject json = new JSONObject();

            try {
                json.put("download_size", traffic.getDownloadSize());
                json.put("upload_size", traffic.getUploadSize());

            } catch (JSONException e) {
                e.printStackTrace();
                // A write failure also yields null, so the caller treats it the same as empty
                // traffic and skips the flag.
                json = null;
            }

            return json;
        }

        public static Traffic fromJson(JSONObject json, String key) {

            if (json == null) {
                return null;
            }

            // A missing key, or a value that is not an object, gives null; a nested object that
            // lacks a size field reads it as 0 through optLong.
            JSONObject subJson = json.optJSONObject(key);

            if (subJson == null) {
                return null;
            }

            Traffic traffic = new Traffic();
            traffic.setDownloadSize(subJson.optLong("download_size"));
            traffic.setUploadSize(subJson.optLong("upload_size"));

            return traffic;
        }

        @Override
        public String toString() {
            return "Traffic{" +
                    "mDownloadSize=" + downloadSize +
                    ", mUploadSize=" + uploadSize +
                    '}';
        }
    }

    public String mDate;
    public Map<Integer, Traffic> mTrafficMap;

    public DayTraffic() {

        mTrafficMap = new HashMap<>();
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public Traffic getTraffic(int flag) {
        return mTrafficMap.get(flag);
    }

    public void putTraffic(int flag, Traffic traffic) {

        // Null is ignored rather than stored, which lets parse pass fromJson's result straight in
        // for absent flags without leaving null values for getTotalTraffic to sum.
        if (traffic == null) {
            return;
        }

        mTrafficMap.put(flag, traffic);
    }

    public Map<Integer, Traffic> getTrafficMap() {
        return mTrafficMap;
    }

    public static String serialize(Map<String, DayTraffic> days) {

        if (days == null || days.size() == 0) {
            return "";
        }

        JSONArray jsonArray = new JSONArray();

        try {

            // The outer map's keys are not written; each day is identified only by its date field,
            // which parse later uses as the key.
            for (Map.Entry<String, DayTraffic> entry : days.entrySet()) {

                DayTraffic day = entry.getValue();

                if (day == null) {
                    continue;
                }

                JSONObject dayJson = new JSONObject();
                dayJson.put("date", day.getDate());

                for (Map.Entry<Integer, Traffic> trafficEntry : day.getTrafficMap().entrySet()) {

                    JSONObject json = DayTraffic.Traffic.toJson(trafficEntry.getValue());

                    if (json != null) {
                        // Flags become decimal text keys, e.g. -1 is written as "-1", matching the
                        // keys parse looks up.
                        dayJson.put(String.valueOf(trafficEntry.getKey()), json);
                    }
                }

                jsonArray.put(dayJson);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error discards the whole array, so the result is an empty string rather
            // than a partial list.
            jsonArray = null;
        }

        return jsonArray != null ? jsonArray.toString() : "";
    }

    public static Map<String, DayTraffic> parse(String json) {

        Map<String, DayTraffic> days = new HashMap<>();
        JSONArray jsonArray;

        try {
            jsonArray = new JSONArray(json);

        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON array yields an empty map rather than an exception.
            return days;
        }

        int length = jsonArray.length();

        for (int i = 0; i < length; i++) {

            DayTraffic day = new DayTraffic();

            JSONObject json1 = jsonArray.optJSONObject(i);
            day.setDate(json1.optString("date"));
            // Only flags -1 through 4 are read back; a day serialized with any other flag, say 5,
            // loses that entry here.
            day.putTraffic(-1, Traffic.fromJson(json1, String.valueOf(-1)));
            day.putTraffic(0, Traffic.fromJson(json1, String.valueOf(0)));
            day.putTraffic(1, Traffic.fromJson(json1, String.valueOf(1)));
            day.putTraffic(2, Traffic.fromJson(json1, String.valueOf(2)));
            day.putTraffic(3, Traffic.fromJson(json1, String.valueOf(3)));
            day.putTraffic(4, Traffic.fromJson(json1, String.valueOf(4)));

            // Days sharing a date overwrite one another, with the later array element winning.
            days.put(day.getDate(), day);
        }

        return days;
    }

    /**
     * Sums getTotal over every stored flag; e.g. flag 0 with 300 down and 200 up plus flag 1 with
     * 100 down gives 600.
     */
    public long getTotalTraffic() {

        long totalTraffic = 0;

        for (Traffic traffic : mTrafficMap.values()) {
            totalTraffic += traffic.getTotal();
        }

        return totalTraffic;
    }

    @Override
    public String toString() {
        return "DayTraffic{" +
                "mDate='" + mDate + '\'' +
                ", mTrafficMap=" + mTrafficMap +
                '}';
    }
}
