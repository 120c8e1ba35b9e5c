// Stand-in for the location SDK's geocoder type (outside code, not served). The app only builds one
// (the address chooser's model) and calls none of its members.
package com.meituan.android.common.locate;

public interface GeoCoder {
}
