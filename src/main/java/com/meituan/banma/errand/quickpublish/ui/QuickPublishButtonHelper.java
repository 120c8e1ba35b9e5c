/*
 * Holds a reference to a quick-publish button to toggle its enabled and visible state, and
 * provides a static entry point that decides what a tap does. When the user is logged in,
 * startQuickPublish sends a broadcast scoped to the app's package. Otherwise it works through a
 * chain of checks: a one-time bind guide, then the settings switch, the environment login, and
 * finally the cached shop list. That chain ends in a dialog, a page, a toast or the waybill list,
 * and each outcome except the disabled case is reported as a click event with a reason.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.dialog.BindingGuideDialog;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.model.QuickSettingsModel;
import com.meituan.banma.errand.quickpublish.utility.QuickPrefs;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.peisong.paotui.capture.bean.ShopBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPublishButtonHelper {

    public boolean clicked = false;
    public AppCompatActivity activity;

    /**
     * Null until a caller assigns it; the setters below check for null, so calls made before then
     * have no effect.
     */
    public View button;

    public QuickPublishButtonHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static boolean quickPublishEnabled = true;

    public static int pendingCount;
    public boolean pending = false;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void clear() {
    }

    /**
     * 设置一键发单按钮为可点击/不可点击
     */
    public void setButtonEnabled(boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /** Enables the button while quick publish is fully on (the config and the user's switch). */
    public void refresh() {
        setButtonEnabled(QuickSettingsModel.getInstance().isFullyEnabled());
    }

    /** Hides the button on screens where it must not show. */
    public void setHidden(boolean hidden) {
        if (button != null) {
            button.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 开始一键发单
     */
    public static void startQuickPublish(Activity activity, String from) {
        // Anything thrown in any branch, including the broadcast, dialog and page calls, is caught
        // below instead of reaching the caller.
        try {
            if (QuickPublishManager.isLoggedIn()) {
                Intent intent = new Intent();
                // setPackage limits delivery to receivers inside this app's own package.
                intent.setAction("paotuib:quick_publish_button_click");
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            } else {
                // The guide shows only once: the preference is cleared right after, so later taps
                // fall through to the checks below.
                if (QuickPrefs.shouldShowBindGuide()) {
                    BindingGuideDialog.showBindingGuide(activity, true);
                    QuickPrefs.setShowBindGuide(false);
                    reportClick(activity, from, "弹引导提示框");
                } else {
                    // When quick publish is not fully enabled, the tap does nothing and no click
                    // is reported.
                    if (QuickSettingsModel.getInstance().isFullyEnabled()) {
                        if (QuickPublishManager.getCurrentEnvironment().isLoggedIn()) {
                            QuickPublishManager.getPageHelper().openPage(activity, 0);
                            reportClick(activity, from, "未绑定外卖商家账户");
                        } else {
                            List<ShopBean> shops = QuickPublishModel.getInstance(3).getShops();
                            // With no cached shops, a load is started and the user is shown the
                            // not-available toast at once; this tap does not wait for the load.
                            if (shops == null || shops.isEmpty()) {
                                QuickPublishModel.getInstance(3).loadShops();
                                ToastUtil.showToast(activity.getResources().getString(R.string.errand_qp_meituan_account_not_available), true);
                                reportClick(activity, from, "账号未开通美团外卖");
                            } else {
                                WaybillListActivity.startWaybillList(activity, 3);
                                // The success path that opens the waybill list is reported with
                                // reason "0".
                                reportClick(activity, from, "0");
                            }
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // The full stack trace is logged, then the user sees a generic system-error toast.
            CLogUtils.log("QuickPublishButtonHelper", Log.getStackTraceString(throwable));
            ToastUtil.showToast(activity.getString(R.string.errand_qp_sys_error));
            reportClick(activity, from, "其他异常");
        }
    }


    /**
     * 上报点击事件
     */
    private static void reportClick(Object activity, String from, String reason) {
        // Nothing is reported when from is null or empty, so callers that pass no source send no
        // click events at all.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The reason travels in a one-entry params map, and from is passed as the event's third
        // argument.
        map.put("yijianxiadan_button_action", reason);
        Stats.reportEventWithParams(activity, "b_banma_b_fqxd3pv5_mc", from, map);
    }

}
