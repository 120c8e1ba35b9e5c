/*
 * Accumulates network traffic for one URL: total bytes, the part sent over wifi, a request count,
 * and per-page and per-process byte sums. The constructor seeds every counter from the first
 * request. Later, addTraffic updates only the totals and the count, so page and process sums need
 * their own calls to addPageTraffic and addProcessTraffic. Instances order by total, largest
 * first.
 */
package com.meituan.metrics.traffic;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TopTraffic implements Comparable {
    @SerializedName("url")
    public String url;
    @SerializedName("total")
    public long total;
    @SerializedName("wifi")
    public long wifi;
    @SerializedName("pages")
    public HashMap<String, Long> pages;
    @SerializedName("process")
    public HashMap<String, Long> process;
    @SerializedName("count")
    public int count;
    // Key in pages that holds the number of distinct pages
    public static String pageCountKey = "pageCount";

    /**
     * The pageCountKey entry is always written here, which lets addPageTraffic read and increment
     * it without a null check.
     */
    public TopTraffic(String url, long total, String pageName, String process, boolean wifi) {
        this.pages = new HashMap<>();
        this.process = new HashMap<>();
        this.url = url;
        this.total = total;
        if (wifi) {
            this.wifi = total;
        }
        if (!TextUtils.isEmpty(pageName)) {
            this.pages.put(pageName, Long.valueOf(total));
            this.pages.put(pageCountKey, Long.valueOf(1));
        } else {
            this.pages.put(pageCountKey, Long.valueOf(0));
        }
        this.process.put(process, Long.valueOf(total));
        this.count = 1;
    }

    public String getUrl() {
        return this.url;
    }

    public long getTotal() {
        return this.total;
    }

    @Override
    public int compareTo(Object obj) {
        return compareTraffic((TopTraffic) obj);
    }

    /**
     * Reversed comparison: if this total is 100 and o's is 300, it returns 1, so an ascending sort
     * puts the bigger total first.
     */
    public int compareTraffic(TopTraffic o) {
        if (o.total > this.total) {
            return 1;
        }
        if (o.total < this.total) {
            return -1;
        }
        return 0;
    }

    public void addTraffic(long traffic, boolean wifi) {
        this.total += traffic;
        if (wifi) {
            this.wifi += traffic;
        }
        this.count++;
    }

    public void addPageTraffic(String pageName, long traffic) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // A known page adds to its sum; an unseen page also raises the page count, e.g. from 1 to
        // 2.
        if (this.pages.containsKey(pageName)) {
            traffic += this.pages.get(pageName);
        } else {
            Long pageCount = this.pages.get("pageCount");
            this.pages.put(pageCountKey, pageCount + 1);
        }
        this.pages.put(pageName, traffic);
    }

    public void addProcessTraffic(String processName, long traffic) {
        // HashMap accepts a null process name as an ordinary key.
        if (this.process.containsKey(processName)) {
            traffic += this.process.get(processName);
        }
        this.process.put(processName, traffic);
    }
}
