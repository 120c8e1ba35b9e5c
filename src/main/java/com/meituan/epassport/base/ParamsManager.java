/*
 * Holds one IRequiredParams for the whole process; both getters return the same field, which is
 * null until setRequiredParams runs.
 */
package com.meituan.epassport.base;

/** Holds the app's required params from install on. */
public enum ParamsManager {
    INSTANCE;

    private IRequiredParams requiredParams;

    public void setRequiredParams(IRequiredParams requiredParams) {
        this.requiredParams = requiredParams;
    }

    public IRequiredParams getRequiredParams() {
        return requiredParams;
    }

    /**
     * Same result as getRequiredParams.
     */
    public IRequiredParams getParams() {
        return requiredParams;
    }
}
