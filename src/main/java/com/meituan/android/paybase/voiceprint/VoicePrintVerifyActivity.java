/*
 * Runs a voiceprint check that produces a pay token, and falls back to a password page when
 * needed. onCreate reads the launching URI's query parameters in initParams, builds
 * VoicePrintPayData and shows VoicePrintVerifyFragment. The fragment hands recorded voice to
 * onVoicePrintVerify, which sends it through SimpleRetrofit with this activity as the callback.
 * onRequestStart, onRequestSucc and onRequestException then move the fragment between UI states
 * and either deliver the token through onGotToken or open password verification through
 * goToPswWithTips, whose result comes back in onActivityResult. Every exit passes through the
 * overridden finish, which clears mData, releases the shared AudioRecordManager and starts
 * CleanRecordFilesService.
 */
package com.meituan.android.paybase.voiceprint;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.paybase.R;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.net.PayBaseSerivce;
import com.meituan.android.paybase.net.SimpleRetrofit;
import com.meituan.android.paybase.password.PasswordExceptionUtils;
import com.meituan.android.paybase.password.utils.OuterParamsUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintPayData;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintVerifyResult;
import com.meituan.android.paybase.voiceprint.fragment.VoicePrintVerifyFragment;
import com.meituan.android.paybase.voiceprint.fragment.VoiceRecordBaseFragment;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;
import com.meituan.android.paybase.voiceprint.utils.CleanRecordFilesService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.HashMap;

public class VoicePrintVerifyActivity extends PayBaseActivity implements IRequestCallback, VoicePrintVerifyFragment.OnVoicePrintVerifyListener, VoiceRecordBaseFragment.OnPermissionDeniedListener {
    /**
     * Static redirect handle passed to every PatchProxy check in this class. When
     * PatchProxy.isSupport returns true, the method's own body is skipped and the dispatched call
     * is used instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * onActivityResult ignores every other request code, so results from other launched activities
     * do nothing here.
     */
    public static final int REQ_CODE_VERIFY_PSW = 61; //验证密码页 请求码
    /**
     * Tag given to SimpleRetrofit when the service is created. onRequestSucc only handles
     * responses that carry this tag.
     */
    public static final int REQ_TAG_GET_TOKEN = 62; //获取payToken rquestCode

    /**
     * The string fields through passwordPageSubtip are filled in initParams from same-named URI
     * query parameters. Each stays null when its parameter is absent.
     */
    public String partnerId;    //合作方id
    public String merchantNo;   //商户订单号
    public String orderNo;      //平台订单号
    public String verifyNo;     //平台验密token
    public String tip;          //提示
    public String title;         //页面标题
    public String callbackUrl;       //页面背后页面链接

    public String scene;  //业务场景

    //录音配置字段
    public String minDb;
    public String minTime;
    public String maxTime;
    public String readText; //弹框提示
    public String payButton; //按钮文案

    public String passwordPageTitle; //密码标题
    public String passwordPageTip;  //密码提示
    public String passwordPageSubtip;  //密码子bt

    /**
     * Built in initParams and set to null by finish. onCreate uses a null value to tell that setup
     * already ended the activity.
     */
    public VoicePrintPayData mData;
    /**
     * Parsed from "pagetype" and forwarded unchanged to the password page. It keeps its default of
     * 0 whenever "pagetype" fails to parse.
     */
    public int pageType;

    /**
     * Setup order matters. initParams must run before the fragment is created, because it builds
     * mData and may call finish. The recorder is only initialised once the page is known to stay
     * open.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f7611298255a65b1598a929f1ca324b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4f7611298255a65b1598a929f1ca324b");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__layout_content);
        initParams();
        // initParams() 中 finish() 会清空 mData
        if (mData == null) {
            return;
        }
        mData.setPage(6);
        VoicePrintVerifyFragment voicePrintVerifyFragment = VoicePrintVerifyFragment.newInstance(mData);
        // replace leaves only this fragment in R.id.content, which getVerifyFragment and
        // loadingEnabled rely on. commitAllowingStateLoss commits even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, voicePrintVerifyFragment).commitAllowingStateLoss();

        if (getSupportActionBar() != null) {
            // A missing or empty "pagetitle" falls back to the default title string.
            if (!TextUtils.isEmpty(title)) {
                getSupportActionBar().setTitle(title);
            } else {
                getSupportActionBar().setTitle(R.string.paybase__password_title1);
            }
        }
        AudioRecordManager.getInstance().initRecorder();
    }

    /**
     * Only delegates to the base class. The fields keep the values parsed from the first intent,
     * because initParams does not run again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "cc7a7bdfa71c685aa262627a785499fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "cc7a7bdfa71c685aa262627a785499fe");
            return;
        }
        super.onNewIntent(intent);
    }

    /**
     * Reads the query parameters, builds mData, pushes the recording limits to AudioRecordManager,
     * then checks the required values. Calling finish here does not stop the method, so the later
     * checks still run and each failed check calls finish again.
     */
    private void initParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "98765199a1ac8ecdf3c7249094779fc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "98765199a1ac8ecdf3c7249094779fc8");
            return;
        }
        if (getIntent() == null || getIntent().getData() == null) {
            return;
        }
        title = getIntent().getData().getQueryParameter("pagetitle");
        tip = getIntent().getData().getQueryParameter("pagetip");

        orderNo = getIntent().getData().getQueryParameter("order_no");
        merchantNo = getIntent().getData().getQueryParameter("merchant_no");
        verifyNo = getIntent().getData().getQueryParameter("verify_no");

        partnerId = getIntent().getData().getQueryParameter("partner_id");
        scene = getIntent().getData().getQueryParameter("scene");

        //录音设置
        minDb = getIntent().getData().getQueryParameter("min_db");

        minTime = getIntent().getData().getQueryParameter("min_time");
        maxTime = getIntent().getData().getQueryParameter("max_time");

        readText = getIntent().getData().getQueryParameter("readtext");
        payButton = getIntent().getData().getQueryParameter("paybutton");

        callbackUrl = getIntent().getData().getQueryParameter("callback_url");

        //密码页
        passwordPageTitle = getIntent().getData().getQueryParameter("paypassword_verify_page_title");
        passwordPageTip = getIntent().getData().getQueryParameter("paypassword_verify_page_tip");
        passwordPageSubtip = getIntent().getData().getQueryParameter("paypassword_verify_page_subtip");

        mData = new VoicePrintPayData();
        mData.setPageTip(tip);
        mData.setPageTitle(title);
        mData.setPayBtton(payButton);
        mData.setReadText(readText);

        // Example: a min_time of "1500" gives 1500, while an absent max_time or a value like "abc"
        // gives -1.
        AudioRecordManager.getInstance().setRecordLimits(parseConfigParam(minDb), parseConfigParam(minTime), parseConfigParam(maxTime));
        // 若页面类型没有指定,则异常 finish
        try {
            // Integer.parseInt(null) also throws NumberFormatException, so a missing pagetype ends
            // the activity just like a non-numeric one.
            pageType = Integer.parseInt(
                    getIntent().getData().getQueryParameter("pagetype"));
        } catch (NumberFormatException e) {
            finish();
        }
        // 验密用商户单号及平台单号不能都为空,否则finish
        if (TextUtils.isEmpty(merchantNo) && TextUtils.isEmpty(verifyNo)) {
            finish();
        }

        // 验密接口用scene和partnerId不能为空,否则finish
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(partnerId)) {
            finish();
        }
    }

    /**
     * 跳转密码页
     */
    public void goToPswWithTips(String subTip) {
        // Builds the password-page deep link from the stored partner, order and scene values plus
        // optional page texts. It then starts that page for a result under REQ_CODE_VERIFY_PSW,
        // and the token returns through onActivityResult.
        if (PatchProxy.isSupport(new Object[]{subTip}, this, changeQuickRedirect, false, "c8a597da48f3880e98709774d49a3965", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subTip}, this, changeQuickRedirect, false, "c8a597da48f3880e98709774d49a3965");
            return;
        }
        Uri.Builder builder = Uri.parse("meituanpayment://auth/verifypassword").buildUpon();
        builder.appendQueryParameter("partner_id", partnerId);  //选项
        builder.appendQueryParameter("merchant_no", merchantNo); //选项
        builder.appendQueryParameter("verify_no", verifyNo);  //选项
        builder.appendQueryParameter("order_no", orderNo); //选项
        builder.appendQueryParameter("scene", scene); //选项
        if (!TextUtils.isEmpty(passwordPageTitle)) {
            builder.appendQueryParameter("pagetitle", passwordPageTitle);
        }
        if (!TextUtils.isEmpty(passwordPageTip)) {
            builder.appendQueryParameter("pagetip", passwordPageTip);
        }
        //声纹验证错误于密码取舍:前者优先
        if (!TextUtils.isEmpty(subTip)) {
            builder.appendQueryParameter("pagesubtip", subTip);
        } else if (!TextUtils.isEmpty(passwordPageSubtip)) {
            builder.appendQueryParameter("pagesubtip", passwordPageSubtip);
        }
        builder.appendQueryParameter("pagetype", String.valueOf(pageType));
        Uri uri = builder.build();
        Intent goToPasswordActivityIntent = new Intent(Intent.ACTION_VIEW, uri);
        // CLEAR_TOP with SINGLE_TOP reuses an existing password activity in the task instead of
        // stacking another one. setPackage limits resolution to this app's own package.
        goToPasswordActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        goToPasswordActivityIntent.setPackage(getPackageName());
        try {
            startActivityForResult(goToPasswordActivityIntent, REQ_CODE_VERIFY_PSW);
        } catch (Exception e) {
            AnalyseUtils.reportException(e);
        }
    }

    /**
     * 验密成功
     *
     * @param payToken 获取到的token
     */
    public void onGotToken(String payToken) {
        // Final success step shared by the voiceprint path and the password path. The token is
        // sent to callbackUrl when one is set, returned to the caller as the "payToken" extra, and
        // then the activity ends.
        if (PatchProxy.isSupport(new Object[]{payToken}, this, changeQuickRedirect, false, "7a37036200a01a6ad702dc4e2168d184", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payToken}, this, changeQuickRedirect, false, "7a37036200a01a6ad702dc4e2168d184");
            return;
        }
        if (!TextUtils.isEmpty(callbackUrl)) {
            try {
                // The token is appended as a "payToken" query parameter after any existing ones,
                // and callbackUrl itself is overwritten with the result. If building the URL
                // throws, the unchanged URL is still opened, without the token.
                Uri.Builder builder = Uri.parse(callbackUrl).buildUpon();
                builder.appendQueryParameter("payToken", payToken);
                callbackUrl = builder.toString();
            } catch (Exception e) {
                AnalyseUtils.reportException(e);
            }
            UriUtils.openUri(this, callbackUrl, false);
        }
        Intent intent = new Intent();
        intent.putExtra("payToken", payToken);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 解析配置参数
     */
    public int parseConfigParam(String param) {
        // Returns -1 for null, empty or non-numeric input, so every missing or invalid setting
        // becomes the same value. For example, "80" gives 80 and "8.0" gives -1. A literal "-1" is
        // indistinguishable from a missing value.
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "5c1830c94e7308e8125b0c811d67c95b", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "5c1830c94e7308e8125b0c811d67c95b");
        }
        if (TextUtils.isEmpty(param)) {
            return -1;
        }
        int value;
        try {
            value = Integer.parseInt(param);
        } catch (NumberFormatException e) {
            value = -1;
        }
        return value;
    }

    /**
     * 获取密码
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the password page result. RESULT_OK with an intent passes its
        // "password_token" extra on as the pay token. A cancellation or a missing intent ends the
        // activity without calling setResult.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "6797af7d3782d534f2e31d20cfa88eaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "6797af7d3782d534f2e31d20cfa88eaf");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQ_CODE_VERIFY_PSW) {
            if (resultCode == RESULT_OK && intent != null) {
                String payToken = intent.getStringExtra("password_token");
                onGotToken(payToken);
            } else {
                finish();
            }
        }
    }

    /**
     * Called by the fragment with recorded voice data and a verify code. The data is Base64
     * encoded and sent with merchantNo and verifyNo, and the fixed numeric arguments are passed as
     * they stand. The answer arrives asynchronously in the IRequestCallback methods, tagged
     * REQ_TAG_GET_TOKEN.
     */
    @Override
    public void onVoicePrintVerify(String voiceData, String verifyCode) {
        if (PatchProxy.isSupport(new Object[]{voiceData, verifyCode}, this, changeQuickRedirect, false, "7224cf12244f3c4504b31c513a50e1fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{voiceData, verifyCode}, this, changeQuickRedirect, false, "7224cf12244f3c4504b31c513a50e1fe");
            return;
        }
        try {
            PayBaseSerivce mService = SimpleRetrofit.getInstance().create(PayBaseSerivce.class, this, REQ_TAG_GET_TOKEN);
            mService.verifyVoicePrint(9, verifyCode, Base64.encode(voiceData), merchantNo, verifyNo, 269, 904, OuterParamsUtils.getOuterParams());
        } catch (IOException e) {
            e.printStackTrace();
            AnalyseUtils.reportException(e);
        }
    }

    /**
     * 验证成功 or 失败
     */
    @Override
    public void onRequestSucc(int requestCode, Object response) {
        // A non-null pay token means success: the fragment shows its success message, then
        // onGotToken ends the activity. Otherwise the server's new read text, when present, is
        // shown in the fragment for another attempt, and any message is toasted.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "271851820c21f5185be1df05566fab99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), response}, this, changeQuickRedirect, false, "271851820c21f5185be1df05566fab99");
            return;
        }
        if (REQ_TAG_GET_TOKEN == requestCode && response instanceof VoicePrintVerifyResult) {
            VoicePrintVerifyResult verifyResult = (VoicePrintVerifyResult) response;
            VoicePrintVerifyFragment voicePrintVerifyFragment = getVerifyFragment();
            if (verifyResult.getPayToken() != null) {
                //验证成功
                if (voicePrintVerifyFragment != null) {
                    voicePrintVerifyFragment.showMessage(true, null);
                }
                onGotToken(verifyResult.getPayToken());
            } else {
                if (verifyResult.getReadText() != null) {
                    voicePrintVerifyFragment.showStatus(true, verifyResult.getReadText(), verifyResult.getMsg());
                }
                if (verifyResult.getMsg() != null) {
                    ToastUtils.showToast(this, verifyResult.getMsg());
                }
            }
        }
    }

    /**
     * Left empty, so after a request ends the fragment keeps whatever state the success or
     * exception path set.
     */
    @Override
    public void onRequestFinal(int requestCode) {

    }

    /**
     * 业务或者接口异常回调
     */
    @Override
    public void onRequestException(int requestCode, Exception e) {
        // Sorts failures into three cases. Code 122006 toasts the message and switches to password
        // entry with the voiceprint-failed subtip. Level 5 shows the message in the fragment
        // without resetting it. Anything else, including errors that are not a PayException,
        // resets the fragment for another recording and passes the error to
        // PasswordExceptionUtils.
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "a685c7d54279dc30312240470214ec9d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), e}, this, changeQuickRedirect, false, "a685c7d54279dc30312240470214ec9d");
            return;
        }
        if (e instanceof PayException) {
            PayException payException = (PayException) e;
            if (payException.getCode() == 122006) {
                ToastUtils.showToast(this, payException.getMessage());
                goToPswWithTips(getString(R.string.paybase__voiceprint_verify_failed));
            } else if (payException.getLevel() == 5) {
                VoicePrintVerifyFragment voicePrintVerifyFragment = getVerifyFragment();
                if (voicePrintVerifyFragment != null) {
                    voicePrintVerifyFragment.showMessage(false, payException.getMessage());
                }
            } else {
                VoicePrintVerifyFragment voicePrintVerifyFragment = getVerifyFragment();
                if (voicePrintVerifyFragment != null) {
                    //准备重试,显示idle
                    voicePrintVerifyFragment.showIdle();
                    voicePrintVerifyFragment.showRecordReady();
                }
                PasswordExceptionUtils.handleException(this, e);
            }
        } else {
            VoicePrintVerifyFragment voicePrintVerifyFragment = getVerifyFragment();
            if (voicePrintVerifyFragment != null) {
                //准备重试,显示idle
                voicePrintVerifyFragment.showIdle();
                voicePrintVerifyFragment.showRecordReady();
            }
            PasswordExceptionUtils.handleException(this, e);
        }
    }

    /**
     * Each request start switches the attached fragment to its uploading state through
     * loadingEnabled.
     */
    @Override
    public void onRequestStart(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "6a87e4cc15ce35f33ad984b77cc1600c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "6a87e4cc15ce35f33ad984b77cc1600c");
            return;
        }
        loadingEnabled(true);
    }

    /**
     * Returns null when no fragment is attached or the content fragment is of another type, which
     * is why callers check the result before using it.
     */
    private VoicePrintVerifyFragment getVerifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2239cbcd5433635e0b0ae3e54b61426e", 4611686018427387904L)) {
            return (VoicePrintVerifyFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2239cbcd5433635e0b0ae3e54b61426e");
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof VoicePrintVerifyFragment) {
            return (VoicePrintVerifyFragment) fragment;
        }
        return null;
    }

    /**
     * Works on any VoiceRecordBaseFragment, not only the verify fragment. true shows the uploading
     * state and false shows idle. With no matching fragment attached, it does nothing.
     */
    private void loadingEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b672b5a4376d8f697cfe6cf68fb4257c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "b672b5a4376d8f697cfe6cf68fb4257c");
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof VoiceRecordBaseFragment) {
            if (enabled) {
                ((VoiceRecordBaseFragment) fragment).showUploading();
            } else {
                ((VoiceRecordBaseFragment) fragment).showIdle();
            }
        }
    }

    /**
     * Every exit path, including those in initParams, runs through here. mData is cleared, the
     * shared recorder is released and CleanRecordFilesService is started, all before the base
     * finish runs.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5831fe492353c2aad9f4f73358e849f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5831fe492353c2aad9f4f73358e849f6");
            return;
        }
        mData = null;
        AudioRecordManager.getInstance().release();
        Intent intentCleanService = new Intent(this, CleanRecordFilesService.class);
        startService(intentCleanService);
        super.finish();
    }

    /**
     * Reacts only to request code 6. The empty tip makes goToPswWithTips fall back to the
     * configured password subtip.
     */
    @Override
    public void onPermissionDeneid(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "330f7a58105e3590d0193a9b47c2652b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "330f7a58105e3590d0193a9b47c2652b");
            return;
        }
        if (requestCode == 6) {
            goToPswWithTips("");
        }
    }

    /**
     * Returns a new map on each call holding the single fixed RECORD_TYPE entry.
     */
    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abbd1c65e4b979890cbd2d036dfd3d86", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abbd1c65e4b979890cbd2d036dfd3d86");
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("RECORD_TYPE", 3);
        return properties;
    }

    /**
     * Returns a fixed page identifier, used as it stands.
     */
    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7bd54c0d0e1d266948749336ae56af7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7bd54c0d0e1d266948749336ae56af7");
        }
        return "c_55r3q67a";
    }
}
