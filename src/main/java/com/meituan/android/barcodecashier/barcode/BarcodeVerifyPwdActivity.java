/*
 * Asks for the pay password in the barcode flow and sends the page-info request again with it.
 * open starts this activity for result, passing the request bean, the password prompt data and the
 * title as extras. instantiateContentFragment builds the password page from those extras. When the
 * page reports an entered password, onPasswordInsert sets it on the bean, keeps the page's
 * exception handler and posts the request. On success, BarCodeActivity opens with the returned
 * page info and the same bean, and this screen closes. Failures go first to the kept handler and
 * then to ExceptionUtils.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.barcodecashier.barcode.entity.BarcodeInfoRequestBean;
import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestUtils;
import com.meituan.android.pay.model.bean.CheckPayPassword;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.common.utils.BrandUtils;
import com.meituan.android.paybase.password.verifypassword.OnPasswordInsertListener;
import com.meituan.android.paybase.password.verifypassword.PasswordConfirmPageFragment;
import com.meituan.android.paybase.password.verifypassword.PasswordExceptionHandler;
import com.meituan.android.paybase.password.verifypassword.PasswordPageText;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

public class BarcodeVerifyPwdActivity extends PayBaseFragmentActivity implements OnPasswordInsertListener, IRequestCallback {
    /**
     * Tag for the page-info request. The callbacks below do not check it, because this is the only
     * request the activity sends.
     */
    public static final int REQ_TAG_PAGE_INFO = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on each password entry. It stays null until the first entry, so before that
     * onRequestException goes straight to ExceptionUtils.
     */
    public PasswordExceptionHandler passwordExceptionHandler;

    public static void open(Activity from, BarcodeInfoRequestBean requestBean, int requestCode, CheckPayPassword checkPayPassword, String pageTitle) {
        if (PatchProxy.isSupport(new Object[]{from, requestBean, new Integer(requestCode), checkPayPassword, pageTitle}, null, changeQuickRedirect, true, "de244d13092a285703430f87f2fe6a01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{from, requestBean, new Integer(requestCode), checkPayPassword, pageTitle}, null, changeQuickRedirect, true, "de244d13092a285703430f87f2fe6a01");
            return;
        }
        // These extra keys must match the ones read back in instantiateContentFragment,
        // onPasswordInsert and onRequestSucc.
        Intent intent = new Intent(from, BarcodeVerifyPwdActivity.class);
        intent.putExtra("requestBean", requestBean);
        intent.putExtra("checkPayPassword", checkPayPassword);
        intent.putExtra("pageTitle", pageTitle);
        from.startActivityForResult(intent, requestCode);

    }

    @Override
    public PayBaseFragment instantiateContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cbec6df55908da53aba4a85f35b76478", 4611686018427387904L)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cbec6df55908da53aba4a85f35b76478");
        }
        Intent intent = getIntent();
        // When the extra is missing, checkPayPassword is null and no tip, subtip or title is set
        // on pageText.
        CheckPayPassword checkPayPassword = (CheckPayPassword) intent.getSerializableExtra("checkPayPassword");
        PasswordPageText pageText = new PasswordPageText();
            if(checkPayPassword != null){
                pageText.setPageTip(checkPayPassword.getPageTitle());
                pageText.setSubPageTip(checkPayPassword.getPageSubtip());
                // The title extra is applied only when checkPayPassword is present, even if a
                // title was passed.
                pageText.setPageTitle(intent.getStringExtra("pageTitle"));
            }
        return PasswordConfirmPageFragment.newInstance(pageText, 6);
    }

    @Override
    public void onPasswordInsert(String password, PasswordExceptionHandler passwordExceptionHandler) {
        if (PatchProxy.isSupport(new Object[]{password, passwordExceptionHandler}, this, changeQuickRedirect, false, "32b5cab05fa42a2b0a95c3405bd0dc52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{password, passwordExceptionHandler}, this, changeQuickRedirect, false, "32b5cab05fa42a2b0a95c3405bd0dc52");
            return;
        }
        this.passwordExceptionHandler = passwordExceptionHandler;
        Intent intent = getIntent();
        // The bean is read from the intent on each entry. If it is missing or of another type, no
        // request is sent and the page gets no reply.
        Serializable requestBean = intent.getSerializableExtra("requestBean");
        if (requestBean instanceof BarcodeInfoRequestBean) {
            ((BarcodeInfoRequestBean) requestBean).setPayPassword(password);
            // The password goes both into the bean, and so into the built params, and as its own
            // argument to getBarcodeInfo.
            PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_PAGE_INFO).getBarcodeInfo(BarcodeRequestUtils.buildRequestParams((BarcodeInfoRequestBean) requestBean), ((BarcodeInfoRequestBean) requestBean).getPayPassword(), MTPayConfig.getInstance().getRequestExtra());
        }
    }

    @Override
    public void onRequestSucc(int reqTag, Object data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag), data}, this, changeQuickRedirect, false, "853f9cb2c44567d21e8ebd35ac29f4ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag), data}, this, changeQuickRedirect, false, "853f9cb2c44567d21e8ebd35ac29f4ab");
            return;
        }
        AnalyseUtils.logEvent("b_1o3ctpym", (Map) null);
        Intent intent = new Intent(this, BarCodeActivity.class);
        // The cast requires the reply to be a BarcodePageInfo or null.
        intent.putExtra("barcodeInfo", (BarcodePageInfo) data);
        Intent passwordIntent = getIntent();
        Serializable requestBean = passwordIntent.getSerializableExtra("requestBean");
        // The bean is forwarded only if the intent still carries it. With the password now set,
        // BarCodeActivity gets the full bean that was sent.
        if (requestBean != null) {
            intent.putExtra("requestBean", requestBean);
        }
        startActivity(intent);
        // The password screen closes once BarCodeActivity is started.
        finish();
    }

    @Override
    public void onRequestException(int reqTag, Exception exp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag), exp}, this, changeQuickRedirect, false, "46206643f9f60cc4673af698a6a7f573", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag), exp}, this, changeQuickRedirect, false, "46206643f9f60cc4673af698a6a7f573");
            return;
        }
        // The password page's handler gets the exception first. ExceptionUtils handles it only
        // when that handler is null or returns false.
        if (passwordExceptionHandler != null) {
            if (passwordExceptionHandler.handleException(exp)) {
                return;
            }
        }
        // BarCodeActivity.class is passed here, where BarCodePreActivity passes its own class.
        ExceptionUtils.handleException(this, exp, BarCodeActivity.class);

    }

    @Override
    public void onRequestFinal(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "39e4e66ee06fd4bdb4a02fa60fb6cc6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "39e4e66ee06fd4bdb4a02fa60fb6cc6b");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqTag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "530eda36254e9b6dfc386464719b82cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(reqTag)}, this, changeQuickRedirect, false, "530eda36254e9b6dfc386464719b82cf");
            return;
        }
        // The progress style comes from BrandUtils, not the default that BarCodePreActivity uses.
        showProgress(BrandUtils.getProgressStyle());
    }
}
