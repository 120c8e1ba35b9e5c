/*
 * Keeps the latest A/B experiments keyed by name and reports fetches to listeners. fetchTests
 * sends the request with one reusable callback. On success, that callback swaps the whole map for
 * the response and passes the list to each listener, while start, end and failure are forwarded
 * unchanged. The getters and the replacement are synchronized on the instance, so readers never
 * see a half-rebuilt map.
 */
package com.meituan.android.paycommon.lib.abtest;

import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayCommonRequestService;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.retrofit.RetrofitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ABTestService {

    private List<ABTestListener> listeners;
    private Map<String, ABTest> abTests;
    private IRequestCallback requestCallback;

    public ABTestService() {
        listeners = new ArrayList<>();
        if (abTests == null) {
            abTests = new HashMap<>();
        }
        requestCallback = new IRequestCallback() {

            @Override
            public void onRequestFinal(int requestCode) {
                if (listeners != null && listeners.size() > 0) {
                    for (ABTestListener listener : listeners) {
                        listener.onRequestFinal();
                    }
                }
            }

            @Override
            public void onRequestStart(int requestCode) {
                if (listeners != null && listeners.size() > 0) {
                    for (ABTestListener listener : listeners) {
                        listener.onRequestStart();
                    }
                }
            }

            @Override
            public void onRequestSucc(int requestCode, Object resp) {
                // This local list shadows the field, and the cast is unchecked, so the element
                // type is not verified here.
                List<ABTest> abTests = (List<ABTest>) resp;
                // The map is replaced even for a null response, which leaves it empty, but
                // listeners only hear about non-null data.
                replaceTests(abTests);
                if (abTests != null && listeners != null && listeners.size() > 0) {
                    for (ABTestListener listener : listeners) {
                        listener.onDataLoaded(abTests);
                    }
                }
            }

            @Override
            public void onRequestException(int requestCode, Exception e) {
                if (listeners != null && listeners.size() > 0) {
                    for (ABTestListener listener : listeners) {
                        listener.onRequestFail();
                    }
                }
            }
        };
    }

    public synchronized String getStrategy(String experimentName) {
        if (abTests == null || !abTests.containsKey(experimentName)) {
            return null;
        }
        ABTest abTest = abTests.get(experimentName);
        // Null covers both an unknown name and a name mapped to a null entry.
        return abTest != null ? abTest.getStrategy() : null;
    }

    public synchronized ABTest getTest(String experimentName) {
        if (abTests == null || !abTests.containsKey(experimentName)) {
            return null;
        }
        return abTests.get(experimentName);
    }

    public void fetchTests() {
        // Each call reuses the same requestCallback, so overlapping fetches notify the same
        // listeners and the last success to arrive decides the map.
        PayCommonRequestService service = PayRetrofit.getInstance().create(RetrofitFactory.getDefaultFactory(), PayCommonRequestService.class, requestCallback, 78);
        service.loadABTest();
    }

    private synchronized void replaceTests(List<ABTest> abTests) {
        // Clearing first means experiments missing from the new list disappear; with duplicate
        // names the later entry wins.
        this.abTests.clear();
        if (abTests == null) {
            return;
        }
        for (ABTest abTest : abTests) {
            this.abTests.put(abTest.getName(), abTest);
        }
    }
}
