package com.meituan.mtshadow.report;

import okhttp3.Response;

/**
 * Decides whether a report succeeded; post2 returns its result directly.
 */
public interface ResponseChecker {
    /**
     * Checks the server response of a report request.
     *
     * @param resp response
     * @return true if accepted
     */
    boolean check(Response resp);
}
