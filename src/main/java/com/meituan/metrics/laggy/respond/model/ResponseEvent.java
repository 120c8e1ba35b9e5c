/*
 * Models a page response-duration event: the constructor records the timestamp and page identity,
 * and fillJson writes page and timing fields into a nested "metrics" object on the given JSON.
 * Every method first asks PatchProxy whether a patch handles the call and, if so, dispatches to it
 * instead of running its own body.
 */
package com.meituan.metrics.laggy.respond.model;

import android.app.Activity;

import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.meituan.metrics.model.AbstractEvent;
import com.meituan.metrics.util.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseEvent extends AbstractEvent {
  /**
   * Static patch hook shared by all instances; each PatchProxy.isSupport check passes the call's
   * arguments and a per-method number against it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  public long timestamp;

  public String pageName;
  public String techStack;
  /**
   * Never set by the constructor, so it stays 0 until assigned elsewhere and hasResponseTime
   * reports false until then.
   */
  public long responseTime;
  public String gatherSource;

  public String pageBundle;
  public String pageNickname;

  public boolean responded;

  public ResponseEvent(
      long timestamp,
      String pageIdentifier,
      String techStack,
      Activity activity,
      String pageName,
      String gatherSource) {
    Object[] objArr = new Object[6];
    objArr[0] = new Long(timestamp);
    objArr[1] = pageIdentifier;
    objArr[2] = techStack;
    objArr[3] = activity;
    objArr[4] = pageName;
    objArr[5] = gatherSource;
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr,
        this,
        changeQuickRedirect2,
        67008)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 67008);
      return;
    }
    this.responded = false;
    this.timestamp = timestamp;
    // The field takes pageIdentifier; the pageName argument is used only as the lookup key for the
    // bundle and nickname below.
    this.pageName = pageIdentifier;
    // With page info collection on, tech stack and page details are resolved from the activity
    if (MetricsRemoteConfigManager.getInstance().isPageInfoCollectEnabled()) {
      if (activity == null) {
        // Returning here leaves techStack, pageBundle, pageNickname and gatherSource all null.
        return;
      }
      this.techStack = AppUtils.getTechStack(activity);
      this.pageBundle = AppUtils.getPageBundle(activity, this.techStack, pageName);
      this.pageNickname = AppUtils.getPageNickname(activity, this.techStack, pageName);
      this.gatherSource = gatherSource;
      return;
    }
    // With page info collection off, the gatherSource argument is not stored and stays null.
    this.techStack = techStack;
  }

  @Override public void fillJson(JSONObject json) throws JSONException {
    Object[] objArr = {json};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9876418)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9876418);
    } else {
      // org.json removes a key when put with a null value, so unset page fields are left out
      // rather than written as null.
      JSONObject metricsData = new JSONObject();
      metricsData.put("pageName", pageName);
      metricsData.put("techStack", techStack);
      metricsData.put("responseTime", responseTime);
      metricsData.put("gatherSource", gatherSource);
      metricsData.put("pageBundle", pageBundle);
      metricsData.put("pageNickname", pageNickname);
      json.put("metrics", metricsData);
    }
  }

  @Override public boolean hasResponseTime() {
    // Strictly positive, so a responseTime of 0 counts as not measured.
    return responseTime > 0;
  }

  @Override public String getPageName() {
    return pageName;
  }

  @Override public double getResponseTime() {
    return responseTime;
  }

  @Override public String getEventName() {
    Object[] objArr = {};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(
        objArr,
        this,
        changeQuickRedirect2,
        15951038)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15951038);
    }
    return "metricx.response.duration";
  }
}
