/*
 * Extends the base login pager by inserting a tappable checkbox row into each page. Under the
 * verify-user flag it also swaps the button label, and on the account page the input hint, for
 * verification text. Binding puts the account row at child index 3 and the mobile row at index 4,
 * and keeps each checkbox in a public field. It also replaces the button listener, so clicks reach
 * a private submit method through static dispatch helpers. Both submit-enabled checks return true,
 * so each click is tracked with StatUtil and passed to the listener. Guarded methods first let
 * PatchProxy take the call through the static changeQuickRedirect hook.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.basis.SimpleCheckbox;
import com.meituan.epassport.track.StatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaimaiPagerAdapter extends DefaultPagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in bindAccountViews; stays null until the account page is bound.
     */
    public SimpleCheckbox accountCheckbox;
    /**
     * Assigned in bindMobileViews; stays null until the mobile page is bound.
     */
    public SimpleCheckbox mobileCheckbox;

    @Override
    public void bindAccountViews(LinearLayout page) {

        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c4f4a193fc694bafc36290114457d7e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c4f4a193fc694bafc36290114457d7e7");
            return;
        }
        // Calls super first so accountLoginButton and usernameInput are bound before their text
        // and hint are changed.
        super.bindAccountViews(page);
        if (ParamMeasureSpec.isVerifyUser(loginFlags)) {
            accountLoginButton.setText(R.string.verify_user);
            usernameInput.setHint(R.string.pretty_waimai_hint);
        }
        // Inserted at child index 3, so the page must already hold at least three children or
        // addView throws.
        accountCheckbox = addCheckbox(page, 3);
        // Set last, so it replaces any click handler super installed on the button.
        accountLoginButton.setOnClickListener(view -> dispatchAccountLoginClick(this, view));
    }

    private void submitAccountLogin(View view) {

        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2fbdbe647428f5732df4fc9604f2d85d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2fbdbe647428f5732df4fc9604f2d85d");
            return;
        }
        // True unless a patch takes over isAccountSubmitEnabled, so every click is tracked and
        // submitted.
        if (isAccountSubmitEnabled()) {
            StatUtil.trackClick("40629449", "c_iydqno8j", "b_dhj1scn4");
            listener.onAccountLogin(buildAccountLoginInfo());
        }
    }

    @Override
    public void bindMobileViews(LinearLayout page) {

        Object[] objArr = {page};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbec72d7e02e30fa7957d4f6bb387d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbec72d7e02e30fa7957d4f6bb387d1c");
            return;
        }
        // Super binds the mobile views before the label change and checkbox insertion below use
        // them.
        super.bindMobileViews(page);
        if (ParamMeasureSpec.isVerifyUser(loginFlags)) {
            mobileLoginButton.setText(R.string.verify_user);
        }
        // Inserted at index 4, one slot further down than on the account page.
        mobileCheckbox = addCheckbox(page, 4);
        mobileLoginButton.setOnClickListener(view -> dispatchMobileLoginClick(this, view));
    }

    private void submitMobileLogin(View view) {

        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b293cf9946734d0606ea698527b9446", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b293cf9946734d0606ea698527b9446");
            return;
        }
        if (isMobileSubmitEnabled()) {
            StatUtil.trackClick("40629449", "c_iydqno8j", "b_tehpo78b");
            listener.onMobileLogin(buildMobileLoginInfo());
        }
    }

    private SimpleCheckbox addCheckbox(ViewGroup page, int position) {

        Object[] objArr = {page, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b814994e9bbf5fc8e2e1d25d9f568999", 4611686018427387904L)) {
            return (SimpleCheckbox) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b814994e9bbf5fc8e2e1d25d9f568999");
        }
        // Inflated without a parent, so the row has no layout params until addView below gives it
        // the page's defaults.
        LinearLayout checkboxRow = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.verify_checkbox, null);
        // Must come before the margin is read: addView assigns the page's default layout params,
        // which are margin params for a LinearLayout page, so the cast that follows works and a 5
        // dp top margin, converted to pixels, is set.
        page.addView(checkboxRow, position);
        ((ViewGroup.MarginLayoutParams) checkboxRow.getLayoutParams()).topMargin = ViewUtils.dpToPx(page.getContext(), 5.0F);

        SimpleCheckbox checkbox = (SimpleCheckbox) checkboxRow.findViewById(R.id.simple_checkbox);
        TextView hintTextView = (TextView) checkboxRow.findViewById(R.id.simple_hint);
        // INVISIBLE rather than GONE, so the hint keeps its space in the row.
        hide(hintTextView);

        // The whole row is the click target, so a tap anywhere on it toggles the checkbox.
        checkboxRow.setOnClickListener(view -> onCheckboxRowClick(checkbox, view));
        return checkbox;
    }

    private static void toggleCheckbox(SimpleCheckbox checkbox, View checkboxRow) {

        Object[] objArr = {checkbox, checkboxRow};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Static method, so PatchProxy gets null as the target and true as the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "755c7af2542f20c0cd340acbd5e43337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "755c7af2542f20c0cd340acbd5e43337");
            return;
        }
        checkbox.toggle();
    }

    public void hide(TextView hintTextView) {

        Object[] objArr = {hintTextView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a6479ef3055ba81323f1f7c25604f3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a6479ef3055ba81323f1f7c25604f3f");
            return;
        }
        hintTextView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isAccountSubmitEnabled() {
        // Not patch-guarded; returns true on every call.
        return true;
    }

    @Override
    public boolean isMobileSubmitEnabled() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df5fbeccc46a3964ca2976dfd1f458f3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df5fbeccc46a3964ca2976dfd1f458f3");
        }
        // The result from super is discarded; unless a patch takes the call, the method returns
        // true.
        super.isMobileSubmitEnabled();
        return true;
    }

    public static void dispatchAccountLoginClick(WaimaiPagerAdapter target, View view) {
        target.submitAccountLogin(view);
    }

    /**
     * Static entry from the row lambda; forwards to toggleCheckbox.
     */
    public static void onCheckboxRowClick(SimpleCheckbox checkbox, View checkboxRow) {
        toggleCheckbox(checkbox, checkboxRow);
    }

    public static void dispatchMobileLoginClick(WaimaiPagerAdapter target, View view) {
        target.submitMobileLogin(view);
    }

    /**
     * Only constructor; it is protected and hands null to the base as its listener.
     */
    protected WaimaiPagerAdapter() {
        super(null);
    }
}
