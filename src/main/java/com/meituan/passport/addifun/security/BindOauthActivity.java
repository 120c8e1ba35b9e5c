/*
 * Shows whether each of two third-party account types is bound, and lets the user bind or unbind
 * each one. onCreate reads a BindInfo from the intent and wires two network services whose request
 * parameters are lambdas reading unBindType and oauthResult, then renders the screen. Tapping a
 * bound account sets unBindType and asks for confirmation before the unbind service starts.
 * Tapping an unbound one launches the OAuth hook's intent, and its result fills oauthResult and
 * starts the bind service. Both success callbacks update the shared bindInfo in place and
 * re-render through resetBindInfo.
 */
package com.meituan.passport.addifun.security;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.addifun.R;
import com.meituan.passport.clickaction.Param;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.plugins.PassportPlugins;
import com.meituan.passport.pojo.BindInfo;
import com.meituan.passport.pojo.BindStatus;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.request.OneParam;
import com.meituan.passport.service.INetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.passport.utils.PassportSnackbarBuilder;

/**
 * 绑定第三方账户页面
 *
 */
public class BindOauthActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the Serializable BindInfo; if the extra is absent or null, the activity
     * finishes at once.
     */
    public static final String BIND_INFO = "bind_info";

    /**
     * These strings are compared with unBindType and oauthResult.type to decide whether
     * bindInfo.tencent or bindInfo.weixin is touched.
     */
    private static final String TYPE_QQ = "tencent";
    private static final String TYPE_WEIXIN = "weixin";
    /**
     * One request code covers both OAuth launches; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_CODE = 0;

    private INetWorkService<OneParam<String>, Result> unBindService;
    private INetWorkService<OneParam<OAuthResult>, BindStatus> bindService;
    private BindInfo bindInfo;
    private ImageView mImageWechat;
    private ImageView mImageQQ;
    private TextView mTextWechat;
    private TextView mTextQQ;
    /**
     * Assigned in onClick only when the tapped account is bound, then read by the dialog text, the
     * unbind request parameter and the unbind callback.
     */
    private String unBindType;
    /**
     * Filled from the parsed activity result just before bindService.start(), and read again by
     * the bind callback.
     */
    private OAuthResult oauthResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_activity_bind_oauth);
        bindInfo = (BindInfo) getIntent().getSerializableExtra(BIND_INFO);
        // Returning right after finish() keeps later steps from dereferencing a null bindInfo;
        // views and services stay uninitialised.
        if (bindInfo == null) {
            finish();
            return;
        }

        unBindService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_UNBIND_OAUTH);
        unBindService.setActivity(this);
        // The lambda reads the field each time it is invoked, so the type chosen later in onClick
        // is used instead of the null held at this point.
        unBindService.setParams(new OneParam<>(Param.create(() -> unBindType)));
        unBindService.setSuccessCallBacks(unBindSuccessCallBacks);

        bindService = ControlerInstance.getInstance().getService(NetWorkServiceType.TYPE_BIND_OAUTH);
        bindService.setActivity(this);
        bindService.setSuccessCallBacks(bindSuccessCallBacks);
        // Same deferred read as above: the OAuthResult parsed in onActivityResult is the value
        // supplied.
        bindService.setParams(new OneParam<>(Param.create(() -> oauthResult)));

        initView();
    }

    private void initView() {
        mTextWechat = (TextView) findViewById(R.id.bind_wechat_status);
        mTextQQ = (TextView) findViewById(R.id.bind_qq_status);
        mImageWechat = (ImageView) findViewById(R.id.bind_wechat_icon);
        mImageQQ = (ImageView) findViewById(R.id.bind_qq_icon);
        findViewById(R.id.passport_bind_wechat).setOnClickListener(this);
        findViewById(R.id.bind_qq).setOnClickListener(this);
        // The first render must come after the findViewById calls, because resetBindInfo writes
        // into those views.
        resetBindInfo(bindInfo);

        //动作栏设置返回键
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //解绑完成后刷新按钮状态
    private SuccessCallBacks<Result> unBindSuccessCallBacks = result -> {
        // mImageQQ only serves as the anchor view the snackbar uses to find its parent.
        PassportSnackbarBuilder.make(mImageQQ, R.string.passport_unbind_finish).show();
        // Only the account that was unbound is cleared; the other keeps its state. onClick set
        // unBindType only when that BindStatus was non-null.
        if (TextUtils.equals(unBindType, TYPE_QQ)) {
            bindInfo.tencent.isBinded = 0;
        } else if (TextUtils.equals(unBindType, TYPE_WEIXIN)) {
            bindInfo.weixin.isBinded = 0;
        }
        resetBindInfo(bindInfo);
    };

    //刷新绑定状态
    private void resetBindInfo(BindInfo bindInfo) {
        // Only isBinded == 1 counts as bound here; a null status or any other value shows the
        // disabled icon.
        if (bindInfo.weixin != null && bindInfo.weixin.isBinded == 1) {
            mImageWechat.setImageResource(R.drawable.passport_ic_wechat);
        } else {
            mImageWechat.setImageResource(R.drawable.passport_ic_wechat_disabled);
        }

        mTextWechat.setText(getTextByBindStatus(bindInfo.weixin));

        if (bindInfo.tencent != null && bindInfo.tencent.isBinded == 1) {
            mImageQQ.setImageResource(R.drawable.passport_ic_qq);
        } else {
            mImageQQ.setImageResource(R.drawable.passport_ic_qq_disabled);
        }

        mTextQQ.setText(getTextByBindStatus(bindInfo.tencent));
    }

    private String getTextByBindStatus(BindStatus status) {
        // A bound status with an empty nickname shows the generic bound text, for example nickName
        // "" gives passport_bind_oauth_binded, while "Tom" gives "Tom".
        return status != null && status.isBinded()
                ? (TextUtils.isEmpty(status.nickName) ? getString(R.string.passport_bind_oauth_binded) : status.nickName)
                : getString(R.string.passport_bind_oauth_unbind);
    }

    private SuccessCallBacks<BindStatus> bindSuccessCallBacks = status -> {
        ProgressDialogFragment.dismiss(getSupportFragmentManager());
        PassportSnackbarBuilder.make(mImageQQ, R.string.passport_bind_toast_success).show();
        // When no status existed for this type, the returned object itself is stored and then
        // flagged 1; otherwise the existing object is updated in place with the new nickname.
        if (TextUtils.equals(oauthResult.type, TYPE_QQ)) {
            if (bindInfo.tencent == null) {
                bindInfo.tencent = status;
            }
            bindInfo.tencent.isBinded = 1;
            bindInfo.tencent.nickName = status.nickName;
        } else if (TextUtils.equals(oauthResult.type, TYPE_WEIXIN)) {
            if (bindInfo.weixin == null) {
                bindInfo.weixin = status;
            }
            bindInfo.weixin.isBinded = 1;
            bindInfo.weixin.nickName = status.nickName;
        }
        resetBindInfo(bindInfo);
    };

    @Override
    public void onClick(View v) {
        // Stays false for an unbound account, which sends the tap to the OAuth launch below.
        boolean needUnbind = false;
        String type;
        if (v.getId() == R.id.bind_qq) {
            type = TYPE_QQ;
            if (bindInfo.tencent != null && bindInfo.tencent.isBinded == 1) {
                needUnbind = true;
                unBindType = TYPE_QQ;
            }
        } else {
            type = TYPE_WEIXIN;
            if (bindInfo.weixin != null && bindInfo.weixin.isBinded == 1) {
                needUnbind = true;
                unBindType = TYPE_WEIXIN;
            }
        }

        if (needUnbind) {
            showUnBindDialog();
        } else {
            // When the hook returns null for this type, the tap does nothing.
            Intent intent = PassportPlugins.getInstance().getOAuthHook().getOAuthIntent(type);
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null parse result returns silently, so the bind request is never sent without an
        // OAuthResult.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            oauthResult = PassportPlugins.getInstance().getOAuthHook().parseResult(data);
            if (oauthResult == null) {
                return;
            }
            bindService.start();
            return;
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CANCELED) {
            String errorMsg = PassportPlugins.getInstance().getOAuthHook().parseCancelMessage(data);
            if (!TextUtils.isEmpty(errorMsg)) {
                PassportSnackbarBuilder.make(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg).show();
            }
        }
    }

    /**
     * An unknown type yields "", leaving the account name blank in the dialog message.
     */
    private String getBindString(final String bindType) {
        String one = "";
        if (TextUtils.equals(bindType, TYPE_QQ)) {
            one = getString(R.string.passport_bind_oauth_qq);
        } else if (TextUtils.equals(bindType, TYPE_WEIXIN)) {
            one = getString(R.string.passport_bind_oauth_wechat);
        }

        return one;
    }

    //显示解绑提示弹窗
    private void showUnBindDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The name resolved from unBindType is formatted into the confirmation text.
        dialog.setMessage(getString(R.string.passport_unbind_account, getBindString(unBindType)));
        // Confirming starts the unbind request; the negative button only dismisses, leaving
        // bindInfo unchanged.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.passport_unbind_confirm), (di, which) -> unBindService.start());
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.passport_unbind_cancel), (di, which) -> di.dismiss());
        dialog.show();
    }
}
