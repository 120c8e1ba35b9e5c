/*
 * Runs the voiceprint settings screen. Each time the screen resumes it asks the server for the
 * voiceprint settings, and it fills the verification toggle cell from the entry whose type is
 * VOICE_VERIFY. If that toggle does not end up on, the screen closes. Turning verification off
 * takes four steps: a confirm dialog, a web auth page opened for a result, a close request using
 * the returned payToken, and then a jump back to BiometricSettingsActivity. The reset and try
 * buttons open VoicePrintRecordActivity with page extra 1 or 3. Network results come back through
 * the IRequestCallback methods, and each is told apart by its request code.
 */
package com.meituan.android.payaccount.voiceprint;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.activity.BiometricSettingsActivity;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintPageData;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintSettingsUsage;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.CellView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePrintSettingsActivity extends PayBaseActivity implements View.OnClickListener, IRequestCallback {
    /**
     * 声纹校验设置项类型
     */
    public static final int VOICE_VERIFY = 2;

    /**
     * 声纹设置详情请求 code
     */
    public static final int REQ_VOICEPRINT_SETTINGS = 46;
    /**
     * 认证成功返回 token 的结果码
     */
    public static final int REQ_TOKEN = 10;

    /**
     * 声纹开启状态
     */
    public static final String STATUS_OPEN = "1";

    /**
     * 声纹关闭状态
     */
    public static final String STATUS_CLOSE = "2";

    /**
     * 关闭声纹请求码
     **/
    public static final int REQ_CLOSE_VOICE_PRINT = 44;

    /**
     * Request code for the auth page opened from authUrl; onActivityResult matches it together
     * with the REQ_TOKEN result code.
     */
    public static final int REQ_VOICEPRINT_AUTH = 43;

    /**
     * Static redirect read by the PatchProxy.isSupport guard at the top of each method; when the
     * guard reports support, the call goes through PatchProxy.accessDispatch and the rest of the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CellView voiceVerifyBtn;
    /**
     * Entry source taken from the "page" extra, defaulting to 2; getPageProperties reads it.
     */
    public int from;
    /**
     * Filled only in onRequestSucc for REQ_VOICEPRINT_SETTINGS and read only by
     * refreshDetailsCell, which is called right after.
     */
    public List<VoicePrintSettingsUsage> voicePrintSettingsUsage;
    /**
     * Message shown in the close-confirm dialog; it is copied, together with authUrl, from the
     * matching settings entry.
     */
    public String closeVerifyTips;
    /**
     * 用于声纹认证
     */
    public String authUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c1165a7a2f6ab10a828e0fc74c62c326", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "c1165a7a2f6ab10a828e0fc74c62c326");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_voiceprint_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.payaccount_voicepirnt_title_base));
        }
        // When the intent has no "page" extra, from is 2, so getPageProperties reports ENTER_TYPE
        // 1.
        from = getIntent().getIntExtra("page", 2);

        // The cell only becomes visible once refreshDetailsCell finds a VOICE_VERIFY entry.
        voiceVerifyBtn = (CellView) findViewById(R.id.config_voiceprint_verify);


        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.config_voiceprint_reset).setOnClickListener(this);
        findViewById(R.id.config_voiceprint_try).setOnClickListener(this);
    }

    /**
     * 声纹校验设置
     */

    private void refreshDetailsCell() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77788a095f03e3776d5018a5ee011550", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77788a095f03e3776d5018a5ee011550");
            return;
        }
        // Each VOICE_VERIFY entry overwrites the cell, tips and URL, so if the list holds several,
        // the last one wins.
        for (VoicePrintSettingsUsage s : voicePrintSettingsUsage) {
            if (s.getType() == VOICE_VERIFY) {
                voiceVerifyBtn.setVisibility(View.VISIBLE);
                voiceVerifyBtn.setTitle(s.getTitle());
                voiceVerifyBtn.setAssistantTitle(s.getSubTitle());
                // Only the status "1" (the same value as STATUS_OPEN) checks the box; "2" or
                // anything else leaves it unchecked.
                voiceVerifyBtn.setCheckBoxStatus("1".equals(s.getStatus()));
                // Clicks on the checkbox go to onCheckBoxClick, which opens the close flow.
                voiceVerifyBtn.setCheckBoxClickListener(view -> onCheckBoxClick(view));
                closeVerifyTips = s.getCloseTips();
                authUrl = s.getAuthUrl();
            }
        }
        // The screen is kept only while verification is on: if the box is not checked after the
        // loop, for example because the entry's status was "2", it shows a toast and closes.
        if (!voiceVerifyBtn.isCheckBoxChecked()) {
            ToastUtils.showToast(this, "请求失败，请稍后重试");
            finish();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab6700d4886dd1e5fb0d2bf68ef76db3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab6700d4886dd1e5fb0d2bf68ef76db3");
            return;
        }
        super.onResume();
        // Sent on every resume, so coming back from the record screen or the auth page fetches the
        // settings again; the answer arrives in onRequestSucc under code 46.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_SETTINGS).getVoicePrintVerifyDetail();
    }

    final void onCheckBoxClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f4cf0b5d5d57c963ae7704a0ab2317f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f4cf0b5d5d57c963ae7704a0ab2317f7");
            return;
        }
        // Forces the box back to checked, so the toggle stays on while the user decides; it only
        // changes once the server confirms the close and the detail is fetched again.
        voiceVerifyBtn.setCheckBoxStatus(true);
        // The left button goes on to the auth page and the right button only dismisses. The dialog
        // is not cancelable, but it is set to cancel on an outside touch.
        new PayDialog.Builder(this).setMessage(closeVerifyTips)
                .setLeftButton(getString(R.string.payaccount_voicepirnt_close_btn_left), dialog -> onCloseVerifyConfirmed(dialog))
                .setRightButton(getString(R.string.payaccount_voicepirnt_close_btn_right), dialog -> dismissDialog(dialog))
                .setCancelable(false).setCanceledOnTouchOutside(true).setBtnType(BasePayDialog.BtnType.DIFF).build().show();
    }

    final void onCloseVerifyConfirmed(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "bf0d3d96b3d283047245eb7b9f4da075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "bf0d3d96b3d283047245eb7b9f4da075");
            return;
        }
        // Adds fixed query parameters after any the URL already has, giving for example
        // "...?verifyNo=101&closeWebview=1&scene=905&partnerId=269&mustVerify=1"; the same "101"
        // is sent again with the close request.
        Uri.Builder builder = Uri.parse(authUrl).buildUpon();
        builder.appendQueryParameter("verifyNo", "101")
                .appendQueryParameter("closeWebview", "1")
                .appendQueryParameter("scene", String.valueOf(905))
                .appendQueryParameter("partnerId", String.valueOf(269))
                .appendQueryParameter("mustVerify", "1");
        // The page's result comes back to onActivityResult under REQ_VOICEPRINT_AUTH.
        UriUtils.openForResult(this, builder.toString(), REQ_VOICEPRINT_AUTH);
    }

    /**
     * Static handler for the dialog's right button; the checkbox stays checked because nothing
     * else changes.
     */
    static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, true, "d63eee6fcb789ee9948a3a7b491e3fab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, true, "d63eee6fcb789ee9948a3a7b491e3fab");
            return;
        }
        dialog.dismiss();
    }

    /**
     * 重置或试用声纹
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4bd5343fec98d66c0b008e5562a3c686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4bd5343fec98d66c0b008e5562a3c686");
            return;
        }
        // Both buttons start the same record screen and differ only in the page extra: 1 for
        // reset, 3 for try. Clicks from any other view are ignored.
        if (v.getId() == R.id.config_voiceprint_reset) {
            Intent intent = new Intent(VoicePrintSettingsActivity.this, VoicePrintRecordActivity.class);
            intent.putExtra("page", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.config_voiceprint_try) {
            Intent intent = new Intent(VoicePrintSettingsActivity.this, VoicePrintRecordActivity.class);
            intent.putExtra("page", 3);
            startActivity(intent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "a073afe9cff5d418e39c493867198a5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "a073afe9cff5d418e39c493867198a5c");
            return;
        }
        // Reads the page extra from the new intent, with the same default of 2 as onCreate.
        from = intent.getIntExtra("page", 2);
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestSucc(int reqCode, Object data) {
        if (PatchProxy.isSupport(new Object[]{reqCode, data}, this, changeQuickRedirect, false, "f3d5224f9734885a352178ee77b8735c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, data}, this, changeQuickRedirect, false, "f3d5224f9734885a352178ee77b8735c");
            return;
        }
        // Casts the response to VoicePrintPageData, the type expected for code 46, and then
        // redraws the cell from its usage list.
        if (reqCode == REQ_VOICEPRINT_SETTINGS) {
            VoicePrintPageData voicePrintPageData = (VoicePrintPageData) data;
            voicePrintSettingsUsage = voicePrintPageData.getSettingsUsages();
            refreshDetailsCell();
        } else if (reqCode == REQ_CLOSE_VOICE_PRINT) {
            Intent intent = new Intent(this, BiometricSettingsActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, if BiometricSettingsActivity is already in the task,
            // the activities above it are removed and that instance receives onNewIntent instead
            // of being recreated; this screen then finishes itself as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestException(int reqCode, Exception e) {
        if (PatchProxy.isSupport(new Object[]{reqCode, e}, this, changeQuickRedirect, false, "d6c4676e5628d5dbf8d96b1613b8d206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqCode, e}, this, changeQuickRedirect, false, "d6c4676e5628d5dbf8d96b1613b8d206");
            return;
        }
        // Both branches hand the error to ExceptionUtils. Only a PayException also closes the
        // screen; other errors leave it open.
        if (e instanceof PayException) {
            ExceptionUtils.handleException(this, e, VoicePrintSettingsActivity.class);
            finish();
        } else {
            ExceptionUtils.handleException(this, e, VoicePrintSettingsActivity.class);
        }
    }

    /**
     * Pairs with showProgress in onRequestStart, so the progress indicator closes after each
     * request, whether it succeeded or failed.
     */
    @Override
    public void onRequestFinal(int reqCode) {
        if (PatchProxy.isSupport(new Object[]{reqCode}, this, changeQuickRedirect, false, "2adacfce24c524b31a1ca22eea6b4d49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqCode}, this, changeQuickRedirect, false, "2adacfce24c524b31a1ca22eea6b4d49");
            return;
        }
        hideProgress();
    }

    @Override
    public void onRequestStart(int reqCode) {
        if (PatchProxy.isSupport(new Object[]{reqCode}, this, changeQuickRedirect, false, "795df4045d4a8ad3bcab69cba5b17aa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reqCode}, this, changeQuickRedirect, false, "795df4045d4a8ad3bcab69cba5b17aa9");
            return;
        }
        showProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "55e6c32e2fa50178cd8d2f44edb97c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "55e6c32e2fa50178cd8d2f44edb97c96");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the auth page answered with REQ_TOKEN and returned data; any other
        // result, such as the user backing out, leaves verification on and the box checked.
        if (requestCode == REQ_VOICEPRINT_AUTH && resultCode == REQ_TOKEN && data != null) {
            String result = data.getStringExtra("resultData");
            try {
                // resultData must be a JSON object holding payToken, for example
                // {"payToken":"abc"} gives the token "abc". If the key is missing, a JSONException
                // is thrown and caught below, and no close request is sent.
                String token = new JSONObject(result).getString("payToken");
                // Asks the server to turn off the VOICE_VERIFY setting with the token; success is
                // handled in onRequestSucc under REQ_CLOSE_VOICE_PRINT.
                PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_CLOSE_VOICE_PRINT).closeVoicePrintVerify(
                        VOICE_VERIFY,
                        token,
                        "101");
            } catch (JSONException e) {
                // A parse failure is only logged and reported; the screen stays as it was.
                e.printStackTrace();
                AnalyseUtils.reportException(e);
            }
        }
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a31da37d1e3bfc659f76bd3234aa9757", 4611686018427387904L)) {
            return (HashMap<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a31da37d1e3bfc659f76bd3234aa9757");
        }
        HashMap<String, Object> val = new HashMap<>();
        // from equal to 0 maps to 2, and any other value maps to 1; for example, the default from
        // of 2 gives 1.
        val.put("ENTER_TYPE", (this.from == 0) ? 2 : 1);
        return val;
    }

    @Override
    public String getPageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25dd9467f20e7fa8631902deaa426f2c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25dd9467f20e7fa8631902deaa426f2c");
        }
        // Fixed page identifier returned for this screen.
        return "c_wlbw4skx";
    }
}
