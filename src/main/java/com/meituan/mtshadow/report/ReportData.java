/*
 * Report envelope that Gson serializes under the annotated JSON names, carrying the caller's data
 * string, fixed version, os and version2 defaults, and a timestamp taken at construction.
 */
package com.meituan.mtshadow.report;

import com.google.gson.annotations.SerializedName;

public final class ReportData {
    @SerializedName("data")
    public String data;
    @SerializedName("version")
    public String version = "1.2.5";
    @SerializedName("os")
    public int os = 1;
    @SerializedName("time")
    public long time = System.currentTimeMillis();
    @SerializedName("version2")
    public String version2 = "1";

    public ReportData(String data) {
        this.data = data;
    }

}
