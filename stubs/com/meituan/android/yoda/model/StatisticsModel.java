/* Stand-in for the risk-verification SDK's statistics model: views carry their statistics fields
 * (bid, confirm type, request code, action, page) and report events, which go to the log here. */
package com.meituan.android.yoda.model;

import android.os.SystemClock;
import android.util.Log;

public final class StatisticsModel {
    private final ICollection collection;

    private StatisticsModel(ICollection collection) {
        this.collection = collection;
    }

    public static StatisticsModel from(ICollection collection) {
        return new StatisticsModel(collection);
    }

    public static StatisticsModel a(ICollection collection) {
        return from(collection);
    }

    public static StatisticsModel create(ICollection collection) {
        return from(collection);
    }

    public void reportClick() {
        b();
    }

    /** Reports a tap on the view. */
    public void b() {
        Log.d("YodaStatistics", "click bid=" + collection.getBid() + " requestCode=" + collection.getRequestCode()
                + " confirmType=" + collection.getConfirmType() + " page=" + collection.getPageCid());
    }

    /** Reports that the view gained focus. */
    public void onFocus() {
        Log.d("YodaStatistics", "focus bid=" + collection.getBid() + " requestCode=" + collection.getRequestCode()
                + " confirmType=" + collection.getConfirmType() + " action=" + collection.getAction());
    }

    /** The errors the pages met (what, where, with which input), kept for the error report. */
    public static final class ErrorStorage {
        private static final ErrorStorage INSTANCE = new ErrorStorage();
        public final java.util.List<String> errors = new java.util.concurrent.CopyOnWriteArrayList<>();

        public static ErrorStorage getInstance() {
            return INSTANCE;
        }

        public static ErrorStorage a() {
            return INSTANCE;
        }

        public void a(String message, Object source, String input) {
            saveError(message, source, input);
        }

        public void saveError(String message, Object source, String input) {
            errors.add(message + " @" + (source == null ? null : source.getClass().getSimpleName()) + ": " + input);
        }

        public void record(String message, Object source, String input) {
            saveError(message, source, input);
        }
    }

    public interface ICollection {
        ICollection setBid(String bid);

        String getBid();

        ICollection setConfirmType(int confirmType);

        int getConfirmType();

        ICollection setRequestCode(String requestCode);

        String getRequestCode();

        long getPageDuration();

        ICollection setAction(String action);

        String getAction();

        ICollection setPageCid(String pageCid);

        String getPageCid();

        ICollection setPageInfoKey(String pageInfoKey);

        String getPageInfoKey();
    }

    /** The fields of one view; the page duration runs from its creation. */
    public static class ICollectionImpl implements ICollection {
        private final long created = SystemClock.elapsedRealtime();
        private String bid;
        private int confirmType;
        private String requestCode;
        private String action;
        private String pageCid;
        private String pageInfoKey;

        @Override
        public ICollection setBid(String bid) {
            this.bid = bid;
            return this;
        }

        @Override
        public String getBid() {
            return bid;
        }

        @Override
        public ICollection setConfirmType(int confirmType) {
            this.confirmType = confirmType;
            return this;
        }

        @Override
        public int getConfirmType() {
            return confirmType;
        }

        @Override
        public ICollection setRequestCode(String requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        @Override
        public String getRequestCode() {
            return requestCode;
        }

        @Override
        public long getPageDuration() {
            return SystemClock.elapsedRealtime() - created;
        }

        @Override
        public ICollection setAction(String action) {
            this.action = action;
            return this;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public ICollection setPageCid(String pageCid) {
            this.pageCid = pageCid;
            return this;
        }

        @Override
        public String getPageCid() {
            return pageCid;
        }

        @Override
        public ICollection setPageInfoKey(String pageInfoKey) {
            this.pageInfoKey = pageInfoKey;
            return this;
        }

        @Override
        public String getPageInfoKey() {
            return pageInfoKey;
        }
    }
}
