/*
 * Supplies a report channel that uploads cached monitoring records as metrics in a form POST to
 * /report/metrics. getReportChannel hands out a new channel, and its constructor builds the
 * network service from the configured base URL, or from a fixed fallback when that URL is empty.
 * report() purges records older than an hour, reads up to 1000 cached records, folds them into
 * metrics through addMetric and sends them asynchronously. The record ids then go to the caller's
 * callback as success or failure. The inherited isReporting flag allows one upload per instance at
 * a time: it is set before work starts and cleared when the cache is empty or in either network
 * callback.
 */
package com.meituan.banma.errand.common.utility.hook;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.banma.monitor.MonitorCallbackManager;
import com.meituan.banma.monitor.MonitorSP;
import com.meituan.banma.monitor.bean.DaBaiBean;
import com.meituan.banma.monitor.bean.DaBaiMetric;
import com.meituan.banma.monitor.report.channel.dao.DaBaiDao;
import com.meituan.banma.monitor.report.channel.model.ReportChannel;
import com.meituan.banma.monitor.report.channel.model.ReportChannelDaBai;
import com.meituan.banma.monitor.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.POST;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HijackBizClz {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ReportChannelDaBai getReportChannel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = HijackBizClz.changeQuickRedirect;
        // A patch dispatcher may supply the channel in place of a new instance.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 6777326)) {
            return (ReportChannelDaBai) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 6777326);
        }
        return new NewReportChannelDaBai();
    }

    public interface INewReportChannelService {
        /**
         * Each map entry is sent as one URL-encoded form field, and the caller gets the raw
         * response body.
         */
        @FormUrlEncoded
        @POST("/report/metrics")
        Call<ResponseBody> report2DaBai(@FieldMap Map<String, String> map);
    }

    public static class NewReportChannelDaBai extends ReportChannelDaBai {
        public static ChangeQuickRedirect changeQuickRedirect;
        public INewReportChannelService reportService;

        public NewReportChannelDaBai() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = NewReportChannelDaBai.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15324675)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15324675);
                return;
            }
            String baseUrl = MonitorCallbackManager.getInstance().getReportBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = "https://report.example";
            }
            // The service is built once per channel and reused for every report call.
            this.reportService = new Retrofit.Builder().callFactory("oknv").baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(INewReportChannelService.class);
        }

        @Override
        public void report(ReportChannel.ReportCallback callback) {
            Object[] objArr = new Object[]{callback};
            ChangeQuickRedirect changeQuickRedirect = NewReportChannelDaBai.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10239195)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10239195);
            } else if (!this.isReporting) {
                this.isReporting = true;
                int ts = MonitorCallbackManager.getInstance().getCurrentTime();
                // Drop cached messages older than one hour
                LogUtils.log("ReportChannelDaBai", (Object) ("delete expired messages, count = " + DaBaiDao.getInstance().deleteBefore(ts - 3600)));
                // At most 1000 records are read, so a larger backlog is drained over several
                // report calls.
                List<DaBaiBean> dabaiList = DaBaiDao.getInstance().queryRecords(1000);
                if (dabaiList.isEmpty()) {
                    LogUtils.log("ReportChannelDaBai", (Object) "no cached data");
                    this.isReporting = false;
                    return;
                }
                // Final because the async callback captures it, so the ids given to the caller
                // match exactly the records serialized here.
                final List<Long> ids = new ArrayList();
                List<DaBaiMetric> metrics = new ArrayList();
                for (DaBaiBean bean : dabaiList) {
                    ids.add(Long.valueOf(bean.id));
                    // A counter below 1, such as 0 or -3, is sent as 1, so each record counts at
                    // least once.
                    if (bean.counter < 1) {
                        bean.counter = 1;
                    }
                    addMetric(metrics, bean);
                    if (ids.size() > 1000) {
                        break;
                    }
                }
                Map<String, String> params = new HashMap();
                addCommonParams(params);
                // All metrics go as one JSON array in the single form field "metrics", next to the
                // inherited common parameters.
                params.put("metrics", new Gson().toJson(metrics));
                // enqueue returns at once; isReporting stays true until one of the callbacks below
                // runs.
                this.reportService.report2DaBai(params).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a successful HTTP status is passed on as success for these ids.
                        if (response != null && response.isSuccessful()) {
                            callback.onSuccess(ids);
                        } else {
                            // An HTTP error status hands back the same ids as failed, with no
                            // throwable.
                            callback.onFailure(ids, null);
                        }
                        NewReportChannelDaBai.this.isReporting = false;
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure also reports the ids with a null throwable, so the
                        // caller cannot tell it apart from an HTTP error.
                        callback.onFailure(ids, null);
                        NewReportChannelDaBai.this.isReporting = false;
                    }
                });
            }
        }

        /**
         * With merging on, a record joins the first metric whose tags are equal and adds its key
         * and counter there; otherwise each record becomes its own metric. For example, two
         * records tagged {a=1} with keys x and y become one metric holding both pairs.
         */
        private void addMetric(List<DaBaiMetric> metrics, DaBaiBean bean) {
            Object[] objArr = new Object[]{metrics, bean};
            ChangeQuickRedirect changeQuickRedirect = NewReportChannelDaBai.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1907525)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1907525);
                return;
            }
            boolean mergeByTags = MonitorSP.isMergeMetricsEnabled();
            if (mergeByTags) {
                // Merge into an existing metric with the same tags
                for (DaBaiMetric existing : metrics) {
                    if (existing.tags != null && existing.tags.equals(bean.tags)) {
                        existing.addKV(bean.key, bean.counter);
                        return;
                    }
                }
            }
            DaBaiMetric metric = new DaBaiMetric();
            metric.tags.putAll(bean.tags);
            if (mergeByTags) {
                // A merged metric can span several records, so it is stamped with the current
                // time; an unmerged one keeps its record's own time.
                metric.ts = MonitorCallbackManager.getInstance().getCurrentTime();
            } else {
                metric.ts = bean.time;
            }
            metric.addKV(bean.key, bean.counter);
            metrics.add(metric);
        }
    }
}
