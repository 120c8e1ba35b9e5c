/*
 * Handles a JS bridge call that shows a native toast. exec checks that a parameter object exists,
 * that it has a non-negative "showType", and that it has a "data" object; any failure is reported
 * through jsCallbackErrorMsg. parseJsParams then reads the message, gravity, margins, viewId and
 * duration from "data" and picks one ToastUtil method by showType. jsCallback reports success only
 * after that ToastUtil call has returned.
 */
package com.meituan.android.mrn.module.jshandler;

import android.view.Gravity;

import com.meituan.android.mrn.module.utils.ToastUtil;

import org.json.JSONObject;

public class MRNToastJsHandler extends MRNBaseJsHandler {

  public static final String KEY = "MRN.toast";
  public static final String GRAVITY_TOP = "TOP";
  public static final String GRAVITY_BOTTOM = "BOTTOM";
  public static final String GRAVITY_CENTER = "CENTER";

  /**
   * showType codes matched by the switch in parseJsParams; any other non-negative value falls
   * through to the plain DEFAULT toast.
   */
  public static final int DEFAULT = 0;
  public static final int TOP = 1;
  public static final int TOP_WITH_GRAVITY = 2;
  public static final int WITH_GRAVITY = 3;
  public static final int TOP_WITH_GRAVITY_AND_MARGIN = 4;
  public static final int WITH_GRAVITY_AND_MARGIN = 5;


  @Override
  public void exec() {
    JSONObject paramJSONObject = getParamJSONObject();
    if (paramJSONObject == null) {
      jsCallbackErrorMsg("MRNToastJsHandler: params should not null");
      return;
    }
    // optInt returns the -1 fallback when "showType" is absent or not numeric, so a missing value
    // and an explicit negative value are rejected the same way.
    int isWithOffsetView = paramJSONObject.optInt("showType", -1);
    if (isWithOffsetView < 0) {
      jsCallbackErrorMsg("toast showType should not empty");
      return;
    }
    JSONObject dataJSObject = paramJSONObject.optJSONObject("data");
    if (dataJSObject != null) {
      parseJsParams(dataJSObject, isWithOffsetView);
      // Success is reported even for an unknown showType such as 9, because that case still shows
      // a default toast.
      jsCallback();
    } else {
      jsCallbackErrorMsg("data should not null");
    }
  }

  private void parseJsParams(JSONObject dataJSObject, int showType) {
    String message = dataJSObject.optString("message");
    // optString gives "" when "gravity" is absent; that matches no constant and ends in the CENTER
    // branch.
    String gravityStr = dataJSObject.optString("gravity");
    int gravity;
    // The comparison is case-sensitive: "TOP" gives Gravity.TOP | CENTER_HORIZONTAL, while "top",
    // "", or any unknown text gives Gravity.CENTER.
    if (GRAVITY_TOP.equals(gravityStr)) {
      gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    } else if (GRAVITY_BOTTOM.equals(gravityStr)) {
      gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    } else if (GRAVITY_CENTER.equals(gravityStr)) {
      gravity = Gravity.CENTER;
    } else {
      gravity = Gravity.CENTER;
    }
    // optInt gives 0 for absent keys, so missing margins, viewId and duration reach ToastUtil as
    // 0.
    int left = dataJSObject.optInt("left");
    int top = dataJSObject.optInt("top");
    int right = dataJSObject.optInt("right");
    int bottom = dataJSObject.optInt("bottom");
    int viewId = dataJSObject.optInt("viewId");
    int duration = dataJSObject.optInt("duration");
    // gravity and margins are computed for every showType, but only the branches whose method
    // takes them pass them on.
    switch (showType) {
      case DEFAULT:
        ToastUtil.showToast(getCurrentActivity(), message, duration);
        break;
      case TOP:
        ToastUtil.showTopToast(getCurrentActivity(), message, duration, viewId);
        break;
      case TOP_WITH_GRAVITY:
        ToastUtil.showTopToastWithGravity(getCurrentActivity(), message, duration, gravity, viewId);
        break;
      case WITH_GRAVITY:
        ToastUtil.showToastWithGravity(getCurrentActivity(), message, duration, gravity);
        break;
      case TOP_WITH_GRAVITY_AND_MARGIN:
        ToastUtil.showTopToastWithGravityAndMargin(
            getCurrentActivity(),
            message,
            duration,
            gravity,
            left,
            top,
            right,
            bottom,
            viewId);
        break;
      case WITH_GRAVITY_AND_MARGIN:
        ToastUtil.showToastWithGravityAndMargin(getCurrentActivity(), message, duration, gravity, left, top, right, bottom);
        break;
      default:
        ToastUtil.showToast(getCurrentActivity(), message, duration);
        break;
    }
  }

  @Override
  public String getSignature() {
    return "kRvYsScUa9KR4PCjFNq3NyyrqHz/pW5fwNK5JOVh4bsy/+l7mPDr++XBGf05qzy+JHK133bnWkl2DlbCFcjDQQ==";
  }
}
