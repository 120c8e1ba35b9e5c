/*
 * A settings screen that lets the user turn quick ordering on or off per account type and bind
 * accounts. onCreate injects the views, starts a Meituan shop-list load and wires the three
 * switches; onResume repaints switches, descriptions and group visibility from QuickPublishModel
 * and QuickSettingsModel. Switch taps in onClick save the new state through the update…cbState
 * helpers. For unbound Eleme or Baidu accounts, a tap instead turns the switch off and offers to
 * open QuickLoginActivity. Results arrive later as @Subscribe events for shop-list loads and
 * password logins; these close the progress dialog and set the switch states again.
 */
package com.meituan.banma.paotui.ui;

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
import com.meituan.banma.paotui.model.QuickPublishModel;
import com.meituan.banma.paotui.model.QuickSettingsModel;
import com.meituan.banma.paotui.ui.view.CustomSwitchCompact;
import com.meituan.banma.paotui.ui.view.SettingsGroupView;
import com.meituan.banma.paotui.ui.view.SettingsItemView;
import com.meituan.banma.paotui.utility.DialogUtil;
import com.meituan.banma.paotui.utility.StatisticsUtil;
import com.meituan.banma.paotui.utility.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

/**
 * Acts as the click listener for the three switches only; the two account rows get their listeners
 * from the injector.
 */
public class QuickPublishSettingsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * When non-null, each method below may hand its call to PatchProxy instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    SettingsItemView baiduAccountInfo;

    CustomSwitchCompact baiduCb;

    SettingsGroupView baiduSettingView;
    /**
     * Holds only the most recently shown dialog. Each new prompt overwrites it, so onDestroy can
     * dismiss only that last one.
     */
    Dialog dialog;

    SettingsItemView elemeAccountInfo;

    CustomSwitchCompact elemeCb;

    SettingsGroupView elemeSettingView;

    SettingsItemView meituanAccountInfo;

    CustomSwitchCompact meituanCb;

    SettingsGroupView meituanSettingView;
    /**
     * Stays true until the first LoadPoiOk has been handled. This keeps the empty-shop dialog from
     * appearing for the load that onCreate starts.
     */
    private boolean isFirst = true;

    /**
     * A null context is ignored silently instead of throwing.
     */
    public static void start(Context context) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 6038)) {
            if (context != null) {
                context.startActivity(new Intent(context, QuickPublishSettingsActivity.class));
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 6038);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6039)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quick_publish);
            // Must run after setContentView and before initViews, which calls setOnClickListener
            // on the injected switches. In any other order those fields are still null.
            ButterKnife.inject(this);
            // Starts the Meituan load right away. The progress dialog this shows is closed by
            // onMeituanShopList, for either a LoadPoiOk or a LoadPoiError.
            loadShopList(3);
            initViews();
            StatisticsUtil.recordPage(getLocalClassName());
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6039);
    }

    @Override
    protected void onResume() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6040)) {
            super.onResume();
            // Repaints from the models each time the screen comes back to the foreground,
            // including after QuickLoginActivity finishes.
            updateInfo();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6040);
    }

    // Account types: 1 = Eleme, 2 = Baidu, 3 = Meituan.
    private void loadShopList(int accountType) {
        // Fetches the model and asks it to load using the same account type. Nothing is returned;
        // the outcome comes back only through the LoadPoiOk and LoadPoiError handlers below.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, 6041)) {
            showProgressDialog(getResources().getString(R.string.loading_text), Boolean.valueOf(false));
            QuickPublishModel.getInstance(accountType).loadPoiList(accountType);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, 6041);
    }

    /**
     * Rebuilds each account's switch and description from model state, without recording
     * statistics or saving settings. Meituan is judged first by its shop list: a null or empty
     * list forces the switch off and shows the not-available text. A non-empty list with no login,
     * or with an empty user name, leaves both Meituan widgets as they were. Eleme and Baidu depend
     * only on login plus a non-empty user name; otherwise the switch goes off and the row shows
     * the unbound text.
     */
    private void updateInfo() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6042)) {
            if (QuickPublishModel.getInstance(3).getShopList(3) == null || QuickPublishModel.getInstance(3).getShopList(3).size() == 0) {
                this.meituanCb.setChecked(false);
                this.meituanAccountInfo.setDescription(getResources().getString(R.string.meituan_account_not_available));
            } else if (QuickPublishModel.getInstance(3).isLoggedIn(3) && !TextUtils.isEmpty(QuickPublishModel.getInstance(3).getLoginUserName2(3))) {
                // A switch turns on only when the account is usable and the saved setting is
                // enabled. Example: a user logged in with a non-empty name but isMeituanEnabled
                // false sees the name while the switch stays off.
                if (QuickSettingsModel.getInstance().isMeituanEnabled()) {
                    this.meituanCb.setChecked(true);
                } else {
                    this.meituanCb.setChecked(false);
                }
                this.meituanAccountInfo.setDescription(QuickPublishModel.getInstance(3).getLoginUserName2(3));
            }
            if (!QuickPublishModel.getInstance(1).isLoggedIn(1) || TextUtils.isEmpty(QuickPublishModel.getInstance(1).getLoginUserName2(1))) {
                this.elemeCb.setChecked(false);
                this.elemeAccountInfo.setDescription("未绑定");
            } else {
                if (QuickSettingsModel.getInstance().isElemeEnabled()) {
                    this.elemeCb.setChecked(true);
                } else {
                    this.elemeCb.setChecked(false);
                }
                this.elemeAccountInfo.setDescription(QuickPublishModel.getInstance(1).getLoginUserName2(1));
            }
            if (!QuickPublishModel.getInstance(2).isLoggedIn(2) || TextUtils.isEmpty(QuickPublishModel.getInstance(2).getLoginUserName2(2))) {
                this.baiduCb.setChecked(false);
                this.baiduAccountInfo.setDescription("未绑定");
            } else {
                if (QuickSettingsModel.getInstance().isBaiduEnabled()) {
                    this.baiduCb.setChecked(true);
                } else {
                    this.baiduCb.setChecked(false);
                }
                this.baiduAccountInfo.setDescription(QuickPublishModel.getInstance(2).getLoginUserName2(2));
            }
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden group takes no layout space.
            this.meituanSettingView.setVisibility(QuickSettingsModel.getInstance().isMeituanVisible() ? 0 : 8);
            this.elemeSettingView.setVisibility(QuickSettingsModel.getInstance().isElemeVisible() ? 0 : 8);
            this.baiduSettingView.setVisibility(QuickSettingsModel.getInstance().isBaiduVisible() ? 0 : 8);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6042);
    }

    /**
     * Only the switches are wired here; the account rows' click handlers come from the injector.
     */
    private void initViews() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6043)) {
            this.elemeCb.setOnClickListener(this);
            this.meituanCb.setOnClickListener(this);
            this.baiduCb.setOnClickListener(this);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6043);
    }

    @Override
    public void onClick(View view) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6044)) {
            switch (view.getId()) {
                case R.id.meituan_cb:
                    // Turning Meituan on does not save the setting directly. It reloads the shop
                    // list, and onMeituanShopList then turns the switch on only if that list is
                    // non-empty. Turning it off saves false at once.
                    if (this.meituanCb.isChecked()) {
                        loadShopList(3);
                        break;
                    } else {
                        updateMeituancbState(false);
                        break;
                    }
                case R.id.eleme_cb:
                    if (this.elemeCb.isChecked()) {
                        // A logged-in Eleme account is enabled at once, shows its user name, and
                        // then loads its list. If that load fails, onShopListError turns the
                        // switch back off.
                        if (QuickPublishModel.getInstance(1).isLoggedIn(1)) {
                            updateElemecbState(true);
                            this.elemeAccountInfo.setDescription(QuickPublishModel.getInstance(1).getLoginUserName2(1));
                            loadShopList(1);
                            break;
                        } else {
                            // For an unbound account, the switch is forced off and saved before
                            // the prompt appears, so cancelling leaves it off. The positive button
                            // opens QuickLoginActivity with account type 1; the negative one only
                            // closes the dialog.
                            updateElemecbState(false);
                            this.dialog = DialogUtil.showDialog(this, null, "请先绑定账号", R.string.go_to_bind, R.string.cancel, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6062)) {
                                        QuickLoginActivity.startForResult(QuickPublishSettingsActivity.this, 1);
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6062);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6061)) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6061);
                                    }
                                }
                            });
                            this.dialog.show();
                            break;
                        }
                    } else {
                        updateElemecbState(false);
                        break;
                    }
                case R.id.baidu_cb:
                    if (this.baiduCb.isChecked()) {
                        // Follows the same flow as the Eleme case, with account type 2 and the
                        // Baidu widgets and settings.
                        if (QuickPublishModel.getInstance(2).isLoggedIn(2)) {
                            updateBaiducbState(true);
                            this.baiduAccountInfo.setDescription(QuickPublishModel.getInstance(2).getLoginUserName2(2));
                            loadShopList(2);
                            break;
                        } else {
                            updateBaiducbState(false);
                            this.dialog = DialogUtil.showDialog(this, null, "请先绑定账号", R.string.go_to_bind, R.string.cancel, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6060)) {
                                        QuickLoginActivity.startForResult(QuickPublishSettingsActivity.this, 2);
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6060);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6059)) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6059);
                                    }
                                }
                            });
                            this.dialog.show();
                            break;
                        }
                    } else {
                        updateBaiducbState(false);
                        break;
                    }
            }
            updateVisibility();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 6044);
    }

    /**
     * Records a statistics event only when the requested state differs from what the switch shows,
     * then sets the switch and saves the setting. Example: from onClick the switch already reads
     * true, so updateElemecbState(true) records nothing. A later LoadPoiError that calls it with
     * false does record an event, passing the login flag as the third value.
     */
    private void updateElemecbState(boolean state) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6045)) {
            if (this.elemeCb.isChecked() != state) {
                StatisticsUtil.recordEvent("paotui_b_okset_eleacct_ck", state, QuickPublishModel.getInstance(1).isLoggedIn(1));
            }
            this.elemeCb.setChecked(state);
            QuickSettingsModel.getInstance().setElemeEnabled(state);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6045);
    }

    /**
     * Follows the same pattern for Meituan: an event only on change, then the widget and
     * QuickSettingsModel are updated together, so the next updateInfo reads back the same value.
     */
    private void updateMeituancbState(boolean state) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6046)) {
            if (this.meituanCb.isChecked() != state) {
                StatisticsUtil.recordEvent("paotui_b_okset_mtacct_ck", state, QuickPublishModel.getInstance(3).isLoggedIn(3));
            }
            this.meituanCb.setChecked(state);
            QuickSettingsModel.getInstance().setMeituanEnabled(state);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6046);
    }

    /**
     * The Baidu counterpart; the login flag in its event comes from the type 2 model.
     */
    private void updateBaiducbState(boolean state) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6047)) {
            if (this.baiduCb.isChecked() != state) {
                StatisticsUtil.recordEvent("paotui_b_okset_bdacct_ck", state, QuickPublishModel.getInstance(2).isLoggedIn(2));
            }
            this.baiduCb.setChecked(state);
            QuickSettingsModel.getInstance().setBaiduEnabled(state);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{new Boolean(state)}, this, changeQuickRedirect, false, 6047);
    }

    @Subscribe
    public void onMeituanShopList(final UserEvents.LoadPoiOk event) {
        // Runs for every successful list load but acts per type only for 3; for types 1 and 2 it
        // just closes the progress dialog and calls updateVisibility. A null or empty Meituan list
        // turns the switch off and saves that, shows the not-available text, and raises a dialog
        // only after the first load. A non-empty list turns the switch on, saves that, and shows
        // the user name.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6048)) {
            dismissProgressDialog();
            switch (event.accountType) {
                case 3:
                    if (QuickPublishModel.getInstance(3).getShopList(3) == null || QuickPublishModel.getInstance(3).getShopList(3).size() == 0) {
                        updateMeituancbState(false);
                        this.meituanAccountInfo.setDescription(getResources().getString(R.string.meituan_account_not_available));
                        // On the first load, started from onCreate, an empty result is applied
                        // silently. Later loads can only come from the user tapping the Meituan
                        // switch on, so they get a dialog explaining why it turned back off.
                        if (!this.isFirst) {
                            this.dialog = DialogUtil.showDialog(this, null, "当前账号下无有效美团外卖商家", R.string.confirm, R.string.cancel, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6058)) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6058);
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6057)) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } else {
                                        PatchProxy.accessDispatchVoid(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6057);
                                    }
                                }
                            });
                            this.dialog.show();
                            break;
                        }
                    } else {
                        // This also enables and saves Meituan when the user never touched the
                        // switch, because the load from onCreate ends here too.
                        updateMeituancbState(true);
                        this.meituanAccountInfo.setDescription(QuickPublishModel.getInstance(3).getLoginUserName2(3));
                        break;
                    }
            }
            updateVisibility();
            // Cleared after every handled success, whatever the account type.
            this.isFirst = false;
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6048);
    }

    @Subscribe
    public void onShopListError(UserEvents.LoadPoiError event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6049)) {
            // Resets only the switch of the failed type and saves it as off. The progress dialog
            // is closed by the LoadPoiError overload of onMeituanShopList, which subscribes to the
            // same event.
            switch (event.accountType) {
                case 1:
                    updateElemecbState(false);
                    break;
                case 2:
                    updateBaiducbState(false);
                    break;
                case 3:
                    updateMeituancbState(false);
                    break;
            }
            updateVisibility();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6049);
    }

    @Subscribe
    public void onMeituanShopList(UserEvents.LoadPoiError event) {
        // An overload of the success handler that differs only in parameter type. The bus picks
        // handlers by event class, so this one runs for every LoadPoiError.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6050)) {
            dismissProgressDialog();
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6050);
    }

    @Subscribe
    public void onLoginByPasswordSuccess(UserEvents.LoginByPasswordOk event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6051)) {
            dismissProgressDialog();
            updateCheckBoxAndSettingItemsState(event.accountType, true);
            ToastUtil.showToast(this, "绑定成功", true);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6051);
    }

    @Subscribe
    public void onLoginByPasswordError(UserEvents.LoginByPasswordError event) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6052)) {
            dismissProgressDialog();
            updateCheckBoxAndSettingItemsState(event.accountType, false);
            ToastUtil.showToast(this, event.reason, true);
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{event}, this, changeQuickRedirect, false, 6052);
    }

    private void updateCheckBoxAndSettingItemsState(int accountType, boolean checked) {
        // Maps a login outcome to a switch: 1 goes to Eleme and 2 to Baidu. Any other value,
        // Meituan's included, changes nothing.
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{new Integer(accountType), new Boolean(checked)}, this, changeQuickRedirect, false, 6053)) {
            switch (accountType) {
                case 1:
                    updateElemecbState(checked);
                    return;
                case 2:
                    updateBaiducbState(checked);
                    return;
                default:
                    return;
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{new Integer(accountType), new Boolean(checked)}, this, changeQuickRedirect, false, 6053);
        }
    }

    public void onBaiduAccountInfoClicked() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6054)) {
            // Opens QuickLoginActivity for type 2 whatever the current binding state is.
            QuickLoginActivity.startForResult(this, 2);
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6054);
        }
    }

    public void onElmeAccountInfoClicked() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6055)) {
            QuickLoginActivity.startForResult(this, 1);
        } else {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6055);
        }
    }

    /**
     * Returns the container id that this activity reports to its base class.
     */
    @Override
    protected int getContainerId() {
        return R.id.container;
    }

    @Override
    protected String getToolbarTitle() {
        return "一键下单设置";
    }

    @Override
    protected void onDestroy() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6056)) {
            super.onDestroy();
            // super.onDestroy runs first. A dialog that is still showing is then dismissed, so its
            // window does not outlive the activity; a dialog already closed is left alone.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 6056);
    }
}
