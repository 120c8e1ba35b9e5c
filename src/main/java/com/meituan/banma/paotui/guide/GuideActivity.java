/*
 * Shows a full-screen guide of three image pages in a ViewPager with a dot indicator, then routes
 * the user onward. onCreate makes the window full screen, inflates the layout, binds the views and
 * builds the pager. Building the page list also sets the dot count and may log out a stored
 * session that has no default role. Page selections move the indicator. navigateNext, which
 * nothing in this class calls, picks the next screen from the stored login state, and onClosePage
 * finishes the activity when a ClosePageEvent arrives.
 */
package com.meituan.banma.paotui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.bus.event.ClosePageEvent;
import com.meituan.banma.paotui.login.ApiLoginActivity;
import com.meituan.banma.paotui.login.ApiLoginManager;
import com.meituan.banma.paotui.mrn.MainMRNActivity;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.LogoutRequest;
import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Robust hot-patch hook: each method that consults PatchProxy first asks whether a patch is
     * installed, and if one is, it dispatches the call to the patch and returns without running
     * the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.guide_dot_view)
    public GuideDotView guideDotView;
    @BindView(R.id.guide_view_pager)
    public ViewPager viewPager;

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5952183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5952183);
            return;
        }
        super.onCreate(bundle);
        setFullScreen();
        setContentView(R.layout.legworkb_activity_guide);
        // Binding must come before setupViewPager, because that step sets the adapter on viewPager
        // and writes the dot count into guideDotView, and both fields stay null until ButterKnife
        // fills them.
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Object[] objArr = new Object[]{new Byte(hasFocus ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5607492)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5607492);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Reported on every gain of focus, so coming back to this window from a dialog or another
        // activity reports the metric again.
        if (hasFocus) {
            Metrics.getInstance().customMetric("guide_window_focus").report();
        }
    }

    private void setFullScreen() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4956484)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4956484);
        } else if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void setupViewPager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16505597)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16505597);
            return;
        }
        // The adapter receives the list built below, and buildGuideData also sets the dot count,
        // so dots and pages come from the same list size.
        this.viewPager.setAdapter(new GuideContentPagerAdapter(getSupportFragmentManager(), buildGuideData()));
        // With three pages, a limit of 3 keeps every page's fragment alive instead of destroying
        // and recreating it while swiping.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator jumps only when a page is selected, always with offset 0.
                // onPageScrolled is empty, so the active dot does not follow a drag.
                GuideActivity.this.guideDotView.setPosition(position, 0.0f);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private List<GuideDataBean> buildGuideData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16718489)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16718489);
        }
        List<GuideDataBean> arrayList = new ArrayList<>();
        GuideDataBean guideDataBean = new GuideDataBean();
        // Every page uses type 0 and imageBgId -1, and only the third page turns on the enter
        // button.
        guideDataBean.type = 0;
        guideDataBean.imageId = R.drawable.guide_page_1;
        guideDataBean.imageBgId = -1;
        arrayList.add(guideDataBean);
        GuideDataBean secondPage = new GuideDataBean();
        secondPage.type = 0;
        secondPage.imageId = R.drawable.guide_page_2;
        secondPage.imageBgId = -1;
        arrayList.add(secondPage);
        GuideDataBean thirdPage = new GuideDataBean();
        thirdPage.type = 0;
        thirdPage.imageId = R.drawable.guide_page_3;
        thirdPage.imageBgId = -1;
        thirdPage.showEnterButton = true;
        arrayList.add(thirdPage);
        // When no default role is saved but a login is recorded, an account of type 1 is logged
        // out. Local login data is cleared on both success and error, so a failed request still
        // leaves no stored session.
        if (AppPrefs.getDefaultRole() == -1 && AppPrefs.isLogin()) {
            if (AppPrefs.getAccountType() == 1) {
                LogoutRequest.logout(new ILogoutCallback() {
                    @Override
                    public void onLogoutSuccess() {
                        AppPrefs.clearOnLogout();
                    }

                    @Override
                    public void onLogoutError(String errorMessage) {
                        AppPrefs.clearOnLogout();
                    }
                });
            } else {
                AppPrefs.getAccountType();
            }
        }
        // This runs before the adapter is attached, so the dot count already matches the three
        // pages at the first draw.
        this.guideDotView.setDotNumber(arrayList.size());
        return arrayList;
    }

    public static void start(@NonNull Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5037993)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5037993);
            return;
        }
        Intent intent = new Intent(context, GuideActivity.class);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, and Android throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        HijackActivityApi.startActivity(context, intent);
    }

    /**
     * The empty body swallows the Back press, so Back does not close the guide.
     */
    @Override
    public void onBackPressed() {
    }

    public void navigateNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5870067)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5870067);
            return;
        }
        if (AppPrefs.getDefaultRole() == -1) {
            AppPrefs.noOp(1);
        }
        // With a recorded login the user goes to login handling and this activity stays open. That
        // handling goes through ApiLoginManager when its activity option is on, or launches
        // ApiLoginActivity directly otherwise. Without a login the main MRN screen opens and this
        // activity finishes, so Back from there does not return here.
        if (AppPrefs.isLogin()) {
            if (ApiLoginManager.getInstance().isActivityOptOpen()) {
                ApiLoginManager.getInstance().dispatchLoginStatus("Login", null, 1);
            } else {
                ApiLoginActivity.start(this, "Login", null, 1);
            }
        } else {
            MainMRNActivity.start(this);
            finish();
        }
    }

    /**
     * An Otto subscriber, so it receives ClosePageEvent only while this instance is registered
     * with the bus.
     */
    @Subscribe
    public void onClosePage(ClosePageEvent closePageEvent) {
        Object[] objArr = new Object[]{closePageEvent};
        ChangeQuickRedirect changeQuickRedirect = GuideActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2716289)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2716289);
        } else {
            finish();
        }
    }
}
