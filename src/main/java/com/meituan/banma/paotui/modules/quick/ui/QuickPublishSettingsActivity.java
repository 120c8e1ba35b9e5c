/*
 * Shows and edits settings for three account types, each with a switch, an account-info row and a
 * settings group. Switch taps are logged through Stats and persisted through QuickSettingsModel by
 * the updateXCbState helpers. Turning a switch on also starts a shop-list load on
 * QuickPublishModel.getInstance(type), whose result arrives later through Otto @Subscribe handlers
 * that close the progress dialog and correct the switches. Login results arrive as events too.
 * updateInfo rebuilds the screen from both models on every resume, and isFirst keeps the initial
 * load from showing a dialog.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bus.events.UserEvents;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.modules.quick.model.QuickPublishModel;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.view.CustomSwitchCompact;
import com.meituan.banma.paotui.ui.view.SettingsGroupView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

public class QuickPublishSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to the PatchProxy guards of this class's own methods; each anonymous listener below
     * declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The nine view fields are public so QuickPublishSettingsActivity$$ViewInjector.inject can
     * assign them during ButterKnife.inject in onCreate. They are null before that and after
     * reset.
     */
    public CustomSwitchCompact baiduCb;
    public SettingsItemView baiduAccountInfo;
    public SettingsGroupView baiduSettingView;
    /**
     * Holds the latest confirm dialog built in onClick or onMeituanShopList. Each new dialog
     * replaces the reference, and onDestroy dismisses the one held here if it is still showing.
     */
    public Dialog dialog;
    public SettingsItemView elemeAccountInfo;
    public CustomSwitchCompact elemeCb;
    public SettingsGroupView elemeSettingView;
    public CustomSwitchCompact meituanCb;
    public SettingsItemView meituanAccountInfo;
    public SettingsGroupView meituanSettingView;
    // Suppresses the "no merchant" dialog for the shop list loaded on start.
    private boolean isFirst;

    /**
     * isFirst starts true so the load begun in onCreate counts as the initial one. The first
     * LoadPoiOk or LoadPoiError handled clears it.
     */
    public QuickPublishSettingsActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21dc6c40e2df8b335e0d2f7ada6eb2b0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21dc6c40e2df8b335e0d2f7ada6eb2b0", new Class[0], Void.TYPE);
            return;
        }
        isFirst = true;
    }

    /**
     * A null context is ignored instead of starting the activity.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "248561956c0d33fb32a74465c8ebfefd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "248561956c0d33fb32a74465c8ebfefd", new Class[]{Context.class}, Void.TYPE);
        } else if (context != null) {
            context.startActivity(new Intent(context, QuickPublishSettingsActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a56cc891781d409928326cac985ebd67", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a56cc891781d409928326cac985ebd67", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.inject, which looks up every bound view in it.
        // Injection must come before initViews, which dereferences the switches.
        setContentView(R.layout.activity_quick_publish);
        ButterKnife.inject(this);
        // Starts the type 3 load at once. Its LoadPoiOk or LoadPoiError is the result isFirst
        // exists for, so an empty type 3 list at start updates the row without a dialog.
        loadShopList(3);
        initViews();
        StatisticsUtil.trackPageView(getLocalClassName());
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "35855ee91adda06beac02dacd47ee201", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "35855ee91adda06beac02dacd47ee201", new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Recomputes every switch, description and group from the models on each resume, so state
        // changed while another screen was in front shows on return.
        updateInfo();
    }

    // Account types: 1 = Eleme, 2 = Baidu, 3 = Meituan.
    private void loadShopList(int type) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "6098496ed620347ad686055f986c06d6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, "6098496ed620347ad686055f986c06d6", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The progress dialog opened here is closed by dismissProgressDialog in
        // onMeituanShopList(LoadPoiOk) or onMeituanShopList(LoadPoiError).
        showProgressDialog(getResources().getString(R.string.loading_text), Boolean.valueOf(false));
        // The outcome is consumed through the LoadPoiOk and LoadPoiError subscribers below.
        QuickPublishModel.getInstance(type).loadPois();
    }

    /**
     * True only when the type 3 model has a non-null, non-empty shop list and a non-empty platform
     * account. Any Throwable from the model calls yields false. The result only feeds the
     * is_has_account value logged in onClick.
     */
    private boolean hasMeituanAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79907c9e89f134725742e34f4d37b711", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79907c9e89f134725742e34f4d37b711", new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (QuickPublishModel.getInstance(3).getShops() == null || QuickPublishModel.getInstance(3).getShops().size() == 0 || TextUtils.isEmpty(QuickPublishModel.getInstance(3).getPlatformAccount())) {
                return false;
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Sets each switch and description from the models, then shows or hides each settings group
     * from its QuickSettingsModel flag.
     */
    private void updateInfo() {
        // The Baidu group stays View.GONE unless getSoundEnabled turns it to View.VISIBLE.
        byte baiduVisibility = View.GONE;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "255d02eda047dffb4b1456d38cc56ca0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "255d02eda047dffb4b1456d38cc56ca0", new Class[0], Void.TYPE);
            return;
        }
        // Type 3 example: an empty shop list gives switch off and the not-available text. Shops
        // present, logged in and account "a" gives the switch from getBannerEnabled and
        // description "a". Shops present but not logged in changes neither, leaving what the views
        // already showed.
        if (QuickPublishModel.getInstance(3).getShops() == null || QuickPublishModel.getInstance(3).getShops().size() == 0) {
            this.meituanCb.setChecked(false);
            this.meituanAccountInfo.setDescription(getResources().getString(R.string.meituan_account_not_available));
        } else if (QuickPublishModel.getInstance(3).isLoggedIn() && !TextUtils.isEmpty(QuickPublishModel.getInstance(3).getPlatformAccount())) {
            // The switch mirrors the stored flag but nothing is written back here, unlike the
            // updateXCbState helpers.
            if (QuickSettingsModel.getInstance().getBannerEnabled()) {
                this.meituanCb.setChecked(true);
            } else {
                this.meituanCb.setChecked(false);
            }
            this.meituanAccountInfo.setDescription(QuickPublishModel.getInstance(3).getPlatformAccount());
        }
        // Types 1 and 2 need both isLoggedIn and a non-empty platform account. Otherwise the
        // switch is set off and the row shows fixed text, without storing the off state in
        // QuickSettingsModel.
        if (!QuickPublishModel.getInstance(1).isLoggedIn() || TextUtils.isEmpty(QuickPublishModel.getInstance(1).getPlatformAccount())) {
            this.elemeCb.setChecked(false);
            this.elemeAccountInfo.setDescription("未绑定");
        } else {
            // Type 1's switch follows getVoiceEnabled and type 2's below follows getPushEnabled,
            // the same flags that updateElemeCbState and updateBaiduCbState write.
            if (QuickSettingsModel.getInstance().getVoiceEnabled()) {
                this.elemeCb.setChecked(true);
            } else {
                this.elemeCb.setChecked(false);
            }
            this.elemeAccountInfo.setDescription(QuickPublishModel.getInstance(1).getPlatformAccount());
        }
        if (!QuickPublishModel.getInstance(2).isLoggedIn() || TextUtils.isEmpty(QuickPublishModel.getInstance(2).getPlatformAccount())) {
            this.baiduCb.setChecked(false);
            this.baiduAccountInfo.setDescription("未绑定");
        } else {
            if (QuickSettingsModel.getInstance().getPushEnabled()) {
                this.baiduCb.setChecked(true);
            } else {
                this.baiduCb.setChecked(false);
            }
            this.baiduAccountInfo.setDescription(QuickPublishModel.getInstance(2).getPlatformAccount());
        }
        // Each settings group shows only while its QuickSettingsModel flag is on.
        this.meituanSettingView.setVisibility(QuickSettingsModel.getInstance().getAutoReceiveEnabled() ? View.VISIBLE : View.GONE);
        this.elemeSettingView.setVisibility(QuickSettingsModel.getInstance().getVibrateEnabled() ? View.VISIBLE : View.GONE);
        SettingsGroupView settingsGroupView = this.baiduSettingView;
        if (QuickSettingsModel.getInstance().getSoundEnabled()) {
            baiduVisibility = View.VISIBLE;
        }
        settingsGroupView.setVisibility(baiduVisibility);
    }

    /**
     * Only the three switches route to onClick; the account-info rows get their listeners from the
     * ViewInjector.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "83addf96534ebc93274d82ce45577b96", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "83addf96534ebc93274d82ce45577b96", new Class[0], Void.TYPE);
            return;
        }
        this.elemeCb.setOnClickListener(this);
        this.meituanCb.setOnClickListener(this);
        this.baiduCb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5ef546cb25323158355bc1b8f3772ecf", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5ef546cb25323158355bc1b8f3772ecf", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each case logs the tap with the switch's isChecked() and whether an account exists, then
        // treats isChecked() as the state the user asked for. Ids matching no case skip straight
        // to the refresh at the end.
        switch (view.getId()) {
            case R.id.meituan_cb:
                HashMap<String, Object> ownPlatformParams = new HashMap<>();
                ownPlatformParams.put("oneclick_status", Integer.valueOf(this.meituanCb.isChecked() ? 1 : 0));
                ownPlatformParams.put("is_has_account ", Integer.valueOf(hasMeituanAccount() ? 1 : 0));
                Stats.logEventWithDetail(this, "paotui_b_okset_mtacct_ck", "paotui_b_okset_sw", ownPlatformParams);
                // Turning type 3 on stores nothing here. loadShopList(3) is started and
                // onMeituanShopList sets on or off once the shops arrive. Turning it off stores
                // false at once.
                if (this.meituanCb.isChecked()) {
                    loadShopList(3);
                    break;
                } else {
                    updateMeituanCbState(false);
                    break;
                }
            case R.id.baidu_cb:
                HashMap<String, Object> baiduParams = new HashMap<>();
                baiduParams.put("oneclick_status", Integer.valueOf(this.baiduCb.isChecked() ? 1 : 0));
                // For types 1 and 2 the logged account check is only a non-empty platform account,
                // while the on branch below also requires isLoggedIn.
                baiduParams.put("is_has_account ", Integer.valueOf(TextUtils.isEmpty(QuickPublishModel.getInstance(2).getPlatformAccount()) ? 0 : 1));
                Stats.logEventWithDetail(this, "paotui_b_okset_bdacct_ck", "paotui_b_okset_sw", baiduParams);
                if (this.baiduCb.isChecked()) {
                    // Example: type 2 turned on while not logged in forces the switch off and
                    // stores false. A confirm dialog then offers QuickLoginActivity for type 2,
                    // and its negative button only dismisses.
                    if (!QuickPublishModel.getInstance(2).isLoggedIn()) {
                        updateBaiduCbState(false);
                        this.dialog = DialogUtil.createConfirmDialog(this, null, "请先绑定账号", R.string.go_to_bind, R.string.cancel, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "907d06bd6e8ada54f8fc0d6338f48814", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "907d06bd6e8ada54f8fc0d6338f48814", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    return;
                                }
                                QuickLoginActivity.startForResult(QuickPublishSettingsActivity.this, 2);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "38b6ea42bc3e8980fd3fd6473b2292e0", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "38b6ea42bc3e8980fd3fd6473b2292e0", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                } else if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        DialogUtil.showDialog(this.dialog);
                        break;
                    } else {
                        // When logged in, the flag is stored as on before the load starts; a later
                        // LoadPoiError with accountType 2 turns it back off in onShopListError.
                        updateBaiduCbState(true);
                        this.baiduAccountInfo.setDescription(QuickPublishModel.getInstance(2).getPlatformAccount());
                        loadShopList(2);
                        break;
                    }
                } else {
                    updateBaiduCbState(false);
                    break;
                }
            case R.id.eleme_cb:
                HashMap<String, Object> elemeParams = new HashMap<>();
                elemeParams.put("oneclick_status", Integer.valueOf(this.elemeCb.isChecked() ? 1 : 0));
                elemeParams.put("is_has_account ", Integer.valueOf(TextUtils.isEmpty(QuickPublishModel.getInstance(1).getPlatformAccount()) ? 0 : 1));
                Stats.logEventWithDetail(this, "paotui_b_okset_eleacct_ck", "paotui_b_okset_sw", elemeParams);
                if (this.elemeCb.isChecked()) {
                    // Same flow as type 2, using type 1 and updateElemeCbState.
                    if (!QuickPublishModel.getInstance(1).isLoggedIn()) {
                        updateElemeCbState(false);
                        this.dialog = DialogUtil.createConfirmDialog(this, null, "请先绑定账号", R.string.go_to_bind, R.string.cancel, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "e1333dce066d5cff41eb0631d0b6c48b", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "e1333dce066d5cff41eb0631d0b6c48b", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                    return;
                                }
                                QuickLoginActivity.startForResult(QuickPublishSettingsActivity.this, 1);
                            }
                        }, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f2fa6a57a0b6584c653910a4e41fac94", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "f2fa6a57a0b6584c653910a4e41fac94", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                } else if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        this.dialog.show();
                        break;
                    } else {
                        updateElemeCbState(true);
                        this.elemeAccountInfo.setDescription(QuickPublishModel.getInstance(1).getPlatformAccount());
                        loadShopList(1);
                        break;
                    }
                } else {
                    updateElemeCbState(false);
                    break;
                }
        }
        // Runs after every branch, including the type 3 on branch whose outcome is still pending.
        this.quickPublishButtonHelper.refresh();
    }

    /**
     * The three update helpers keep each switch and its stored flag in step: type 1 writes
     * setVoiceEnabled, type 3 setBannerEnabled and type 2 setPushEnabled. Plain setChecked calls
     * elsewhere change only the view.
     */
    private void updateElemeCbState(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "061b819497897d688bfdce25eb429a86", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "061b819497897d688bfdce25eb429a86", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.elemeCb.setChecked(checked);
        QuickSettingsModel.getInstance().setVoiceEnabled(checked);
    }

    private void updateMeituanCbState(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7fb0533de2fc51d717f40d2e75f31abc", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "7fb0533de2fc51d717f40d2e75f31abc", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.meituanCb.setChecked(checked);
        QuickSettingsModel.getInstance().setBannerEnabled(checked);
    }

    private void updateBaiduCbState(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6c0b0a3ac8c584f2114d73c1fb0831c3", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "6c0b0a3ac8c584f2114d73c1fb0831c3", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.baiduCb.setChecked(checked);
        QuickSettingsModel.getInstance().setPushEnabled(checked);
    }

    /**
     * Closes the progress dialog for any code, but only code 3 changes switch state here. Types 1
     * and 2 were already switched on before their load began.
     */
    @Subscribe
    public void onMeituanShopList(UserEvents.LoadPoiOk loadPoiOk) {
        if (PatchProxy.isSupport(new Object[]{loadPoiOk}, this, changeQuickRedirect, false, "653d48a145ac27965e1c103efd7876b9", 4611686018427387904L, new Class[]{UserEvents.LoadPoiOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadPoiOk}, this, changeQuickRedirect, false, "653d48a145ac27965e1c103efd7876b9", new Class[]{UserEvents.LoadPoiOk.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        switch (loadPoiOk.code) {
            case 3:
                // Example: a list holding one shop sets the type 3 switch on, stores true and
                // shows the account. A null or empty list stores false and shows the not-available
                // text. Unless isFirst is set, it also shows a dialog whose buttons both just
                // dismiss.
                if (QuickPublishModel.getInstance(3).getShops() != null && QuickPublishModel.getInstance(3).getShops().size() != 0) {
                    updateMeituanCbState(true);
                    this.meituanAccountInfo.setDescription(QuickPublishModel.getInstance(3).getPlatformAccount());
                    break;
                } else {
                    updateMeituanCbState(false);
                    this.meituanAccountInfo.setDescription(getResources().getString(R.string.meituan_account_not_available));
                    if (!this.isFirst) {
                        this.dialog = DialogUtil.createConfirmDialog(this, null, "当前账号下无有效美团外卖商家", R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "59461772e42a289c2511ba962b3464d5", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "59461772e42a289c2511ba962b3464d5", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                } else if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }, new DialogInterface.OnClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1b8cc7b37473d5e705415a0ec54e4ee6", 4611686018427387904L, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1b8cc7b37473d5e705415a0ec54e4ee6", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                } else if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        DialogUtil.showDialog(this.dialog);
                        break;
                    }
                }
        }
        // isFirst is cleared only after the dialog decision, so the first result handled never
        // shows the dialog, whatever its code.
        this.quickPublishButtonHelper.refresh();
        this.isFirst = false;
    }

    /**
     * Turns off the switch and stored flag for the failing accountType; values other than 1, 2 and
     * 3 change nothing. The progress dialog and isFirst are handled in the other LoadPoiError
     * subscriber, not here.
     */
    @Subscribe
    public void onShopListError(UserEvents.LoadPoiError loadPoiError) {
        if (PatchProxy.isSupport(new Object[]{loadPoiError}, this, changeQuickRedirect, false, "7765e7f7dfe9de5cb4907eb565e8486d", 4611686018427387904L, new Class[]{UserEvents.LoadPoiError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadPoiError}, this, changeQuickRedirect, false, "7765e7f7dfe9de5cb4907eb565e8486d", new Class[]{UserEvents.LoadPoiError.class}, Void.TYPE);
            return;
        }
        switch (loadPoiError.accountType) {
            case 1:
                updateElemeCbState(false);
                break;
            case 2:
                updateBaiduCbState(false);
                break;
            case 3:
                updateMeituanCbState(false);
                break;
        }
        this.quickPublishButtonHelper.refresh();
    }

    /**
     * Closes the progress dialog opened by loadShopList and marks the initial load as done,
     * leaving switch state to onShopListError.
     */
    @Subscribe
    public void onMeituanShopList(UserEvents.LoadPoiError loadPoiError) {
        if (PatchProxy.isSupport(new Object[]{loadPoiError}, this, changeQuickRedirect, false, "4eac4625a32e57c5eef7bcfa1164f9cb", 4611686018427387904L, new Class[]{UserEvents.LoadPoiError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loadPoiError}, this, changeQuickRedirect, false, "4eac4625a32e57c5eef7bcfa1164f9cb", new Class[]{UserEvents.LoadPoiError.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        this.isFirst = false;
    }

    /**
     * Uses the event's code as the account type: 1 or 2 turn that switch and flag on. Any other
     * code changes neither, but the success toast still shows.
     */
    @Subscribe
    public void onLoginByPasswordSuccess(UserEvents.LoginByPasswordOk loginByPasswordOk) {
        if (PatchProxy.isSupport(new Object[]{loginByPasswordOk}, this, changeQuickRedirect, false, "052044c33088308351c19fbcaf481616", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginByPasswordOk}, this, changeQuickRedirect, false, "052044c33088308351c19fbcaf481616", new Class[]{UserEvents.LoginByPasswordOk.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        updateCheckBoxAndSettingItemsState(loginByPasswordOk.code, true);
        ToastUtil.showToast(this, "绑定成功", true);
    }

    /**
     * On failure the same account type is turned off, and the event's reason becomes the toast
     * text.
     */
    @Subscribe
    public void onLoginByPasswordError(UserEvents.LoginByPasswordError loginByPasswordError) {
        if (PatchProxy.isSupport(new Object[]{loginByPasswordError}, this, changeQuickRedirect, false, "62c100e64ded5fab2881d9bd0c58c26c", 4611686018427387904L, new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginByPasswordError}, this, changeQuickRedirect, false, "62c100e64ded5fab2881d9bd0c58c26c", new Class[]{UserEvents.LoginByPasswordError.class}, Void.TYPE);
            return;
        }
        dismissProgressDialog();
        updateCheckBoxAndSettingItemsState(loginByPasswordError.accountType, false);
        ToastUtil.showToast(this, loginByPasswordError.reason, true);
    }

    /**
     * Only types 1 and 2 are mapped. Type 3 and any other value fall to default and return with no
     * change.
     */
    private void updateCheckBoxAndSettingItemsState(int type, boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "ce21f7ae3fca5653672b1d0484d77606", 4611686018427387904L, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Byte(checked ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "ce21f7ae3fca5653672b1d0484d77606", new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        switch (type) {
            case 1:
                updateElemeCbState(checked);
                return;
            case 2:
                updateBaiduCbState(checked);
                return;
            default:
                return;
        }
    }

    /**
     * Opens QuickLoginActivity for type 2, the same call the type 2 bind dialog makes.
     */
    public void onBaiduAccountInfoClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1091b96560165cb6bd49411496062567", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1091b96560165cb6bd49411496062567", new Class[0], Void.TYPE);
            return;
        }
        QuickLoginActivity.startForResult(this, 2);
    }

    /**
     * Opens QuickLoginActivity for type 1, as the type 1 bind dialog does.
     */
    public void onElemeAccountInfoClicked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba40ec5b6a7b53bdfb6464902b52b008", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba40ec5b6a7b53bdfb6464902b52b008", new Class[0], Void.TYPE);
            return;
        }
        QuickLoginActivity.startForResult(this, 1);
    }

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public String getToolbarTitle() {
        return "一键下单设置";
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8590d35c411952a8817fed8748fecfe8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8590d35c411952a8817fed8748fecfe8", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
