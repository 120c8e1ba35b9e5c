/*
 * Decides whether the sampling config is due for a refresh and, if so, fetches it asynchronously
 * and caches the result. start compares the time saved after the last response with a one-day
 * interval; fetchSamplings builds a Retrofit client on first use, enqueues the request, and on a
 * response saves a new time, the user ids as JSON and the service-worker switch as text under the
 * keys Sampling.init reads. A failed request saves nothing, so the next start tries again.
 */
package com.sankuai.meituan.android.knb.sampling;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.titans.utils.SharedConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.util.List;

public final class SamplingTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String baseUrl = "http://sampling.example/api";
    /**
     * SharedConfig key holding the last response time in milliseconds, as text.
     */
    private final String startTimeKey = "sampling_start_time";
    // one day, in seconds
    private final long interval = 24 * 60 * 60;
    /**
     * Built on the first fetch through this instance and reused after that.
     */
    private Retrofit retrofit;

    SamplingTask() {}

    public void start(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4638)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4638);
            return;
        }
        if (context == null) {
            return;
        }
        boolean fetch = false;
        String timing = SharedConfig.getString(context, startTimeKey);
        // Nothing stored means no response has ever been saved, so fetch now.
        if (TextUtils.isEmpty(timing)) {
            fetch = true;
        } else {
            // A value that fails to parse leaves startTime at 0, which the check below does not
            // treat as due.
            long startTime = 0;
            try {
                startTime = Long.parseLong(timing);
            } catch (Exception e) {
                //ignore
            }
            // The stored time is in milliseconds and interval in seconds, hence the division: a
            // time saved 25 hours ago gives 90,000 s, above 86,400, so it fetches, while 23 hours
            // gives 82,800 and does not.
            if (startTime > 0 && (System.currentTimeMillis() - startTime) / 1000 > interval) {
                fetch = true;
            }
        }
        if (fetch) {
            fetchSamplings(context);
        }
    }

    private void fetchSamplings(final Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 4639)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4639);
            return;
        }
        // The builder needs a base URL; the address for this request is handed to getSamplings as
        // an argument.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://www.example")
                    .callFactory(UrlConnectionCallFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        final SamplingService service = retrofit.create(SamplingService.class);
        Call<SamplingData> call = service.getSamplings(baseUrl);
        // enqueue returns at once, so the callbacks run after start has returned.
        call.enqueue(new Callback<SamplingData>() {
            @Override
            public void onResponse(Call<SamplingData> call, Response<SamplingData> response) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{call, response}, this, changeQuickRedirect, false, 4640)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call, response}, this, changeQuickRedirect, false, 4640);
                    return;
                }
                // Saved before the body check, so even an empty reply restarts the one-day wait.
                SharedConfig.putString(context.getApplicationContext(), startTimeKey, String.valueOf(System.currentTimeMillis()));
                if (response == null || response.body() == null) {
                    return;
                }
                final SamplingData data = response.body();
                // The ids are both stored for the next init and applied now; a missing report
                // section leaves both untouched.
                if (data.report != null && data.report.users != null) {
                    final Gson gson = new Gson();
                    SharedConfig.putString(context, "key_report_users", gson.toJson(data.report.users, new TypeToken<List<Long>>() {
                    }.getType()));
                    Sampling.setReportUsers(data.report.users);
                }
                // Only stored; Sampling reads it on its next init.
                if (data.deploy != null && data.deploy.serviceWorkers != null) {
                    SharedConfig.putString(context, "key_service_worker_switcher", String.valueOf(data.deploy.serviceWorkers.enabled));
                }
            }

            // Nothing is saved on failure, so the next start still finds the old or missing time
            // and fetches again.
            @Override
            public void onFailure(Call<SamplingData> call, Throwable t) {
                //do nothing
            }
        });
    }
}
