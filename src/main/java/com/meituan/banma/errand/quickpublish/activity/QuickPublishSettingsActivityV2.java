/*
 * Settings screen for quick publishing, with an on/off switch, an account row and a settings group
 * that can be hidden. start passes showMt as an intent extra. onCreate reads that extra, inflates
 * the layout, binds the views in initViews and asks QuickPublishModel to load shops. onResume then
 * redraws the switch, account row and group from QuickSettingsModel and the current environment,
 * so the screen reflects changes made while it was in the background. Clicking the switch flips it
 * and writes the model's enabled flag. Clicking the account row opens page 1 through the page
 * helper, but only while the account is unbound.
 */
package com.meituan.banma.errand.quickpublish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.meituan.banma.errand.common.utility.ToastUtil;
import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.model.QuickPublishModel;
import com.meituan.banma.errand.quickpublish.model.QuickSettingsModel;
import com.meituan.banma.errand.quickpublish.ui.BaseActivity;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.banma.errand.quickpublish.view.SettingsGroupView;
import com.meituan.banma.errand.quickpublish.view.SettingsItemView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishSettingsActivityV2 extends BaseActivity implements View.OnClickListener {

    public static final String KEY_SHOW_MT = "key_show_mt";
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView mtCb;
    public SettingsItemView mtAccountInfo;
    public SettingsGroupView mtSettingView;

    public boolean showMt;

    public View mtDivider;

    public static void start(Context context, boolean showMt) {
        // The boolean is boxed as a Byte of 1 or 0 for the patch argument array.
        Object[] args = new Object[]{context, Byte.valueOf(showMt ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d393a96c06163b7e182a5a07edf5ae70",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d393a96c06163b7e182a5a07edf5ae70");
            return;
        }
        // A null context makes the call a silent no-op instead of a crash on the intent.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, QuickPublishSettingsActivityV2.class);
        intent.putExtra(KEY_SHOW_MT, showMt);
        context.startActivity(intent);
    }

    @Override
    public String getToolbarTitle() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "17c73a28c6b291bb3ce3538bf0ea8b8a",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "17c73a28c6b291bb3ce3538bf0ea8b8a");
        }
        return "一键下单设置";
    }

    public int getContainerId() {
        return R.id.container;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] args = new Object[]{savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e4a1359ee702de8e2a707aec84292221",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e4a1359ee702de8e2a707aec84292221");
            return;
        }
        super.onCreate(savedInstanceState);
        Stats.startSession(this, "paotui_b_okset_sw");
        // Defaults to false when the extra is missing, which keeps the settings group hidden.
        showMt = getIntent().getBooleanExtra(KEY_SHOW_MT, false);

        setContentView(R.layout.errand_qp_activity_quick_setting);
        initViews();

        // Shops are requested on every creation of the screen, after the views are bound.
        QuickPublishModel.getInstance(3).loadShops();
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "344d7f0115772ddfbd16c70cb9bc8e1b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "344d7f0115772ddfbd16c70cb9bc8e1b");
            return;
        }
        super.onResume();
        // The same event key as the session in onCreate is reported on each resume, so it counts
        // every return to this screen.
        Stats.reportSimpleEvent(this, "paotui_b_okset_sw");
        // Re-reading state on every resume picks up account or setting changes made on other
        // screens.
        updateInfo();
    }

    private void updateInfo() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "73f8cc91123c255a2855d3aa216d6169",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "73f8cc91123c255a2855d3aa216d6169");
            return;
        }
        // On resume the switch reflects isAutoPublish, while a click writes setEnabled; these are
        // two different model flags.
        mtCb.setSelected(QuickSettingsModel.getInstance().isAutoPublish());
        // An unbound account shows a fixed label and a bind prompt with its arrow left as it is; a
        // bound account shows its name, no description and no arrow.
        if (QuickPublishManager.getCurrentEnvironment().isAccountUnbound()
                ) {
            mtAccountInfo.setName("账号");
            mtAccountInfo.setDescription("立即绑定");
        } else {
            mtAccountInfo.setName(QuickPublishManager.getCurrentEnvironment().getAccountName());
            mtAccountInfo.setDescription(null);
            mtAccountInfo.setRightArrowVisibility(false);
        }

        // The group and its divider show only when both the model is enabled and the caller asked
        // for showMt; either one being false hides both.
        if (QuickSettingsModel.getInstance().isEnabled() && showMt) {
            mtSettingView.setVisibility(View.VISIBLE);
            mtDivider.setVisibility(View.VISIBLE);
        } else {
            mtSettingView.setVisibility(View.GONE);
            mtDivider.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1ce5d476c400aa6f854eb7cec46e67c5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1ce5d476c400aa6f854eb7cec46e67c5");
            return;
        }
        mtCb = (ImageView) findViewById(R.id.meituan_cb);
        mtAccountInfo = (SettingsItemView) findViewById(R.id.meituan_account_info);
        mtSettingView = (SettingsGroupView) findViewById(R.id.meituan_setting_view);
        mtDivider = findViewById(R.id.mt_divider);

        // The account row gets its own listener, while the switch is routed through this
        // activity's onClick.
        mtAccountInfo.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                Object[] args = new Object[]{v};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "689bffc1a43b693017b23a636f041ba9",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "689bffc1a43b693017b23a636f041ba9");
                    return;
                }
                onMeituanAccountInfoClicked();
            }
        });

        mtCb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Object[] args = new Object[]{v};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8088e882079f8cd0d06fccad46648a08",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8088e882079f8cd0d06fccad46648a08");
            return;
        }
        // selected starts false, so a click from any view other than the switch also shows the
        // toast below.
        boolean selected = false;
        if (v.getId() == R.id.meituan_cb) {
            selected = !mtCb.isSelected();
            mtCb.setSelected(selected);
            QuickSettingsModel.getInstance().setEnabled(selected);
        }

        // The toast warns that the entry will no longer appear in quick publish; it shows whenever
        // the switch ends up off.
        if (!selected) {
            ToastUtil.show(this, "关闭账号后，一键发单中不再展示该入口", false);
        }
        // The inherited button helper is refreshed after every click, whichever view was clicked.
        quickPublishButtonHelper.refresh();
    }

    public void onMeituanAccountInfoClicked() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3d6b47a17d1400cba1ecfc2a522e82ad",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3d6b47a17d1400cba1ecfc2a522e82ad");
            return;
        }
        // A bound account makes the click do nothing, matching the arrow that updateInfo hides for
        // a bound account.
        if (QuickPublishManager.getCurrentEnvironment().isAccountUnbound()) {
            QuickPublishManager.getPageHelper().openPage(this, 1);
        }
    }
}
