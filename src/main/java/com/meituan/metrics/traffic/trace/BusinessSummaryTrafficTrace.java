/*
 * Forwards to the parent summary trace only the TrafficRecords that belong to one business, judged
 * by the record detail's url or by the record's businessName. The constructor fixes which test
 * applies. A trace named "downloadManager" also schedules registration of a download-complete
 * receiver.
 */
package com.meituan.metrics.traffic.trace;

import android.app.DownloadManager;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;

public class BusinessSummaryTrafficTrace extends SummaryTrafficTrace {
    /**
     * When true, the name is compared with record.getDetail().url; otherwise with
     * record.businessName.
     */
    public boolean matchDetail;

    /**
     * @param businessName   businessName命名规则业务方自行定义，标记业务场景
     * @param matchDetailUrl 标识匹配url的方式,true:record.getDetail().url 标识 url, false: record.businessName或者record.channel 标识业务名称
     */
    public BusinessSummaryTrafficTrace(String businessName, boolean matchDetailUrl) {
        super(businessName);
        this.matchDetail = matchDetailUrl;
        // Only the exact name "downloadManager" registers a receiver.
        if ("downloadManager".equals(businessName)) {
            registerDownloadReceiver();
        }
    }


    private void registerDownloadReceiver(){
        // Registration runs on the traffic executor 8000 ms later, and any Throwable it throws is
        // swallowed.
        MetricsTrafficManager.executor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    DownloadReceiver reciver = new DownloadReceiver();
                    reciver.setBusinessName("downloadManager");
                    Metrics.getInstance().getContext().registerReceiver(reciver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (Throwable e) {

                }
            }
        }, 8000,"registerDownloadReceiver");
    }

    @Override
    public void filterRecord(TrafficRecord record, int flag) {
        if (record == null) {
            return;
        }

        if (matchDetail) {
            // In url mode, a record without a detail is dropped.
            if (record.getDetail() != null && TextUtils.equals(getBusinessName(), record.getDetail().url)) {
                super.filterRecord(record, flag);
            }
        } else {
            boolean isDownloadManager = false;
            // For a trace named "vod", a record whose channel is "vod" matches even when its
            // businessName differs.
            if ("vod".equals(getBusinessName()) && TextUtils.equals(getBusinessName(), record.channel)) {
                //对vod业务，channel为vod时，直接匹配成功
                isDownloadManager = true;
            }
            boolean isMatch = TextUtils.equals(getBusinessName(), record.businessName);
            if (isDownloadManager || isMatch) {
                super.filterRecord(record, flag);
            }
        }
    }

}
