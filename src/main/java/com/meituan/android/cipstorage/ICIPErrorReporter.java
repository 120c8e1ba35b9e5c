package com.meituan.android.cipstorage;

/**
 * Takes the storage's errors, handed in by the app through CIPSEnvironment.
 */
public interface ICIPErrorReporter {
}
