/*
 * Turns server error codes into user-facing handling: code 1001 rewrites the exception's message
 * for a wrong-credential hint, 1006 and 2015 show a locked-account dialog with different help
 * text, and 1007 shows a bind-phone dialog. The single shared instance comes from getInstance.
 * Nothing happens unless the owner's activity is still running. Each 1001 error also sets the
 * shared static accountHintShown flag.
 */
package com.meituan.epassport.core.error;

import android.os.Build;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.theme.BizThemeManager;

public class BusinessErrorHandler {
    public static boolean accountHintShown = false;

    /**
     * The JVM creates the instance only when this holder is first touched, which is the first
     * getInstance call.
     */
    private static class Stub {
        public static BusinessErrorHandler instance = new BusinessErrorHandler();
    }

    public static BusinessErrorHandler getInstance() {
        return Stub.instance;
    }

    public boolean isServerException(Throwable throwable) {
        return throwable instanceof ServerException;
    }

    public void handleServerException(ViewControllerOwner<?> owner, ServerException e) {
        //Owner does not exist or is not available
        if (!isOwnerAlive(owner)) {
            return;
        }

        if (e == null) {
            return;
        }

        switch (e.getErrorCode()) {
            case 1001:
                // The merchant-number wording needs both a nonzero account type and a theme with
                // merchant-number login.
                String message = shouldUseMerchantHint(owner) && BizThemeManager.theme.isMerchantNumberLogin() ? "商户编号、账号或密码错误" : "账号或密码错误.";
                // Set from the account-type check alone, ignoring the theme; for example, type 0
                // gives true.
                accountHintShown = !shouldUseMerchantHint(owner);
                e.setMessage(message);
                break;
            case 1006:
                ErrorDialogProvider.showAccountLockedDialog(e.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock, owner.getOwnerFragmentManager(), owner.getActivity());
                break;
            case 2015:
                ErrorDialogProvider.showAccountLockedDialog(e.getErrorMsg(), R.string.account_risk_call_service_to_unlock, owner.getOwnerFragmentManager(), owner.getActivity());
                break;
            case 1007:
                ErrorDialogProvider.showNoPhoneBindDialog(owner.getOwnerFragmentManager());
                break;
            default:
                break;
        }
    }

    private boolean shouldUseMerchantHint(ViewControllerOwner<?> owner) {
        // Modes that ignore account type count as type 0 and give false. Otherwise, for example,
        // account type 2 gives true.
        return (ParamMeasureSpec.ignoresAccountType(owner.mode()) ?
                0 : AccountGlobal.INSTANCE.getAccountParams().getAccountType()) != 0;
    }

    private boolean isOwnerAlive(ViewControllerOwner<?> owner) {
        // Activity.isDestroyed exists only from API 17, so older devices check only isFinishing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !(owner == null || owner.getActivity() == null || owner.getActivity().isFinishing());
        }
        return !(owner == null || owner.getActivity() == null || owner.getActivity().isFinishing()
                || owner.getActivity().isDestroyed());
    }
}
