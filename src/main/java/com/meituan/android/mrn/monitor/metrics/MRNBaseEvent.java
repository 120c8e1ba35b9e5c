/*
 * Turns one MRNMetricsReporter's event type, page name, value and params into a metrics payload.
 * toJson builds a tags object from device and app facts, lays the reporter's params over it, wraps
 * name, value, tags and extra with JSONUtils.createMetricJson, and stores that single entry in a
 * "metrics" array. The reporter is held by reference, so params or value changed before
 * serialization show up in the output.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.Log;

import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.hotel.android.compat.bean.CityData;
import com.meituan.hotel.android.compat.geo.CityControllerFactory;
import com.meituan.hotel.android.compat.geo.ICityControl;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.util.JSONUtils;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRNBaseEvent extends AbstractEvent {
    private static final String logTag = MRNBaseEvent.class.getCanonicalName();
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Source of name, page, value and params, read each time a getter or toJson runs.
     */
    private MRNMetricsReporter metricsReporter;

    public MRNBaseEvent(MRNMetricsReporter metricsReporter) {
        this.metricsReporter = metricsReporter;
        // A null reporter is rejected with an unchecked exception, so the null branches in the
        // getters below are only fallbacks.
        if (metricsReporter == null) {
            throw new RuntimeException("mrnMetricsInfo should not be null");
        }
    }

    @Override
    public void toJson(JSONObject jsonObject) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("pageName", getPageName());
        // Device fields are added only when the running Application is found. A JSONException part
        // way through keeps the fields already put and skips the rest.
        Context context = getApplicationContext2();
        if (context != null) {
            try {
                jsonObject1.put("platform", "android");
                jsonObject1.put("system_version", Build.VERSION.RELEASE);
                jsonObject1.put("city_name", getCityName(context));
                jsonObject1.put("build_type", getBuildType(context));
                jsonObject1.put("mrn_version", "2.0.1.33");
                jsonObject1.put("env", Environments.isProduction ? "prod" : "dev");
                jsonObject1.put("network_type", AppProvider.getInstance().getNetworkType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Params go in after the device fields, so a param with the same key, such as platform,
        // replaces the built-in value.
        if (metricsReporter != null && metricsReporter.params != null) {
            for (Map.Entry<String, Object> entry : metricsReporter.params.entrySet()) {
                jsonObject1.put(entry.getKey(), entry.getValue());
            }
        }

        // extra comes from AbstractEvent, and the array always holds exactly one metric entry.
        JSONObject j = JSONUtils.createMetricJson(this.getName(), this.getValue(), jsonObject1, this.extra);
        jsonArray.put(j);
        jsonObject.put("metrics", jsonArray);
    }

    @Override
    public String getName() {
        return metricsReporter == null ? "" : metricsReporter.eventType;
    }

    @Override
    public String getPageName() {
        return metricsReporter == null ? "" : metricsReporter.pageName;
    }

    @Override
    public double getValue() {
        return metricsReporter == null ? 0 : metricsReporter.value;
    }

    private String getCityName(Context context) {
        try {
            ICityControl cityControl = CityControllerFactory.getCityController(context);
            // Any exception from the city controller is logged, and the name falls back to
            // unknown, as it does when no city is found.
            if (cityControl != null && cityControl.getCity(cityControl.getCityId()) != null) {
                CityData cityData = cityControl.getCity(cityControl.getCityId());
                if (cityData != null) {
                    return cityData.name;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        return "unknown";
    }

    /**
     * Reads the debuggable flag of the installed app at run time, so a debuggable install reports
     * debug.
     */
    private String getBuildType(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            return "debug";
        return "release";
    }

    /**
     * Gets the process's Application through reflection on ActivityThread.currentApplication, so
     * no Context has to be passed in. Any failure, including a null application, is printed and
     * gives null.
     */
    private Context getApplicationContext2() {
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
            Method method = ActivityThread.getDeclaredMethod("currentApplication");
            Application application = (Application) method.invoke(null);
            return application.getApplicationContext();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
