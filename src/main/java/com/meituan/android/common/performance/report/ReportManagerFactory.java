/*
 * Lazily builds one shared ReportManagerDefault with double-checked locking; the volatile field
 * makes the fully built instance visible to other threads.
 */
package com.meituan.android.common.performance.report;

public class ReportManagerFactory {
    private static volatile IReportManager instance = null;
    public static IReportManager getInstance(){
        if (instance == null){
            synchronized (ReportManagerFactory.class){
                if (instance == null){
                    instance = new ReportManagerDefault();
                }
            }
        }
        return instance;
    }
}
