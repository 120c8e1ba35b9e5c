package com.meituan.android.cipstorage;

/**
 * Marks the state that the app hands to the storage through CIPSEnvironment.
 */
public interface ICIPIndicator {
}
