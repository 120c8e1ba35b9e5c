package com.dianping.judas.interfaces;

import java.util.Map;

/**
 * Interface for Application information.
 */

public interface GAApplicationInfo {
    /**
     * @param map Map object to store information
     */
    void addInfo(Map<String, String> map);
}
