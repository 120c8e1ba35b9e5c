/*
 * Settings screen that shows the name of the default configuration, lets a switch pass one of two
 * values to NVGlobal.setForceTunnel, and routes toolbar menu items to login, pay settings, a QR
 * capture screen or onward navigation. The QR flow is a two-step exchange: onOptionsItemSelected
 * starts MockCaptureActivity with request code 100, and onActivityResult matches that code to turn
 * the returned result_url into a mock URI for Statistics. The Done item leaves through onFinish,
 * which picks the next screen from the stored login state. Each method first offers the call to
 * PatchProxy and runs its own body only when no patch takes it.
 */
package com.meituan.banma.paotui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.ui.MainActivity;
import com.meituan.banma.paotui.ui.MockCaptureActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.LegworkBLoginUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingsActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the name of the default configuration from ConfigurationManager; assigned in onCreate
     * after the layout is set.
     */
    public TextView tv_chosen_url;
    public SwitchCompat mForceTunnelSwitch;

    /**
     * Launches this screen with an explicit intent and no extras, so onCreate takes all its state
     * from ConfigurationManager and the layout.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, "7cbfc22f46978f8a61ff0f10fd7ae3c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, "7cbfc22f46978f8a61ff0f10fd7ae3c9");
        } else {
            context.startActivity(new Intent(context, SettingsActivity.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "93f65e50c62dea4c16e46048dce36f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "93f65e50c62dea4c16e46048dce36f21");
        } else {
            super.onCreate(savedInstanceState);
            this.quickPublishButtonHelper.setHidden(true);
            this.setContentView(R.layout.activity_settings);
            ButterKnife.bind(this);
            // Must come after setContentView, because findViewById searches the layout set there
            // and returns null before it.
            this.tv_chosen_url = (TextView) this.findViewById(R.id.tv_setting_url_value);
            this.tv_chosen_url.setText(ConfigurationManager.getInstance().getDefaultConfig().name);
            // Both automatic statistics reports are switched off for this page, which is
            // identified by the key that AppUtil derives from this activity.
            Statistics.disableAutoPV(AppUtil.generatePageInfoKey(this));
            Statistics.disableAutoPD(AppUtil.generatePageInfoKey(this));
            this.mForceTunnelSwitch = (SwitchCompat) this.findViewById(R.id.errand_force_tunnel_sw);
            // The listener only changes NVGlobal state: checked passes 3 to setForceTunnel and
            // unchecked passes -1.
            this.mForceTunnelSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, "1ac91b95d75d63a0b03d0baadab5bd16", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, (Object) null, changeQuickRedirect, true, "1ac91b95d75d63a0b03d0baadab5bd16");
                } else if (isChecked) {
                    NVGlobal.setForceTunnel(3);
                } else {
                    NVGlobal.setForceTunnel(-1);
                }

            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        if (PatchProxy.isSupport(new Object[]{optionsMenu}, this, changeQuickRedirect, false, "63b850aca43a01dc11b063c06ae4bb1d", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{optionsMenu}, this, changeQuickRedirect, false, "63b850aca43a01dc11b063c06ae4bb1d");
        } else {
            // Returning true makes the inflated menu show.
            this.getMenuInflater().inflate(R.menu.menu_setting, optionsMenu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "5a4bd4c7e9a38a903cf6e555a6b5af35", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "5a4bd4c7e9a38a903cf6e555a6b5af35");
        } else {
            // Each handled item returns true to consume the selection; any other id returns false,
            // so the selection is not marked as handled here.
            switch (item.getItemId()) {
                case R.id.menu_done:
                    this.onFinish();
                    return true;
                case R.id.menu_e_passport_sign:
                    LegworkBLoginUtil.startLogin(this);
                    return true;
                case R.id.menu_pay:
                    // Implicit intent narrowed by setPackage to this app's package, so only a
                    // component of this app declaring this action and the DEFAULT category can
                    // receive it.
                    Intent intent = new Intent("com.meituan.android.intent.action.pay.settings");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setPackage(this.getPackageName());
                    this.startActivity(intent);
                    return true;
                case R.id.menu_qr_util:
                    // Request code 100 must match the check in onActivityResult; with any other
                    // code the scanned URL would be ignored.
                    this.startActivityForResult(new Intent(this, MockCaptureActivity.class), 100);
                    return true;
                default:
                    return false;
            }
        }
    }

    private void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7288ae1267c26211cc6481d96801e9ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7288ae1267c26211cc6481d96801e9ed");
        } else {
            // If login is required, the login screen opens and this activity stays on the back
            // stack; otherwise the main page opens and this screen finishes.
            if (AppPrefs.needsLogin()) {
                ApiLoginActivity.start(this, "Login", null, 1);
            } else {
                MainActivity.startMainPage(this, false);
                this.finish();
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ffbb763a7b234fcba7f5be0cdf99d40e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, "ffbb763a7b234fcba7f5be0cdf99d40e");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // If the capture screen returns OK without data,
            // data.getStringExtra throws NullPointerException.
            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result_url");
                // Mock mode is switched on first, then pointed at the URI parsed from the
                // result_url extra that the capture screen returned.
                Statistics.enableMock();
                Statistics.setMockUri(Uri.parse(result));
            }

        }
    }

    /**
     * Supplies a fixed title string for this screen's toolbar in place of the BaseActivity
     * default.
     */
    @Override
    public String getToolbarTitle() {
        return "设置";
    }
}
