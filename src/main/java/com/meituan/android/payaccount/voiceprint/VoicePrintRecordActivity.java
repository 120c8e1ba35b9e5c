/*
 * Runs a voiceprint enrollment flow and a trial-verification flow inside one content container,
 * with the start page taken from the "page" intent extra. onCreate sends an init request for pages
 * 0 and 1, or a verify-data request for page 3. onRequestSucc stores the response, configures
 * AudioRecordManager and shows the fragment for voicePage. The fragments call back through the
 * listener methods: the agreement page leads to detection, detection leads to recording, and the
 * second upload opens an auth page whose token is used in a final open request. Every network
 * result is routed by its request code through onRequestStart, onRequestSucc, onRequestException
 * and onRequestFinal.
 */
package com.meituan.android.payaccount.voiceprint;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.payaccount.voiceprint.bean.InitRecordingData;
import com.meituan.android.payaccount.voiceprint.bean.QuitDialogData;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintOpenResponse;
import com.meituan.android.payaccount.voiceprint.bean.VoicePrintRecordConfig;
import com.meituan.android.payaccount.voiceprint.bean.VoiceUploadResponse;
import com.meituan.android.payaccount.voiceprint.fragment.VoiceDetectFragment;
import com.meituan.android.payaccount.voiceprint.fragment.VoicePrintLockedFragment;
import com.meituan.android.payaccount.voiceprint.fragment.VoiceRecordFragment;
import com.meituan.android.payaccount.voiceprint.fragment.VoiceprintAgreementFragment;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.net.PayBaseSerivce;
import com.meituan.android.paybase.password.utils.OuterParamsUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.Base64;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintPayData;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintRequestResult;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintVerifyConfig;
import com.meituan.android.paybase.voiceprint.bean.VoicePrintVerifyResult;
import com.meituan.android.paybase.voiceprint.fragment.VoicePrintVerifyFragment;
import com.meituan.android.paybase.voiceprint.fragment.VoiceRecordBaseFragment;
import com.meituan.android.paybase.voiceprint.utils.AudioRecordManager;
import com.meituan.android.paybase.voiceprint.utils.CleanRecordFilesService;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePrintRecordActivity extends PayBaseActivity implements VoiceDetectFragment.OnDetectPageListener,
        VoicePrintLockedFragment.OnLockedPageListener,
        VoiceRecordFragment.OnRecordPageListener,
        VoiceprintAgreementFragment.OnAgreementPageListener,
        IRequestCallback,
        VoicePrintVerifyFragment.OnVoicePrintVerifyListener,
        VoiceRecordBaseFragment.OnPermissionDeniedListener,
        NetErrorView.NetworkErrorRefreshListener {

    /**
     * These codes are passed to PayRetrofit.create with this activity as the callback, so each
     * callback can tell which request it belongs to. REQ_VOICEPRINT_AUTH is different: it is the
     * request code given to UriUtils.openForResult, and its answer comes back in onActivityResult.
     */
    public static final int REQ_VOICEPRINT_INIT = 11;

    public static final int REQ_VOICEPRINT_FIRST_UPLOAD = 12;

    public static final int REQ_VOICEPRINT_SECOND_UPLOAD = 13;

    public static final int REQ_VOICEPRINT_AUTH = 14;

    public static final int REQ_VOICEPRINT_OPEN = 15;

    /**
     * The auth page must return this result code, along with a non-null Intent, for its token to
     * be read in onActivityResult. Any other result sends the user back to the agreement page or
     * finishes the activity.
     */
    public static final int RESULT_TOKEN = 10;

    public static final int REQ_TAG_TRY_VERIFY = 16;

    public static final int REQ_VOICEPRINT_TRY_REQUEST = 17;

    /**
     * Every content fragment is added with this tag, which lets getContentFragment find it when
     * handling back presses.
     */
    public static final String TAG_CONTENT_FRAGMENT = "content";

    /**
     * Response of the init request. It must be set before getFragment is asked for pages 0 to 2,
     * and before either upload, because those paths read it directly.
     */
    @MTPayNeedToPersist
    public InitRecordingData mData;
    /**
     * Start page. -1 means no page has been chosen yet, and only in that case does onCreate read
     * the intent extra. 0 starts at the agreement page, 1 at detection and 3 at trial
     * verification.
     */
    @MTPayNeedToPersist
    public int voicePage = -1;
    /**
     * Open endpoint taken from the second upload's response. It is used once the auth page returns
     * a token.
     */
    @MTPayNeedToPersist
    public String openUrl;

    /**
     * Filled by the verify-data request; getFragment(3) depends on it.
     */
    public VoicePrintPayData voicePrintPayData;

    /**
     * Level reported by onDetectFine and sent with both uploads.
     */
    public int db;

    /**
     * Derived from voicePage on every onCreate: 22 for page 0, 21 for page 1, and left at 0
     * otherwise. Back presses on the detect and record pages branch on this value.
     */
    public int from;
    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paybase__layout_content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.payaccount_voicepirnt_title_activity_voice_record));
        }

        if (voicePage == -1) {
            voicePage = getIntent().getIntExtra("page", 0);
        }
        if (voicePage == 0) {
            from = 22;
        } else if (voicePage == 1) {
            from = 21;
        }
        // Pages 0 and 1 both need init data, while page 3 needs verify data. Any other page value
        // sends no request from here.
        if (voicePage == 0
                || voicePage == 1) {
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_INIT)
                    .startVoicePrintRecord();
        } else if (voicePage == 3) {
            PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_TRY_REQUEST)
                    .tryVerifyVoice(
                            "101",
                            269,
                            904);
        }
    }

    /**
     * Swaps the single content fragment. commitAllowingStateLoss lets this run from network
     * callbacks that arrive after the activity state is saved, but such a change may then be lost
     * on restore.
     */
    public void replaceFragment(PayBaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(com.meituan.android.paycommon.lib.R.id.content,
                fragment,
                TAG_CONTENT_FRAGMENT);
        // Every call in this activity passes false, so the system back stack stays empty and back
        // presses reach onBackPressed below.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps a page index to a new fragment built from stored response data: 0 is agreement, 1 is
     * detect, 2 is record and 3 is verify. Any other index falls back to the agreement page.
     */
    public PayBaseFragment getFragment(int index) {
        switch (index) {
            case 0:
                return VoiceprintAgreementFragment.newInstance(mData.getAgreementData());
            case 1:
                return VoiceDetectFragment.newInstance(mData.getDetectorPageData());
            case 2:
                return VoiceRecordFragment.newInstance(mData.getRecordPageData());
            case 3:
                // Marks the stored pay data object itself as page 3 before handing it to the
                // verify fragment.
                voicePrintPayData.setPage(3);
                return VoicePrintVerifyFragment.newInstance(voicePrintPayData);
            default:
                return VoiceprintAgreementFragment.newInstance(mData.getAgreementData());
        }
    }

    public void replaceFragment(int index) {
        // Ignores callbacks that arrive after the activity is finishing or destroyed; in that case
        // the fragment is never built.
        if (isDestroyed || isFinishing()) {
            return;
        }
        replaceFragment(getFragment(index), false);
    }

    public void setDb(int db) {
        this.db = db;
    }

    public int getDb() {
        return db;
    }

    public int getFrom() {
        return from;
    }

    @Override
    public void onClickAgreementButton() {
        replaceFragment(1);
    }

    @Override
    public void onVoicePrintUpload(String pcm, int step) {
        // Step 1 sends the first read text and step 2 the second, each under its own request code
        // so that success can tell them apart. Any other step is ignored. For example, step 2
        // sends getReadText2() with the number 2, and its result lands in the SECOND_UPLOAD
        // branch.
        if (step == 1) {
            try {
                PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_FIRST_UPLOAD)
                        .uploadVoicePrint(mData.getRecordUrl(),
                                getDb(),
                                mData.getRecordPageData().getReadText(),
                                Base64.encodeFile(pcm),
                                1);
            } catch (IOException e) {
                // Base64.encodeFile reads the PCM file at the given path. If reading fails, the
                // error is only reported: no request starts, so no callback follows.
                e.printStackTrace();
                AnalyseUtils.reportException(e);
            }
        } else if (step == 2) {
            try {
                PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_SECOND_UPLOAD)
                        .uploadVoicePrint(mData.getRecordUrl(),
                                getDb(),
                                mData.getRecordPageData().getReadText2(),
                                Base64.encodeFile(pcm),
                                2);
            } catch (IOException e) {
                e.printStackTrace();
                AnalyseUtils.reportException(e);
            }
        }
    }

    @Override
    public void onRequestSucc(int requestCode, Object o) {
        // On init success the response is stored, the detect limits are applied (all -1 when the
        // response has no config), the recorder is prepared, and then the start page is shown.
        if (requestCode == REQ_VOICEPRINT_INIT) {
            hideNetErrorView();
            // The cast assumes the init request returns InitRecordingData.
            mData = (InitRecordingData) o;
            title = mData.getPageTitle();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
            if (mData.getConfig() != null) {
                VoicePrintRecordConfig config = mData.getConfig();
                AudioRecordManager.getInstance().setDetectConfig(config.getMinDb(),
                        config.getMaxDb(),
                        config.getMinTime(),
                        config.getMaxTime());
            } else {
                AudioRecordManager.getInstance().setDetectConfig(-1, -1, -1, -1);
            }
            AudioRecordManager.getInstance().initRecorder();
            // Shows the page chosen in onCreate; for example, voicePage 1 gives the detect page.
            replaceFragment(voicePage);
        } else if (requestCode == REQ_VOICEPRINT_TRY_REQUEST) {
            hideNetErrorView();
            // Takes the pay data nested in the request result. Unlike the init branch,
            // initRecorder runs here before the limits are set, and only three limits are passed.
            voicePrintPayData = ((VoicePrintRequestResult) o).getVerifyData().getVoicePrintPayData();
            title = voicePrintPayData.getPageTitle();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
            AudioRecordManager.getInstance().initRecorder();
            if (voicePrintPayData.getConfig() != null) {
                VoicePrintVerifyConfig config = voicePrintPayData.getConfig();
                AudioRecordManager.getInstance().setRecordLimits(config.getMinDb(),
                        config.getMinTime(),
                        config.getMaxTime());
            } else {
                AudioRecordManager.getInstance().setRecordLimits(-1, -1, -1);
            }
            replaceFragment(voicePage);
        } else if (requestCode == REQ_VOICEPRINT_FIRST_UPLOAD) {
            // The result is delivered only if the record page is still shown. If the user has
            // moved away, the response is dropped.
            VoiceRecordFragment fragment = getRecordFragment();
            if (fragment != null) {
                // 11 is passed for the first upload and 12 for the second.
                fragment.onRecordResult(true, 11, null);
            }
        } else if (requestCode == REQ_VOICEPRINT_SECOND_UPLOAD) {
            //处理声纹录制二审的情况
            VoiceRecordFragment fragment = getRecordFragment();
            if (fragment != null) {
                fragment.onRecordResult(true, 12, null);
                VoiceUploadResponse response = (VoiceUploadResponse) o;
                // Kept until onActivityResult, where it becomes the endpoint of the open request.
                openUrl = response.getOpenUrl();
                // Builds the auth URL by appending verifyNo, closeWebview, scene, partnerId and
                // mustVerify to the server-given authUrl; buildUpon keeps any query it already
                // has.
                Uri.Builder builder = Uri.parse(response.getAuthUrl())
                        .buildUpon();
                builder
                        .appendQueryParameter("verifyNo", "101")
                        .appendQueryParameter("closeWebview",
                                "1")
                        .appendQueryParameter("scene",
                                String.valueOf(903))
                        .appendQueryParameter("partnerId",
                                String.valueOf(269))
                        .appendQueryParameter("mustVerify",
                                "1");

                // The auth page's answer arrives in onActivityResult under REQ_VOICEPRINT_AUTH.
                UriUtils.openForResult(this, builder.toString(), REQ_VOICEPRINT_AUTH);
            }
        } else if (requestCode == REQ_VOICEPRINT_OPEN) {
            //处理验证完成打开声纹
            VoicePrintOpenResponse response = (VoicePrintOpenResponse) o;
            // On success the settings activity is started with page 5. CLEAR_TOP together with
            // SINGLE_TOP brings an existing instance in the task forward instead of stacking a new
            // one, and this activity then finishes.
            if (response.isOpen()) {
                Intent intent = new Intent(VoicePrintRecordActivity.this, VoicePrintSettingsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("page", 5);
                startActivity(intent);
                if (!isFinishing() && !isDestroyed) {
                    finish();
                }
            } else {
                ToastUtils.showToast(VoicePrintRecordActivity.this, response.getOpenMessage());
                // If opening fails, users who began at the agreement page return to it and
                // everyone else leaves.
                if (voicePage == 0) {
                    replaceFragment(0);
                } else {
                    if (isFinishing() || isDestroyed) {
                        return;
                    }
                    finish();
                }
            }
        } else if (requestCode == REQ_TAG_TRY_VERIFY) {
            //处理尝试声纹验证
            VoicePrintVerifyResult result = (VoicePrintVerifyResult) o;
            VoicePrintVerifyFragment fragment = getVerifyFragment();
            // A pay token means verification passed: the fragment shows success and the activity
            // finishes. Without a token, a new read text (if given) is shown for another try, and
            // any message is shown as a toast.
            if (result.getPayToken() != null) {
                if (fragment != null) {
                    fragment.showMessage(true, null);
                }
                if (!isFinishing() && !isDestroyed) {
                    finish();
                }
            } else {
                if (result.getReadText() != null && fragment != null) {
                    fragment.showStatus(true, result.getReadText(), result.getMsg());
                }
                if (result.getMsg() != null) {
                    ToastUtils.showToast(VoicePrintRecordActivity.this,
                            result.getMsg());
                }
            }
        }

    }

    @Override
    public void onRequestException(int requestCode, Exception exp) {
        // For init failures, a PayException closes the page after showing its message. Other
        // errors show the net error view with this activity as the refresh listener, so
        // clickToRefresh re-sends init.
        if (requestCode == REQ_VOICEPRINT_INIT) {
            if (exp instanceof PayException) {
                //直接提示，并关闭当前页
                ToastUtils.showMessage(this,
                        ((PayException) exp).getMessage());
                finish();
            } else {
                showNetErrorView(this);
                ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
            }
        } else if (requestCode == REQ_VOICEPRINT_FIRST_UPLOAD
                || requestCode == REQ_VOICEPRINT_SECOND_UPLOAD) {
            if (exp instanceof PayException) {
                PayException payException = (PayException) exp;
                // This code swaps the record page for VoicePrintLockedFragment, passing the
                // message and the second read text.
                if (((PayException) exp).getCode() == 122004) {
                    //声纹录制被锁定，显示锁定页
                    replaceFragment(VoicePrintLockedFragment.newInstance(exp.getMessage(),
                            mData.getRecordPageData().getReadText2()), false);
                } else if (payException.getLevel() == 5) {
                    VoiceRecordFragment fragment = getRecordFragment();
                    if (fragment != null) {
                        fragment.onRecordResult(false, 0, exp.getMessage());
                    }
                } else {
                    VoiceRecordFragment fragment = getRecordFragment();
                    if (fragment != null) {
                        fragment.showIdle();
                    }
                    ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
                }
            } else {
                VoiceRecordFragment fragment = getRecordFragment();
                if (fragment != null) {
                    fragment.showIdle();
                }
                ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
            }
        } else if (requestCode == REQ_VOICEPRINT_OPEN) {
            if (exp instanceof PayException) {
                ToastUtils.showMessage(VoicePrintRecordActivity.this, ((PayException) exp).getMessage());
                // Whether the open request fails with a server message or another error, users who
                // began at page 0 return to the agreement page and everyone else leaves.
                if (voicePage == 0) {
                    replaceFragment(0);
                } else {
                    finish();
                }
            } else {
                ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
                if (voicePage == 0) {
                    replaceFragment(0);
                } else {
                    finish();
                }

            }
        } else if (requestCode == REQ_TAG_TRY_VERIFY) {
            if (exp instanceof PayException) {
                // Code 122006 ends the activity after a toast. Level 5 shows the message as a
                // failure on the verify page. Any other error resets the page for a new recording
                // and then runs the common handler.
                if (((PayException) exp).getCode() == 122006) {
                    ToastUtils.showToast(VoicePrintRecordActivity.this, ((PayException) exp).getMessage());
                    finish();
                } else if (((PayException) exp).getLevel() == 5) {
                    VoicePrintVerifyFragment fragment = getVerifyFragment();
                    if (fragment != null) {
                        fragment.showMessage(false, ((PayException) exp).getMessage());
                    }
                } else {
                    VoicePrintVerifyFragment fragment = getVerifyFragment();
                    if (fragment != null) {
                        fragment.showIdle();
                        fragment.resetRecording();
                    }
                    ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
                }
            } else {
                VoicePrintVerifyFragment fragment = getVerifyFragment();
                if (fragment != null) {
                    fragment.showIdle();
                    fragment.resetRecording();
                }
                ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
            }
        } else if (requestCode == REQ_VOICEPRINT_TRY_REQUEST) {
            if (exp instanceof PayException) {
                ExceptionUtils.handleException(this, exp, VoicePrintRecordActivity.class);
            } else {
                // A separate listener is passed instead of this activity, because this activity's
                // clickToRefresh re-sends the init request rather than the verify-data request.
                showNetErrorView(VoicePrintRecordActivity$$Lambda$1.create(this));
                ExceptionUtils.handleException(VoicePrintRecordActivity.this, exp, VoicePrintRecordActivity.class);
            }
        }
    }

    // 网络错误页点击刷新时重新请求声纹验证数据
    final void _lambda$onRequestException$49() {
        // Same call as in onCreate for page 3, so its result again arrives under
        // REQ_VOICEPRINT_TRY_REQUEST.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_TRY_REQUEST)
                .tryVerifyVoice("101",
                        269, 904);
    }

    @Override
    public void onRequestFinal(int requestCode) {
        // Only page-level requests use the activity progress indicator. Clearing the in-page
        // uploading state set in onRequestStart is left to the success and exception branches.
        if (requestCode == REQ_VOICEPRINT_OPEN || requestCode == REQ_VOICEPRINT_INIT || requestCode == REQ_VOICEPRINT_TRY_REQUEST) {
            hideProgress();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        if (requestCode == REQ_VOICEPRINT_OPEN || requestCode == REQ_VOICEPRINT_INIT || requestCode == REQ_VOICEPRINT_TRY_REQUEST) {
            showProgress();
        } else {
            // Uploads and trial verification switch the current recording fragment into its
            // uploading state instead of showing the activity progress indicator.
            loadingEnabled(true);
        }
    }

    /**
     * Returns the shown fragment only when it is the record page, so callers ignore responses that
     * arrive after the user has navigated away.
     */
    private VoiceRecordFragment getRecordFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof VoiceRecordFragment) {
            return (VoiceRecordFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Same check, but for the verify page.
     */
    private VoicePrintVerifyFragment getVerifyFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof VoicePrintVerifyFragment) {
            return (VoicePrintVerifyFragment) fragment;
        } else {
            return null;
        }
    }

    /**
     * Only fragments extending VoiceRecordBaseFragment are affected; other content, such as the
     * agreement page, is left untouched.
     */
    private void loadingEnabled(boolean enabled) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null && fragment instanceof VoiceRecordBaseFragment) {
            if (enabled) {
                ((VoiceRecordBaseFragment) fragment).showUploading();
            } else {
                ((VoiceRecordBaseFragment) fragment).showIdle();
            }
        }
    }

    @Override
    public void onVoicePrintVerify(String pcm, String payPassword) {
        try {
            PayRetrofit.getInstance().create(PayBaseSerivce.class, this, REQ_TAG_TRY_VERIFY)
                    .verifyVoicePrint(9,
                            payPassword,
                            Base64.encodeFile(pcm),
                            null,
                            "101",
                            269,
                            903,
                            OuterParamsUtils.getOuterParams());

        } catch (IOException e) {
            e.printStackTrace();
            AnalyseUtils.reportException(e);
        }
    }

    @Override
    public void onDetectFine(int db) {
        // Moves to the record page and keeps the detected level, which both uploads later send.
        replaceFragment(2);
        setDb(db);
    }

    @Override
    public void onDetectPageBackPressed() {
        // from 22 means the flow began at the agreement page, so back returns there. from 21 means
        // it began at detection, so back leaves. Any other value does nothing.
        if (from == 22) {
            //跳转到上一页
            replaceFragment(0);
        } else if (from == 21) {
            finish();
        }
    }

    @Override
    public void onClickLockedButton() {
        if (voicePage == 0) {
            replaceFragment(0);
        } else {
            if (isDestroyed || isFinishing()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onLockedPageBackPressed() {
        if (voicePage == 0) {
            replaceFragment(0);
        } else {
            if (isDestroyed || isFinishing()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onRecordPageBackPressed() {
        // When the flow started at the agreement page, back asks for confirmation in a
        // non-cancelable dialog whose texts come from the init data. When it started at detection,
        // back leaves directly.
        if (from == 22) {
            //直接弹出dialog
            QuitDialogData quitDialogData = mData.getQuitDialogData();
            new PayDialog.Builder(this)
                    .setMessage(quitDialogData.getMessage())
                    .setConfirmButton(quitDialogData.getConfirm(), VoicePrintRecordActivity$$Lambda$4.create(this))
                    .setCancelButton(quitDialogData.getCancel(), VoicePrintRecordActivity$$Lambda$5.getInstance())
                    .setCancelable(false)
                    .setAutoDismiss(true)
                    .setBtnType(BasePayDialog.BtnType.DIFF)
                    .build()
                    .show();
        } else if (from == 21) {
            if (isDestroyed || isFinishing()) {
                return;
            }
            finish();
        }
    }

    // 退出弹窗确认：回到协议页
    final void _lambda$onRecordPageBackPressed$50(Dialog dialog) {
        // Goes through replaceFragment(int), so nothing happens if the activity is already
        // finishing; mData must still be set.
        replaceFragment(0);
    }

    // 退出弹窗取消：关闭弹窗
    static void _lambda$onRecordPageBackPressed$51(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onDetectPermissionDenied() {
        // A refused permission on detection returns users who started at page 0 to the agreement
        // page and closes the activity for everyone else.
        if (voicePage == 0) {
            //跳转到引导页
            replaceFragment(0);
        } else {
            if (isDestroyed || isFinishing()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void onPermissionDeneid(int page) {
        // Only page 2 keeps a user who started at page 0 in the flow, by returning to the
        // agreement page. A refusal on any other page finishes the activity.
        if (page == 2) {
            if (voicePage == 0) {
                replaceFragment(0);
            } else {
                if (isDestroyed || isFinishing()) {
                    return;
                }
                finish();
            }
        } else {
            if (isDestroyed || isFinishing()) {
                return;
            }
            finish();
        }
    }

    @Override
    public void clickToRefresh() {
        // Re-sends the init request; when it succeeds, the net error view is hidden before the
        // page is rebuilt.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_INIT).startVoicePrintRecord();
    }

    private PayBaseFragment getContentFragment() {
        // Looks the fragment up by the tag set in replaceFragment. The cast holds because only
        // PayBaseFragment instances are added under that tag.
        return (PayBaseFragment) getSupportFragmentManager().findFragmentByTag(TAG_CONTENT_FRAGMENT);
    }

    @Override
    public void onBackPressed() {
        PayBaseFragment fragment = getContentFragment();
        // The content fragment gets the back press first. The activity handles it only when there
        // is no fragment or the fragment returns false.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners registered on the shared AudioRecordManager are cleared on destroy, whether or
        // not finish ran.
        AudioRecordManager.getInstance().clearListeners();
    }

    @Override
    public void finish() {
        // Each call drops both response objects, releases the shared recorder and starts
        // CleanRecordFilesService. An activity destroyed without finish skips these steps.
        mData = null;
        voicePrintPayData = null;
        AudioRecordManager.getInstance().release();
        startService(new Intent(this, CleanRecordFilesService.class));
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auth page's result is handled. With RESULT_TOKEN and data, the payToken from
        // the resultData JSON is sent with the stored openUrl as the open request. Malformed JSON
        // or a missing payToken throws JSONException, which is only reported, and the current page
        // stays shown.
        if (requestCode == REQ_VOICEPRINT_AUTH) {
            if (resultCode == RESULT_TOKEN && data != null) {
                String resultData = data.getStringExtra("resultData");
                try {
                    JSONObject object = new JSONObject(resultData);
                    String token = object.getString("payToken");
                    PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, REQ_VOICEPRINT_OPEN)
                            .openVoicePrint(openUrl,
                                    token, "101");
                } catch (JSONException e) {
                    e.printStackTrace();
                    AnalyseUtils.reportException(e);
                }
            } else {
                // On cancel or any other result, users who started at page 0 go back to the
                // agreement page and everyone else leaves.
                if (voicePage == 0) {
                    replaceFragment(0);
                } else {
                    if (isDestroyed || isFinishing()) {
                        return;
                    }
                    finish();
                }
            }
        }
    }

}
