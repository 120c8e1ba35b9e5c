/*
 * Shows a list screen with two optional rows, meituan_pay_config and wechat_no_pass_pay_config,
 * each shown or hidden together with its divider and label. onCreate first draws both rows from
 * flags and names cached in the SDK shared preferences, so the screen shows the last known state
 * before any network answer. Every onStart then requests the list again. onRequestSucc redraws
 * both rows from the response and writes the resulting visibility and labels back to the same keys
 * for the next onCreate. Each method except the two empty request callbacks first asks PatchProxy,
 * with changeQuickRedirect, whether to dispatch the call elsewhere, and returns without running
 * its body if so.
 */
package com.meituan.android.payaccount.paymanager.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.utils.SharedPreferenceUtils;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.paymanager.bean.NoPassPayListResponse;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.SystemInfoUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayManagerListActivity extends PayBaseActivity implements View.OnClickListener, IRequestCallback {

    /**
     * Tag given to the list request in onStart. onRequestSucc and onRequestException receive it
     * back but do not test it.
     */
    public static final int TAG_NO_PAY_PASS_REQ = 65;
    /**
     * Request code used when opening the screen behind the second row.
     */
    public static final int REQ_WX_NO_PSW_ATY = 0x457;

    /**
     * These four keys form the cache that onCreate reads and saveSharePreference writes: one show
     * flag and one label for each row.
     */
    public static final String IF_SHOW_MEITUAN_PAY_CONFIG = "if_show_meituan_pay_config";
    public static final String IF_SHOW_MEITUAN_PAY_CONFIG_NAME = "if_show_meituan_pay_config_name";
    public static final String WX_IF_SHOW_NO_PSW_INDEX = "if_show_weixin_pay_config";
    public static final String WX_IF_SHOW_NO_PSW_INDEX_NAME = "if_show_weixin_pay_config_name";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreate, so saveSharePreference depends on onCreate having run first.
     */
    public SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f47cc3cc4d5ee8bfc9c5d748504e59f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "f47cc3cc4d5ee8bfc9c5d748504e59f1");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payaccount_activity_pay_manager_list);

        // Both names are read before the flags, and the default is an empty string when nothing
        // was saved yet.
        mSharedPreferences = SharedPreferenceUtils.getSdkPreferences(this);
        String imeituanConfigName = mSharedPreferences.getString(IF_SHOW_MEITUAN_PAY_CONFIG_NAME, "");
        String iwechatPayConfigName = mSharedPreferences.getString(WX_IF_SHOW_NO_PSW_INDEX_NAME, "");
        //判断是否显示免密支付管理
        if (mSharedPreferences.getBoolean(IF_SHOW_MEITUAN_PAY_CONFIG, false) && !TextUtils.isEmpty(imeituanConfigName)) {
            findViewById(R.id.meituan_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.meituan_pay_config_label)).setText(imeituanConfigName);
            // Only a shown row gets a click listener here; a hidden row can still receive one
            // later in onRequestSucc.
            findViewById(R.id.meituan_pay_config).setOnClickListener(this);
        } else {
            findViewById(R.id.meituan_pay_config).setVisibility(View.GONE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.GONE);
        }

        //判断是否显示微信免密支付设置
        if (mSharedPreferences.getBoolean(WX_IF_SHOW_NO_PSW_INDEX, false) && !TextUtils.isEmpty(iwechatPayConfigName)) {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.wechat_no_pass_pay_config_label)).setText(iwechatPayConfigName);
            findViewById(R.id.wechat_no_pass_pay_config).setOnClickListener(this);
        } else {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.GONE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.GONE);
        }


    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba40967278799d5180c777f569c97a34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba40967278799d5180c777f569c97a34");
            return;
        }
        super.onStart();
        // The list is fetched on every start, not just the first, so each return to this screen
        // redraws both rows from fresh data. The answer arrives in onRequestSucc or
        // onRequestException.
        PayRetrofit.getInstance().
                create(PayAccountRetrofitService.class, this, TAG_NO_PAY_PASS_REQ).
                getNoPassPayList(SystemInfoUtils.getSystemInfo(this), MTPayConfig.getInstance().getConfigParam());

    }

    /**
     * Nothing is shown or hidden when a request begins or ends.
     */
    @Override
    public void onRequestStart(int tag) {
    }

    @Override
    public void onRequestFinal(int tag) {
    }

    @Override
    public void onRequestSucc(int tag, Object responseObject) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), responseObject}, this, changeQuickRedirect, false, "d43aa17d6e59be961a39390da1ec125a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), responseObject}, this, changeQuickRedirect, false, "d43aa17d6e59be961a39390da1ec125a");
            return;
        }
        // A row that the response hides keeps an empty title here, so an empty name is cached for
        // it.
        String meituanPayTitle = "";
        String wechatPayTitle = "";

        // Every response is treated as a NoPassPayListResponse, whatever the tag.
        NoPassPayListResponse response = (NoPassPayListResponse) responseObject;
        // Without a response title the screen title stays as it was.
        if (!TextUtils.isEmpty(response.getTitle())) {
            setTitle(response.getTitle());
        }

        // A null section counts the same as one whose ifShow is false: the row and its divider are
        // hidden.
        if (response.getNoPassPay() != null && response.getNoPassPay().isIfShow()) {
            findViewById(R.id.meituan_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.meituan_pay_config).setOnClickListener(this);
            // Without a title the label keeps its current text, and that text is saved below.
            if (!TextUtils.isEmpty(response.getNoPassPay().getTitle())) {
                ((TextView) findViewById(R.id.meituan_pay_config_label)).setText(response.getNoPassPay().getTitle());
                meituanPayTitle = response.getNoPassPay().getTitle();
            } else {
                meituanPayTitle = ((TextView) findViewById(R.id.meituan_pay_config_label)).getText().toString();
            }
        } else {
            findViewById(R.id.meituan_pay_config).setVisibility(View.GONE);
            findViewById(R.id.meituan_pay_config_divider).setVisibility(View.GONE);
        }

        // Same handling as the first section, applied to the second row.
        if (response.getWxNoPassPay() != null && response.getWxNoPassPay().isIfShow()) {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.wechat_no_pass_pay_config).setOnClickListener(this);
            if (!TextUtils.isEmpty(response.getWxNoPassPay().getTitle())) {
                ((TextView) findViewById(R.id.wechat_no_pass_pay_config_label)).setText(response.getWxNoPassPay().getTitle());
                wechatPayTitle = response.getWxNoPassPay().getTitle();
            } else {
                wechatPayTitle = ((TextView) findViewById(R.id.wechat_no_pass_pay_config_label)).getText().toString();
            }
        } else {
            findViewById(R.id.wechat_no_pass_pay_config).setVisibility(View.GONE);
            findViewById(R.id.wechat_no_pass_pay_config_divider).setVisibility(View.GONE);
        }

        // The flags are read back from the views rather than from the response, so the cache
        // matches what is on screen. For example, a shown first section and a null second section
        // save true and false.
        saveSharePreference(
                findViewById(R.id.meituan_pay_config).getVisibility() == View.VISIBLE,
                meituanPayTitle,
                findViewById(R.id.wechat_no_pass_pay_config).getVisibility() ==View.VISIBLE,
                wechatPayTitle);

    }

    /**
     * Writes all four cache keys in one editor. apply updates the in-memory preferences at once
     * and writes to disk in the background, so the UI thread is not blocked.
     */
    private void saveSharePreference(boolean imeituanPayConfigShow,String meituanPayConfigName,
                                     boolean iwechatPayConfigShow,String wechatPayConfigName) {
        if (PatchProxy.isSupport(new Object[]{new Byte(imeituanPayConfigShow ? (byte) 1 : (byte) 0), meituanPayConfigName, new Byte(iwechatPayConfigShow ? (byte) 1:0), wechatPayConfigName}, this, changeQuickRedirect, false, "6e1bff76221f7578ecaf199ad5ed1c40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(imeituanPayConfigShow ? (byte) 1 : (byte) 0),meituanPayConfigName, new Byte(iwechatPayConfigShow ? (byte) 1:0), wechatPayConfigName}, this, changeQuickRedirect, false, "6e1bff76221f7578ecaf199ad5ed1c40");
            return;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(IF_SHOW_MEITUAN_PAY_CONFIG, imeituanPayConfigShow);
        editor.putBoolean(WX_IF_SHOW_NO_PSW_INDEX, iwechatPayConfigShow);
        editor.putString(IF_SHOW_MEITUAN_PAY_CONFIG_NAME,meituanPayConfigName);
        editor.putString(WX_IF_SHOW_NO_PSW_INDEX_NAME,wechatPayConfigName);
        editor.apply();
    }

    @Override
    public void onRequestException(int tag, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tag), exception}, this, changeQuickRedirect, false, "2f2609d3c48c1c0b2d231d7c7f47eeee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tag), exception}, this, changeQuickRedirect, false, "2f2609d3c48c1c0b2d231d7c7f47eeee");
            return;
        }
        // The error goes to ExceptionUtils together with this class. The rows keep whatever
        // onCreate drew from the cache.
        ExceptionUtils.handleException(this, exception, PayManagerListActivity.class);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "43c20b178e30e4153335b47d5a072b02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "43c20b178e30e4153335b47d5a072b02");
            return;
        }
        // The first row opens its screen without waiting for a result. The second row uses
        // startActivityForResult, so onActivityResult learns how that screen ended.
        if (v.getId() == R.id.meituan_pay_config) {
            Intent intent = new Intent(this, MeituanPayManagerActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.wechat_no_pass_pay_config) {
            Intent intent = new Intent(this, WechatPayNoPasswordActivity.class);
            startActivityForResult(intent, REQ_WX_NO_PSW_ATY);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "039dd0f31df236721e999cf675492124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "039dd0f31df236721e999cf675492124");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code equal to REQ_WX_NO_PSW_ATY leads to ExceptionUtils.backToActivity;
        // any other result leaves this screen as it is.
        if (resultCode == REQ_WX_NO_PSW_ATY) {
            ExceptionUtils.backToActivity(this, PayManagerListActivity.class);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "7e8b3874d0fb728f5f53f4576ed7cfc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "7e8b3874d0fb728f5f53f4576ed7cfc5");
            return;
        }
        super.onNewIntent(intent);
        // ExceptionUtils.shouldFinish decides from the new intent whether this screen closes;
        // otherwise the intent has no further effect.
        if (ExceptionUtils.shouldFinish(intent)) {
            finish();
        }
    }
}
