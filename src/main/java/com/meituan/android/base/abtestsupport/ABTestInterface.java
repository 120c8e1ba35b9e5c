/*
 * Looks up the AB test value for a key as a string.
 */
package com.meituan.android.base.abtestsupport;

public interface ABTestInterface {
	String getValue(String key);
}
