/*
 * Turns monitoring on only when the stored cat_switch value is 1 (default 0), and passes status
 * and error codes through unchanged.
 */
package com.sankuai.meituan.mtnetwork.cat;

import com.sankuai.meituan.mtnetwork.util.SharedPreferences;

public class CatConfig {

    public boolean isCatEnabled() {
        return 1 == SharedPreferences.getInstance().getInt("cat_switch", 0);
    }

    public int mapStatusCode(int response) {
        return response;
    }

    public int mapErrorCode(int exceptionCode, Throwable t) {
        return exceptionCode;
    }
}
