package com.meituan.android.mrn.engine;

/**
 * A misuse of the MRN container, such as a call before its init.
 */
public class MRNException extends RuntimeException {
    public MRNException(String message) {
        super(message);
    }
}
