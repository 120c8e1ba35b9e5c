/*
 * Checks whether the app runs in a multi-start environment and, when the server reports a risk,
 * shows a dialog whose confirm button ends the process. checkMultiStart runs only when the
 * shadow_enabled preference is true: it reads a detection string from MTShadowManager, extracts
 * one field and sends it to the server. The response fills the shared riskLevel and riskPrompt
 * fields, which decide whether checkDialogEnabled runs. That method either shows the dialog at
 * once or waits for the DataBoard key shadow_dialog_enabled to become true. Network errors, failed
 * codes, parse errors and triggered checks are each reported through MonitorUtil.
 */
package com.meituan.banma.paotui.shadow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.meituan.banma.databoard.DataBoard;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.ui.dialog.CommonContentDialog;
import com.meituan.banma.paotui.utility.ActivityUtils;
import com.meituan.banma.paotui.utility.SPUtil;
import com.meituan.mtshadow.MTShadowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShadowManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled from the server response. It is used as the dialog body and must be non-empty for the
     * dialog to be triggered.
     */
    public String riskPrompt;
    /**
     * Nullable. It stays null or keeps its previous value when parsing fails, and only a non-null,
     * non-zero value triggers the dialog.
     */
    public Integer riskLevel;

    /**
     * Click handler for the dialog's confirm button. System.exit(0) ends the whole process, not
     * only the current activity.
     */
    private static void exitApp(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 13305824)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, 13305824);
            return;
        }
        LogUtils.debugObject("ShadowManager", "关闭应用");
        System.exit(0);
    }

    public void checkMultiStart() {
        String envDetectData;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13398637)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13398637);
        } else if (!SPUtil.getBoolean("shadow_enabled", false)) {
            LogUtils.debugObject("ShadowManager", "shadow不可使用");
        } else {
            // An empty result ends the check with no request and no monitor event.
            String sniffEnv = MTShadowManager.sniffEnv("/multiStartCheck", "");
            if (TextUtils.isEmpty(sniffEnv)) {
                LogUtils.debugObject("ShadowManager", "mtse 的值为空");
                return;
            }
            LogUtils.debugObject("ShadowManager", "mtse：" + sniffEnv);
            try {
                // The fourth "_"-separated part holds the detection data sent to the server
                envDetectData = sniffEnv.split("_")[3];
                if (!TextUtils.isEmpty(envDetectData)) {
                    LogUtils.debugObject("ShadowManager", "encData：" + envDetectData);
                } else {
                    LogUtils.debugObject("ShadowManager", "envDetectData 的值为空");
                    return;
                }
            } catch (Exception e) {
                LogUtils.debugObject("ShadowManager", "envDetectData parse err: " + e.toString());
                return;
            }
            RetrofitManager.getInstance().getService(LegworkBAPIService.class).multiStartCheck(BasicParamsModel.buildCommonParams(), envDetectData).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LegworkBBaseSubscriber() {

                @Override
                protected void onSuccess(Object result) {
                    // The cast assumes this call's result is a ShadowCheckInfo.
                    handleCheckInfo((ShadowCheckInfo) result);
                }

                @Override
                protected void onFailure(boolean serverError, int code, String message) {
                    LogUtils.debugObject("LegworkBBaseSubscriber", "request to handle shadowInfo failed");
                    // A network failure is only logged and reported, with null params; the user
                    // sees nothing.
                    MonitorUtil.reportMonitorDataNow("shadowRequestNetErr", null);
                }

                protected void handleCheckInfo(final ShadowCheckInfo shadowCheckInfo) {
                    LogUtils.debugObject("LegworkBBaseSubscriber", "current zeusRequestId：" + shadowCheckInfo.requestId + " execute(ms)：" + shadowCheckInfo.executeTime + "and request desc is " + shadowCheckInfo.desc);
                    // The same map is attached to every monitor event below, so all of them carry
                    // this response's request id and description.
                    HashMap<String, Object> monitorParams = new HashMap<String, Object>() {
                        {
                            put("zeusRequestId", shadowCheckInfo.requestId);
                            put("requestDesc", shadowCheckInfo.desc);
                        }
                    };
                    // Only code 0 counts as a usable result; any other code reports
                    // shadowRequestFailed and stops.
                    if (shadowCheckInfo.code.intValue() == 0) {
                        try {
                            // A parse error is caught, but fields set before it keep their values.
                            // For example, if riskdetails is missing, riskLevel is already updated
                            // while riskPrompt keeps its earlier value.
                            JSONObject parseObject = JSONObject.parseObject(shadowCheckInfo.dataJson);
                            ShadowManager.this.riskLevel = parseObject.getInteger("risklevel");
                            ShadowManager.this.riskPrompt = parseObject.getJSONObject("riskdetails").getString("prompt");
                        } catch (Exception e) {
                            LogUtils.debugObject("LegworkBBaseSubscriber", "multiStartCheck parse res err: " + e.toString());
                            MonitorUtil.reportMonitorDataNow("shadowResponseParseFailed", monitorParams);
                        }
                        LogUtils.debugObject("LegworkBBaseSubscriber", "shadowInfo res riskLevel:" + ShadowManager.this.riskLevel + " riskPrompt:" + ShadowManager.this.riskPrompt);
                        // All three conditions must hold. riskLevel 2 with a non-empty prompt
                        // reaches the dialog path, while riskLevel 0, a null level or an empty
                        // prompt only logs.
                        if (ShadowManager.this.riskLevel != null && ShadowManager.this.riskLevel.intValue() != 0 && !TextUtils.isEmpty(ShadowManager.this.riskPrompt)) {
                            MonitorUtil.reportMonitorDataNow("shadowTriggered", monitorParams);
                            ShadowManager.this.checkDialogEnabled();
                        }
                    } else {
                        MonitorUtil.reportMonitorDataNow("shadowRequestFailed", monitorParams);
                    }
                }
            });
        }
    }

    private void checkDialogEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6178090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6178090);
            return;
        }
        // A missing key reads as false, which sends control to the observer branch.
        boolean dialogEnabled = DataBoard.getInstance().getBoolean("shadow_dialog_enabled", false);
        LogUtils.debugObject("ShadowManager", "current shadowDlgEnabled:" + dialogEnabled);
        if (dialogEnabled) {
            showBlockDialog();
        } else {
            // Wait until the dialog switch is turned on
            DataBoard.getInstance().observe("shadow_dialog_enabled").subscribe(new Action1() {
                @Override
                public void call(Object value) {
                    if ((Boolean) value) {
                        LogUtils.debugObject("ShadowManager", "订阅key更改为" + value.toString());
                        showBlockDialog();
                    }
                }
            });
        }
    }

    private void showBlockDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11027102)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11027102);
            return;
        }
        // The dialog needs a valid current activity. If there is none, the dialog is skipped and
        // is not retried later.
        Activity currentActivity = ApplicationContext.getCurrentActivity();
        if (ActivityUtils.isActivityValid(currentActivity)) {
            // The other dialog slots are null. riskPrompt is the message, and the single confirm
            // button ends the app through exitApp.
            new CommonContentDialog().init(currentActivity, null, null, this.riskPrompt, new Pair<CharSequence, View.OnClickListener>("确认", ShadowManager::exitApp), null).show();
        } else {
            LogUtils.debugObject("ShadowManager", "CurrentActivity 不存在shadow封禁弹窗未展示");
        }
    }
}
