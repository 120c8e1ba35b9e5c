/*
 * Supplies a ViewPager with one or two login pages, an account-password form and a mobile SMS
 * form, chosen and ordered by the login-type bits of a flags int read from the listener at
 * construction. instantiateItem maps each position to a page type through resolvePageIndex,
 * inflates that layout, binds its input views into public fields and records the page in
 * pageViews, which destroyItem clears again. Each page's button builds a login model from the
 * bound inputs and the flags and hands it to the listener. Subclasses can swap layouts, gate
 * submission or reshape the models by overriding the public hooks.
 */
package com.meituan.epassport.core.controller.extra;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultPagerAdapter extends PagerAdapter {

    // 提供关于页面的一些类型
    public static final String[] LOGIN_TYPE_NAMES = {"account", "mobile"};
    /**
     * Page type codes: 1 is the account page and 2 the mobile page; resolvePageIndex returns one
     * of these and getPageTitle subtracts one to index pageTitles.
     */
    public static final int[] PAGE_TYPES = {1, 2};

    // 登录页面的回调
    public static interface PagerListener {

        void attachPage(ViewGroup linearParent);

        int getLoginFlags();

        void onAccountLogin(AccountLoginInfo info);

        void onMobileLogin(MobileLoginInfo info);
    }

    /**
     * Indexed by page type minus one, so index 0 titles the account page and index 1 the mobile
     * page.
     */
    public String[] pageTitles = {"账号密码登录", "手机验证登录"};
    /**
     * Input views of the most recently bound page of each kind; null until that page is first
     * instantiated, and replaced each time it is inflated again.
     */
    public EditText tenantInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView internationalCodeView;
    public EditText smsCodeInput;
    public EditText phoneNumberInput;
    public Button accountLoginButton;
    public Button mobileLoginButton;

    /**
     * Live pages keyed by a LOGIN_TYPE_NAMES entry, at most one per kind; instantiateItem adds an
     * entry and destroyItem removes it.
     */
    public Map<String, ViewGroup> pageViews = new HashMap<>();
    public int loginFlags;
    public PagerListener listener;

    public DefaultPagerAdapter(PagerListener listener) {
        this.listener = listener;
        // Flags are fetched from the listener only here; every later decision reads this field.
        this.loginFlags = listener.getLoginFlags();
    }

    @Override
    public int getCount() {
        // Two pages for the combined types and one for a single type; e.g. flags whose bits 4–5
        // are 01 decode to MOBILE and give a count of 1.
        switch (ParamMeasureSpec.toLoginType(loginFlags)) {
            case ACCOUNT_MOBILE:
                return 2;
            case MOBILE_ACCOUNT:
                return 2;
            case ACCOUNT:
                return 1;
            case MOBILE:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        LinearLayout pageView;
        if (resolvePageIndex(ParamMeasureSpec.toLoginType(loginFlags), position) == 1) {
            // Inflated with a null root so the view is not yet attached; container.addView below
            // attaches it, which is why the inflate lint warning is suppressed.
            pageView = (LinearLayout) inflater.inflate(getAccountLayoutRes(), null);
            pageViews.put(LOGIN_TYPE_NAMES[0], pageView);
            bindAccountViews(pageView);
        } else {
            pageView = (LinearLayout) inflater.inflate(getMobileLayoutRes(), null);
            // The listener receives the mobile page before its views are bound and before it is
            // added to the container.
            listener.attachPage(pageView);
            bindMobileViews(pageView);
            pageViews.put(LOGIN_TYPE_NAMES[1], pageView);
        }
        container.addView(pageView);
        return pageView;
    }

    /**
     * Returns null while no account page is live, e.g. before the pager instantiates it or after
     * destroyItem has removed it.
     */
    public ViewGroup getAccountView() {
        return pageViews.get(LOGIN_TYPE_NAMES[0]);
    }

    public @LayoutRes
    int getAccountLayoutRes() {
        return R.layout.v2_account_login;
    }

    public @LayoutRes
    int getMobileLayoutRes() {
        return R.layout.v2_mobile_login;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        int mPos = position % 2;
        EPassportTheme.LoginType type = ParamMeasureSpec.toLoginType(loginFlags);
        // Example: ACCOUNT_MOBILE at position 1 gives page type 2, so pageTitles[1] is returned.
        int pageType = resolvePageIndex(type, mPos);
        return pageTitles[pageType - 1];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        // The page kind is recomputed from the position with the same mapping instantiateItem
        // used, so the matching map entry is removed.
        if (resolvePageIndex(ParamMeasureSpec.toLoginType(loginFlags), position) == 1) {
            pageViews.remove(LOGIN_TYPE_NAMES[0]);
        } else {
            pageViews.remove(LOGIN_TYPE_NAMES[1]);
        }
    }

    public int resolvePageIndex(EPassportTheme.LoginType type, int position) {
        // Single-type modes ignore the position; combined modes alternate by parity, so any
        // non-negative position maps to type 1 or 2.
        int mPos = position % 2;
        switch (type) {
            case ACCOUNT:
                return PAGE_TYPES[0];
            case MOBILE:
                return PAGE_TYPES[1];
            case ACCOUNT_MOBILE:
                return PAGE_TYPES[mPos];
            case MOBILE_ACCOUNT:
                // Example: position 0 gives mPos 0, index (0+1)%2 = 1 and type 2, so the mobile
                // page comes first; position 1 gives type 1.
                return PAGE_TYPES[(mPos + 1) % 2];
            default:
                return PAGE_TYPES[mPos];
        }
    }

    public void bindAccountViews(LinearLayout parent) {
        accountLoginButton = parent.findViewById(R.id.account_controller_btn);
        tenantInput = parent.findViewById(R.id.tenant);
        usernameInput = parent.findViewById(R.id.username);
        passwordInput = parent.findViewById(R.id.password);
        // The tenant field is visible only when bit 0 of the flags is set, and the resulting
        // visibility is then passed to the subclass hook.
        tenantInput.setVisibility(ParamMeasureSpec.hasAccountFlag(loginFlags) ? View.VISIBLE : View.GONE);
        applyAccountVisibility(parent, tenantInput.getVisibility());
        // Prefilled with the persisted tenant each time the account page is bound.
        tenantInput.setText(BizPersistUtil.getTenant(V2SdkDelegate.context));
        accountLoginButton.setOnClickListener((View v) -> submitAccountLogin(v));
    }

    // 子类可重写，按租户输入框的可见性调整页面
    public void applyAccountVisibility(ViewGroup parent, int tenantVisibility) {

    }

    /**
     * Runs only when the overridable gate returns true; it then logs the click, builds the model
     * and hands it to the listener.
     */
    private void submitAccountLogin(View v) {
        if (isAccountSubmitEnabled()) {
            StatUtil.trackClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
            AccountLoginInfo info = buildAccountLoginInfo();
            listener.onAccountLogin(info);
        }
    }

    public boolean isAccountSubmitEnabled() {
        return true;
    }

    public void bindMobileViews(LinearLayout parent) {
        mobileLoginButton = parent.findViewById(R.id.mobile_controller_btn);
        internationalCodeView = parent.findViewById(R.id.international_code);
        smsCodeInput = parent.findViewById(R.id.sms_code);
        phoneNumberInput = parent.findViewById(R.id.phone_number);
        // The country code view is visible only when bit 2 is set; buildMobileLoginInfo reads it
        // under the same condition.
        internationalCodeView.setVisibility(ParamMeasureSpec.hasInternationalFlag(loginFlags) ? View.VISIBLE : View.GONE);
        mobileLoginButton.setOnClickListener((View v) -> submitMobileLogin(v));
    }

    private void submitMobileLogin(View v) {
        if (isMobileSubmitEnabled()) {
            StatUtil.trackClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
            MobileLoginInfo info = buildMobileLoginInfo();
            listener.onMobileLogin(info);
        }
    }

    public boolean isMobileSubmitEnabled() {
        return true;
    }

    // 可以通过重写AccountLoginInfo 实现自定义登录参数
    public AccountLoginInfo buildAccountLoginInfo() {
        AccountLoginInfo info = new AccountLoginInfo();
        // With bit 10 set, as computeLoginFlags always does, tenantEnabled is false and the part
        // type comes from the global account params.
        boolean tenantEnabled = ParamMeasureSpec.isTenantEnabled(loginFlags);
        int defaultTenatId = tenantEnabled ? 0 :
                AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // A part type of 0 yields the key "0"; any other value uses the persisted part key.
        String defaultPartKey = defaultTenatId == 0 ? "0" : BizPersistUtil.getPartKey(EPassportSDK.getInstance().getContext());
        // isShown is true only when the field and all its ancestors are visible, so a hidden
        // tenant field falls back to the default key; e.g. part type 0 with the field hidden sends
        // partKey "0".
        String partKey = tenantInput.isShown() ? tenantInput.getText().toString() : defaultPartKey;
        info.setWaiMaiLogin(ParamMeasureSpec.isWaiMaiLogin(loginFlags));
        info.setLogin(usernameInput.getText().toString());
        info.setPartKey(partKey);
        info.setPassword(passwordInput.getText().toString());
        info.setPartType(defaultTenatId);
        return info;
    }

    // 可以通过重写MobileLoginInfo Model自定义登录参数
    public MobileLoginInfo buildMobileLoginInfo() {
        MobileLoginInfo info = new MobileLoginInfo();
        boolean tenantEnabled = ParamMeasureSpec.isTenantEnabled(loginFlags);
        int defaultTenantId = tenantEnabled ? 0 :
                AccountGlobal.INSTANCE.getAccountParams().getPartType();
        // The international code is set only when bit 2 is on; otherwise the model keeps its
        // default interCode.
        if (ParamMeasureSpec.hasInternationalFlag(loginFlags)) {
            String countryName = internationalCodeView.getText().toString();
            info.setInterCode(AccountUtils.getCountryCode(countryName));
        }
        info.setWaiMaiLogin(ParamMeasureSpec.isWaiMaiLogin(loginFlags));
        info.setSmsCode(smsCodeInput.getText().toString());
        info.setMobile(phoneNumberInput.getText().toString());
        // Unlike the account model, no part key is set here, only the part type derived above.
        info.setPartType(defaultTenantId);
        return info;
    }

}
