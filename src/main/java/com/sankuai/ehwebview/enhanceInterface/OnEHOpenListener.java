/*
 * Callback with one method, onOpened, that takes an int status.
 */
package com.sankuai.ehwebview.enhanceInterface;

public interface OnEHOpenListener {
    void onOpened(int status);
}
