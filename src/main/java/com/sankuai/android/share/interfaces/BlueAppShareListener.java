package com.sankuai.android.share.interfaces;

/**
 * Listener that a host app registers with ShareHelper.setShareListener.
 */
public interface BlueAppShareListener {
}
