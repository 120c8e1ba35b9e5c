package com.sankuai.meituan.switchtestenv;

/**
 * Told when the list of test environments changes: envFetched is true after a fetch from the
 * server, false after a local change.
 */
public interface SwitchTestEnvListener {
    void onEnvChanged(boolean envFetched);
}
