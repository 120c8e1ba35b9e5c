/*
 * Declares one method that returns a URL string to callers.
 */
package com.meituan.banma.paotui.ui;

public interface WebActivity {
    String getUrl();
}
