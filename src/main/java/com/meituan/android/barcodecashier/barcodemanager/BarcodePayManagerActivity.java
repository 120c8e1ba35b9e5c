/*
 * Shows the barcode payment settings screen, whose single entry opens the WeChat no-password
 * payment page. Each time the screen resumes, it requests the settings through PayRetrofit, with
 * this activity as callback under tag REQ_TAG_PAY_SETTING_INFO. onRequestStart and onRequestFinal
 * show and hide progress. onRequestSucc fills the entry's title, tip and visibility from the
 * response and caches the tip in the SDK shared preferences. onCreate shows the cached tip before
 * any response arrives, so sharedPreferences and both TextViews must be set there before callbacks
 * use them. Request errors are ignored.
 */
package com.meituan.android.barcodecashier.barcodemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.BarCodeActivity;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.setting.PaySettingInfo;
import com.meituan.android.barcodecashier.setting.WxNoPassPay;
import com.meituan.android.pay.utils.SharedPreferenceUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//CHECKSTYLE:OFF
public class BarcodePayManagerActivity extends PayBaseActivity implements IRequestCallback {

    /**
     * This request code is used when starting WechatPayNoPasswordActivity.
     */
    public static final int REQ_WX_NO_PASS_ATY = 0;
    /**
     * This tag is passed to PayRetrofit and comes back as type in every callback. It shares the
     * value 0 with REQ_WX_NO_PASS_ATY, but the two travel on separate channels.
     */
    public static final int REQ_TAG_PAY_SETTING_INFO = 0;
    /**
     * This is the preferences key under which the last tip text from the server is cached.
     */
    public static final String IF_WXPAY_WITHOUT_PSW_IS_OPEN = "IfWxpayWithoutPswIsOpen";
    public static ChangeQuickRedirect changeQuickRedirect;


    public TextView wxNoPassPayTitle;
    public TextView wxNoPassPayTip;

    public SharedPreferences sharedPreferences;

    /**
     * This holds the last block from a settings response. It is set only in onRequestSucc, and
     * savePayManagerInfo reads it.
     */
    public WxNoPassPay wxNoPassPay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch is installed for onCreate, it replaces this whole body and no views or
        // preferences are set up.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b76709fee4a0b3372ada3c00020a595f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b76709fee4a0b3372ada3c00020a595f");
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode__pay_manager);

        getSupportActionBar().setTitle(R.string.barcode__pay_setting_title);
        // This must run before the getString below. Otherwise the cached tip cannot be read.
        sharedPreferences = SharedPreferenceUtils.getSdkPreferences(this);

        wxNoPassPayTitle = (TextView) findViewById(R.id.barcode_wxnopass_title);
        wxNoPassPayTip = (TextView) findViewById(R.id.barcode_wxnopass_tips);
        // Shows the cached tip at once. On first use nothing is cached, so the tip starts empty
        // until the response arrives.
        wxNoPassPayTip.setText(sharedPreferences.getString(IF_WXPAY_WITHOUT_PSW_IS_OPEN, ""));

        findViewById(R.id.wechat_pay_without_password).setOnClickListener(new View.OnClickListener() {
            // The anonymous listener has its own patch hook, separate from the activity's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d020183094908a57ee14d5a7b9cc817e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d020183094908a57ee14d5a7b9cc817e");
                    return;
                }

                // The result of that page returns to onActivityResult with request code 0.
                startActivityForResult(new Intent(BarcodePayManagerActivity.this, WechatPayNoPasswordActivity.class), REQ_WX_NO_PASS_ATY);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fac5706763047170d36bb8e633fb4559", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fac5706763047170d36bb8e633fb4559");
            return;
        }

        super.onResume();
        // Runs on every resume, including the return from the WeChat page, so the entry reflects
        // any change made there.
        refreshPayManagerInfo();
    }

    @Override
    public void onRequestException(int type, Exception error) {
        // Failures leave the views showing the cached or layout text.
        return;
    }

    @Override
    public void onRequestSucc(int type, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), result}, this, changeQuickRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), result}, this, changeQuickRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94");
            return;
        }

        switch (type) {
            case REQ_TAG_PAY_SETTING_INFO:
                // The cast assumes this tag always yields a PaySettingInfo. Any other type throws
                // ClassCastException.
                wxNoPassPay = ((PaySettingInfo) result).getWxNoPassPay();
                // A missing block leaves the views and cache untouched, and the entry keeps its
                // layout visibility.
                if (wxNoPassPay == null) {
                    return;
                }

                // An empty or null title keeps whatever text the view already shows.
                if(!TextUtils.isEmpty(wxNoPassPay.getTitle())){
                    wxNoPassPayTitle.setText(wxNoPassPay.getTitle());
                }

                // An empty tip keeps the cached text on screen. The save below still writes the
                // empty value, so the next onCreate starts blank.
                if(!TextUtils.isEmpty(wxNoPassPay.getTip())){
                    wxNoPassPayTip.setText(wxNoPassPay.getTip());
                }

                // GONE removes the entry from the layout entirely, so it takes no space. This
                // differs from INVISIBLE.
                if (wxNoPassPay.isIfShow()){
                    findViewById(R.id.wechat_pay_without_password).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.wechat_pay_without_password).setVisibility(View.GONE);
                }

                // This is reached only with a non-null wxNoPassPay, which savePayManagerInfo
                // dereferences.
                savePayManagerInfo();
                break;
        }
    }

    @Override
    public void onRequestFinal(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac");
            return;
        }

        // This pairs with showProgress in onRequestStart.
        hideProgress();
    }

    @Override
    public void onRequestStart(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9");
            return;
        }

        showProgress();
    }

    private void refreshPayManagerInfo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f");
            return;
        }

        // The service proxy is bound to this callback and tag. Its start, success, failure and
        // final events come back to the methods above with type 0.
        PayRetrofit.getInstance().create(BarcodeRequestService.class, this, REQ_TAG_PAY_SETTING_INFO)
                .startPayCodeSetting(MTPayConfig.getInstance().getPayCodeSettingParam());
    }

    private void savePayManagerInfo(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87b419a886c8066aa89242440318a8e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87b419a886c8066aa89242440318a8e6");
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // SharedPreferences treats a null tip as a removal of the key, so the next onCreate falls
        // back to "".
        editor.putString(IF_WXPAY_WITHOUT_PSW_IS_OPEN, wxNoPassPay.getTip());
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // later getString sees the new tip.
        editor.apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "741b2d7fe61583f18f76f9ceaa39bf36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "741b2d7fe61583f18f76f9ceaa39bf36");
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 is acted on here. For that code, ExceptionUtils.backToActivity is
        // asked to return to BarCodeActivity. Results from the WeChat page, started with code 0,
        // do nothing here, and onResume refreshes the screen instead.
        if (requestCode == 1111) {
            ExceptionUtils.backToActivity(this, BarCodeActivity.class);
        }
    }

//CHECKSTYLE:ON
}
