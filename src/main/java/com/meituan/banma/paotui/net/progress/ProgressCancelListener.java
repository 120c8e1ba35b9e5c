/*
 * Callback the progress dialog handler invokes when the user cancels the loading dialog.
 */
package com.meituan.banma.paotui.net.progress;

/**
 * @类名 ProgressCancelListener
 */

public interface ProgressCancelListener {
    void cancel();
}
