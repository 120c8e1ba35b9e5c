/*
 * Keeps one shared monitor service that forwards page-view and DNS reports to BaseMonitorService
 * only while MTNetwork's Cat config is enabled, and reports the configured user agent as its union
 * id. The first getInstance call fixes the context and retry count, so later changes to them do
 * not reach the instance.
 */
package com.sankuai.meituan.mtnetwork.cat;

import android.content.Context;

import com.dianping.monitor.impl.BaseMonitorService;
import com.sankuai.meituan.mtnetwork.MTNetwork;

import java.util.List;

public class DefaultMonitorService extends BaseMonitorService {

    /**
     * Volatile so double-checked locking never publishes a partly constructed instance to other
     * threads.
     */
    public static volatile DefaultMonitorService instance;

    public DefaultMonitorService(Context context, String url, int maxRetries) {
        super(context, url, maxRetries);
    }

    public static DefaultMonitorService getInstance() {
        if (instance == null) {
            synchronized (DefaultMonitorService.class) {
                // Rechecked under the lock so two racing first callers cannot both construct.
                if (instance == null) {
                    instance = new DefaultMonitorService(MTNetwork.getContext(), "http://monitor.example/broker-service/api/batch?", MTNetwork.getHttpConfig().getMaxRetries());
                }
            }
        }
        return instance;
    }

    @Override
    public void pv3(long timestamp, String path, int category, int subCategory, int value0, int value1, int value2, int value3, String key) {
        // Checked on every call, so toggling Cat takes effect without rebuilding the instance.
        if (MTNetwork.getCatConfig().isCatEnabled()) {
            super.pv3(timestamp, path, category, subCategory, value0, value1, value2, value3, key);
        }
    }

    @Override
    public void uploadDNS(String domain, List<String> addr) {
        if (MTNetwork.getCatConfig().isCatEnabled()) {
            super.uploadDNS(domain, addr);
        }
    }

    @Override
    public String getUnionid() {
        return MTNetwork.getHttpConfig().getUserAgent();
    }
}
