/* Stand-in for the remote config service's client (no config server here): the members that the project calls. */
package com.meituan.android.common.horn;

/** Told of a config's text when it arrives; ok is false when it could not be fetched. */
public interface HornCallback {
    void onChanged(boolean ok, String config);
}
