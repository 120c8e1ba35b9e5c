/*
 * Writes debug log lines about download results and dispatcher queue sizes, and writes nothing
 * unless breakpoints are enabled in StarmanConfig. One lazily created instance is shared;
 * DownloadCenter takes it at construction and DownloadDispatcher calls it directly when reporting
 * queue sizes.
 */
package com.dianping.starman;

import com.dianping.starman.util.Log;

public class DownloadMonitor {
    public static volatile DownloadMonitor instance;

    /**
     * Double-checked locking on the volatile field gives every caller the same instance without
     * locking after the first call.
     */
    public static DownloadMonitor getInstance() {

        if (instance == null) {
            synchronized (DownloadMonitor.class) {
                if (instance == null) {
                    instance = new DownloadMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Builds one pipe-separated line: a response code of 200, interval 35 and content length 1024
     * end in "code : 200 | interval : 35 | contentLength : 1024". A non-null throwable adds its
     * message on a new line, and its stack trace is printed after the line is logged.
     */
    public void logSuccess(String url, int responseCode, int interval, long contentLength, Throwable throwable){
        if (StarmanConfig.isBreakPointEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("taskResult success > ");
            sb.append("url : ");
            sb.append(url);
            sb.append(" | ");
            sb.append("code : ");
            sb.append(responseCode);
            sb.append(" | ");
            sb.append("interval : ");
            sb.append(interval);
            sb.append(" | ");
            sb.append("contentLength : ");
            sb.append(contentLength);
            if (throwable != null) {
                sb.append(" | \n");
                sb.append(throwable.getMessage());
            }
            Log.debug(sb.toString());
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

    }
    /**
     * Same line format as logSuccess, differing only in the "taskResult fail" prefix.
     */
    public void logFailure(String url, int responseCode, int interval, long contentLength, Throwable throwable){

        if (StarmanConfig.isBreakPointEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("taskResult fail > ");
            sb.append("url : ");
            sb.append(url);
            sb.append(" | ");
            sb.append("code : ");
            sb.append(responseCode);
            sb.append(" | ");
            sb.append("interval : ");
            sb.append(interval);
            sb.append(" | ");
            sb.append("contentLength : ");
            sb.append(contentLength);
            if (throwable != null) {
                sb.append(" | \n");
                sb.append(throwable.getMessage());
            }
            Log.debug(sb.toString());
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }


    }
    /**
     * threadFlag is printed as given; DownloadDispatcher passes its running picture-cell count
     * here, and passes the picture pool's active thread count as threadpoolActivitys.
     */
    public void logDispatcherStatus(String opname,int readyQueueCnt,int syncQueueCnt,int runningQueueCnt,int threadpoolActivitys,int threadFlag) {
        if (StarmanConfig.isBreakPointEnabled()) {

            Log.debug("dispatcherStatus " + opname + "> readyQueue : " + readyQueueCnt + " syncQueue : " + syncQueueCnt + " runningQueue : " + runningQueueCnt + " activityThread : " + threadpoolActivitys +" threadFlag : "+threadFlag);
        }
    }
}
