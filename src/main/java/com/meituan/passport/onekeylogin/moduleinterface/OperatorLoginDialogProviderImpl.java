/*
 * Lets other modules show and hide the operator one-key login dialog and read the operator's
 * security phone. showOperatorLoginDialog turns a caller map into fragment arguments and side
 * effects: the phone number goes to OperatorLoginDialogCenter and OperatorLoginUtil, and the
 * unicom flag to the dialog center. The fragment is added under the tag
 * "OperatorLoginDialogFragment", and hideOperatorLoginDialog finds it again by that same tag. A
 * null activity makes show and hide do nothing, and their exceptions are logged rather than
 * rethrown.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.OperatorLoginCenter;
import com.meituan.passport.onekeylogin.OperatorLoginUtil;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogCenter;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.utils.CollectionUtil;
import com.meituan.passport.utils.LogUtil;
import com.meituan.passport.utils.LoganManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getChinaMobileSecurityPhone() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OperatorLoginDialogProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1241905)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1241905);
        }
        // Returns "" rather than the center's security phone whenever OperatorLoginCenter reports
        // that operator login is unsupported.
        return OperatorLoginCenter.INSTANCE.isSupported() ? OperatorLoginCenter.INSTANCE.getSecurityPhone() : "";
    }

    @Override
    public void showOperatorLoginDialog(FragmentActivity fragmentActivity, Map<String, String> map) {
        Object[] objArr = new Object[]{fragmentActivity, map};
        ChangeQuickRedirect changeQuickRedirect = OperatorLoginDialogProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1218950)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1218950);
        } else if (fragmentActivity != null) {
            try {
                OperatorLoginDialogFragment operatorLoginDialogFragment = new OperatorLoginDialogFragment();
                // A null or empty map shows the dialog with no arguments and skips the phone and
                // unicom side effects.
                if (!CollectionUtil.isEmpty(map)) {
                    Bundle bundle = new Bundle();
                    String catePage = map.get("cate_page");
                    String type = map.get("type");
                    String phoneNo = map.get("phone_no");
                    String operatorType = map.get("operatorType");
                    // The phone number is stored only when it is non-empty. The unicom flag is set
                    // only for operatorType "2" with a phone present, and a missing
                    // "unicom_source" parses as false.
                    if (!TextUtils.isEmpty(phoneNo)) {
                        OperatorLoginDialogCenter.INSTANCE.setPhoneNumber(phoneNo);
                        OperatorLoginUtil.getInstance(fragmentActivity).savePhoneNumber(phoneNo);
                        if (TextUtils.equals(operatorType, "2")) {
                            OperatorLoginDialogCenter.INSTANCE.setUnicomSource(Boolean.parseBoolean(map.get("unicom_source")));
                        }
                    }
                    // The three strings are put even when null. phone_no is not put in the bundle
                    // and reaches the dialog only through the centers above.
                    bundle.putString("cate_page", catePage);
                    bundle.putString("type", type);
                    bundle.putString("operatorType", operatorType);
                    operatorLoginDialogFragment.setArguments(bundle);
                    LoganManager.log("OperatorLoginDialogProviderImpl.showOperatorLoginDialog", "cid = " + catePage, "type = " + type);
                }
                // The tag must match the one used by hideOperatorLoginDialog, or hiding will not
                // find this fragment.
                operatorLoginDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "OperatorLoginDialogFragment");
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }
    }

    @Override
    public void hideOperatorLoginDialog(FragmentActivity fragmentActivity) {
        Object[] objArr = new Object[]{fragmentActivity};
        ChangeQuickRedirect changeQuickRedirect = OperatorLoginDialogProviderImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4613574)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4613574);
            return;
        }
        if (fragmentActivity != null) {
            try {
                Fragment findFragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag("OperatorLoginDialogFragment");
                // The instanceof check also covers the case where no fragment is registered under
                // the tag (null).
                if (findFragmentByTag instanceof OperatorLoginDialogFragment) {
                    OperatorLoginDialogFragment operatorLoginDialogFragment = (OperatorLoginDialogFragment) findFragmentByTag;
                    // Dialog.hide() only makes the window invisible without dismissing it, so the
                    // fragment stays attached and can still be found by its tag.
                    if (operatorLoginDialogFragment.isVisible() && operatorLoginDialogFragment.getDialog() != null) {
                        operatorLoginDialogFragment.getDialog().hide();
                    }
                }
            } catch (Exception e) {
                LogUtil.logError(e);
            }
        }
    }
}
