/*
 * Holds one process-wide error type behind a lazily created, double-checked singleton. Callers
 * read it through getErrorType or the two predicates, and change it through updateErrorCode, which
 * logs only real changes.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.MRNErrorType;

public class MRNErrorCode {
    public MRNErrorType errorType;
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile MRNErrorCode instance;

    public static MRNErrorCode getInstance() {
        if (instance == null) {
            synchronized (MRNErrorCode.class) {
                if (instance == null) {
                    instance = new MRNErrorCode();
                }
            }
        }
        return instance;
    }

    public MRNErrorCode() {
        errorType = MRNErrorType.ERROR_DEFAULT_CODE;
    }

    public MRNErrorType updateErrorCode(MRNErrorType type) {
        if (errorType != type) {
            errorType = type;
            FLog.b("lpc", "[MRNGlobalErrorCode@updateErrorCode] errorType: " + type);
        }
        return errorType;
    }

    public MRNErrorType getErrorType() {
        return errorType;
    }

    /**
     * A null type, which updateErrorCode can set, counts as default too.
     */
    public boolean isDefaultCode() {
        return errorType == MRNErrorType.ERROR_DEFAULT_CODE || errorType == null;
    }

    public boolean isBaseError() {
        return errorType.isBaseError();
    }
}
