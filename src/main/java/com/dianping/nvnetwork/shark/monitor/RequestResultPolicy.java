/*
 * Tracks the last eight request result codes in a sliding window and reports the network as
 * offline or bad to a listener. Each recordResult call pushes one code into ResultList, which
 * keeps running counts of bad, fatal and consecutive offline codes, then checks the offline
 * condition before the bad one. Counts persist across calls until reset, so a status keeps being
 * reported on every later call while its condition still holds.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.LinkedList;

public class RequestResultPolicy {
    public ResultList results;
    public OnInternalNetStatusListener listener;

    public RequestResultPolicy(@NonNull OnInternalNetStatusListener listener) {
        results = new ResultList(8);
        this.listener = listener;
    }

    /**
     *
     * @param result request result code
     * @return true when the network was reported offline or bad, otherwise false
     */
     public boolean recordResult(int result) {
         results.addResult(result);
         if (results.isOffline()) {
             Log.d("RequestResultPolicy","network is offline");
             listener.onNetStatusChanged(NetMonitorStatus.OFFLINE, new NetStatusData(8));
             return true;
         } else if (results.isBad()) {
             Log.d("RequestResultPolicy","network is Bad");
             listener.onNetStatusChanged(NetMonitorStatus.BAD, new NetStatusData(8));
             return true;
         }
         return false;
     }

     /**
      * Clears the window and zeroes all three counters, so later checks start with no history.
      */
     public void reset() {
         results.clear();
     }

    static class ResultList extends LinkedList<Integer>{


        public int capacity;
        public volatile int badCount;
        public volatile int fatalCount;
        public volatile int offlineCount;

        public ResultList(int capacity) {
            this.capacity = capacity;
        }

        @Override
        public void clear() {
            super.clear();
            badCount = 0;
            fatalCount =0;
            offlineCount =0;
        }

        /**
         * Returns the result of offer; when the window already holds capacity entries, the oldest
         * code is polled first and its bad and fatal counts are taken back before the new code is
         * counted.
         */
        public boolean addResult(Integer result) {
            // drop the oldest result once full and undo its counts
            if (this.size() == capacity) {
                int value = poll();
                if (badCount > 0 && isBadCode(value)) {
                    badCount--;
                }else if (offlineCount > size() && isOfflineCode(value)){
                    offlineCount--;
                }
                if (fatalCount > 0 && isFatalCode(value)) {
                    fatalCount--;
                }
            }
            if (offer(result)) {
                if (isBadCode(result)) {
                    badCount++;
                }

                // offline codes are counted only while consecutive
                if (isOfflineCode(result)) {
                    offlineCount ++;
                }else {
                    // Any non-offline code ends the run, so -102, -102, 0, -102 leaves
                    // offlineCount at 1 and isOffline stays false.
                    offlineCount = 0;
                }
                if (isFatalCode(result)) fatalCount++;
                return true;
            }
            return false;
        }

        public boolean isBad() {
            // Bad once three codes accepted by isBadCode are in the window, even if they are not
            // consecutive.
            return badCount >= 3;
        }

        public boolean isOffline() {
            // Offline when all eight codes in the window are negative, or after three -102 codes
            // in a row.
            return fatalCount == 8 || offlineCount >= 3;
        }

        private boolean isBadCode(int code) {
            switch (code) {
                case -103:
                case -172:
                case -151:
                case -153:
                case -104:
                    return true;
                default:
                    return false;
            }
        }

        private boolean isFatalCode(int code) {
            return code < 0;
        }

        private boolean isOfflineCode(int code) {
            return code == -102;
        }
    }
}
