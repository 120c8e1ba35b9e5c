/*
 * Supplies the report server address and API paths. Host, port and scheme switch together to the
 * plain-HTTP test server on port 80 whenever BuildEnv.debug or testMode is true, and to HTTPS on
 * 443 otherwise.
 */
package com.meituan.mtshadow.report;

import com.meituan.mtshadow.BuildEnv;

public final class EndpointConfig {
    /**
     * Shared by the whole process: changing it affects every later getHost, getPort and getScheme
     * call.
     */
    public static boolean testMode;

    public static String getHost() {
        if (BuildEnv.debug || testMode)
        {
            return "report-test.example";
        }
        return "report.example";
    }

    public static int getPort() {
        if (BuildEnv.debug || testMode) return 80;
        return 443;
    }

    public static String getScheme() {
        if (BuildEnv.debug || testMode) return "http";
        return "https";
    }

    public static String getReportConfigPath() {
        return "/api/v1/foreign/report/config";
    }

    public static String getForensicsPath() {
        return "/api/v1/foreign/report/forensics";
    }

    public static String getDetectPath() {
        return "/api/v1/foreign/report/detect";
    }

    public static void setTestMode(boolean testMode) {
        EndpointConfig.testMode = testMode;
    }
}
