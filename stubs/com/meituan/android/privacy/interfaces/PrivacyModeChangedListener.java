// Stand-in for the privacy SDK's listener of the privacy mode (the type that the guard takes).
package com.meituan.android.privacy.interfaces;

public interface PrivacyModeChangedListener {
}
