/*
 * Sends analytics events through StatUtil, attaching to each event the customer type and customer
 * ID that FindAccountViewModelManager holds for the given activity. Each public method passes its
 * strings unchanged to one StatUtil call (trackClick, trackView or trackPageStart), and the
 * methods differ only in which call and which parameter map they use. The maps are rebuilt on
 * every call, so they reflect whatever model is stored for the activity at that moment, which
 * CustomerFindManagerActivity copies in during onCreate.
 */
package com.meituan.epassport.manage.customerv2;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CustomerPointUtils {
    
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Click event whose parameters carry only the customer type and ID.
     */
    public static void trackEvent(FragmentActivity activity, String pageName, String eventAction, String description) {
        Object[] objArray = new Object[]{activity, pageName, eventAction, description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 12945002)) {
            PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 12945002);
            return;
        }
        StatUtil.trackClick(pageName, eventAction, description, CustomerPointUtils.buildCustomParams(activity));
    }
    
    /**
     * Same as trackEvent, with the integer result added inside the same custom map.
     */
    public static void trackEventWithResult(FragmentActivity activity, String pageName, String eventAction, String description, int result) {
        Object[] objArray = new Object[]{activity, pageName, eventAction, description, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 1489706)) {
            PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 1489706);
            return;
        }
        StatUtil.trackClick(pageName, eventAction, description, CustomerPointUtils.buildResultParams(activity, result));
    }
    
    /**
     * Sends an event code through StatUtil.trackView with the same custom parameters.
     */
    public static void trackCustomEvent(FragmentActivity activity, String pageName, String eventCode, String eventAction) {
        Object[] objArray = new Object[]{activity, pageName, eventCode, eventAction};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 6460844)) {
            PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 6460844);
            return;
        }
        StatUtil.trackView(pageName, eventCode, eventAction, CustomerPointUtils.buildCustomParams(activity));
    }
    
    /**
     * Page-start event; no action string is passed, only the page name and description.
     */
    public static void trackEventBasic(FragmentActivity activity, String pageName, String description) {
        Object[] objArray = new Object[]{activity, pageName, description};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 11941907)) {
            PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 11941907);
            return;
        }
        StatUtil.trackPageStart(pageName, description, CustomerPointUtils.buildCustomParams(activity));
    }
    
    private static HashMap<String, Object> buildCustomParams(FragmentActivity activity) {
        Object[] objArray = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 7011184)) {
            return (HashMap)PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 7011184);
        }
        // Shape: {"custom": {"customer_type": checkType, "customer_ID": customerId}}. StatUtil
        // receives the outer map, and the values sit one level down under "custom".
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> custom = new HashMap<String, Object>();
        custom.put("customer_type", FindAccountViewModelManager.getCheckType(activity));
        custom.put("customer_ID", FindAccountViewModelManager.getCustomerId(activity));
        params.put("custom", custom);
        return params;
    }
    
    private static HashMap<String, Object> buildResultParams(FragmentActivity activity, int result) {
        Object[] objArray = new Object[]{activity, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArray, null, changeQuickRedirect2, 9012245)) {
            return (HashMap)PatchProxy.accessDispatch(objArray, null, changeQuickRedirect2, 9012245);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> custom = new HashMap<String, Object>();
        custom.put("customer_type", FindAccountViewModelManager.getCheckType(activity));
        custom.put("customer_ID", FindAccountViewModelManager.getCustomerId(activity));
        // Example: result 1 yields {"custom": {"customer_type": ..., "customer_ID": ..., "result":
        // 1}}, with the int autoboxed to Integer.
        custom.put("result", result);
        params.put("custom", custom);
        return params;
    }
}
