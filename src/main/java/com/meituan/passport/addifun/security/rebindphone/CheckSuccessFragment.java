/*
 * Shows the last screen of a phone change or bind flow and hands the confirmed number back to the
 * activity that started it. onViewCreated reads "hasMobile", "mobile" and "countryCode" from the
 * arguments, picks the change or bind title and text, and shows the number as "+code
 * formatted-number". If no number arrived, it ends the activity at once; otherwise the done button
 * goes through onBackClick to returnResult. Both returnResult and shouldInterceptBack put mobile
 * under the "phone" extra with RESULT_OK, so the caller gets the same result whether the user taps
 * done or leaves by back.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.BaseFragment;
import com.meituan.passport.ControlerInstance;
import com.meituan.passport.addifun.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckSuccessFragment extends BaseFragment {
    /**
     * Robust patch hook: each method first asks PatchProxy.isSupport whether a patch covers it,
     * and if so the patch's result is used and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onViewCreated and sent back as the "phone" extra; it is null when no arguments were
     * given.
     */
    private String mobile;
    private String countryCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d413e0a9ea54e3a772e2afeb621cfec1", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "d413e0a9ea54e3a772e2afeb621cfec1", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(R.layout.passport_fragment_rebind_success, container, false);
        }
    }

    public CheckSuccessFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a31fdec8c6f724837d76813215df11c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a31fdec8c6f724837d76813215df11c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "3bf8c85f3426673c53a229a4fda97768", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, savedInstanceState}, this, changeQuickRedirect, false, "3bf8c85f3426673c53a229a4fda97768", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(v, savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        boolean hasMobile = getArgumentOrDefault("hasMobile", true);
        if (actionBar != null) {
            // The title reads change-mobile when a number already existed and bind-mobile
            // otherwise; true is the fallback passed for a missing flag.
            actionBar.setTitle(hasMobile ? R.string.passport_change_mobile : R.string.passport_bind_mobile);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.passport_actionbar_back);
        }
        if (!hasMobile) {
            TextView textView = (TextView) v.findViewById(R.id.passport_check_state_text);
            textView.setText(R.string.passport_binding_success);
        }

        // Cleared first so that with no arguments the empty check below still fires; with
        // arguments, a missing key yields "" rather than null.
        mobile = null;
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile", "");
            countryCode = getArguments().getString("countryCode", "");
        }
        // There is nothing to show, so the activity is finished right away with RESULT_OK and a
        // "phone" extra that is null or empty.
        if (TextUtils.isEmpty(mobile)) {
            returnResult();
            return;
        }
        TextView mobileView = (TextView) v.findViewById(R.id.passport_check_success_mobile);
        // By this point countryCode must be a decimal integer, or parseInt throws; for "86" the
        // formatter for code 86 is used and the text begins "+86 ".
        int code = Integer.parseInt(countryCode);
        mobileView.setText("+" + countryCode + " " + ControlerInstance.getInstance().getPhoneFormatter(code).format(mobile));

        View button = v.findViewById(R.id.passport_check_success_back);//点击完成
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d2d6f700a3831f8990f4dda09234ac54", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d2d6f700a3831f8990f4dda09234ac54", new Class[]{View.class}, Void.TYPE);
                } else {
                    onBackClick(v);
                }
            }
        });
    }

    /**
     * Public hook for the done button; the view argument is unused and the work is left to
     * returnResult.
     */
    public void onBackClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "06c2ede46b6bc58db3fd8b0de9d19459", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "06c2ede46b6bc58db3fd8b0de9d19459", new Class[]{View.class}, Void.TYPE);
        } else {
            returnResult();
        }
    }

    private void returnResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7eb5a25994e0635c33020fc8362bc251", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7eb5a25994e0635c33020fc8362bc251", new Class[0], Void.TYPE);
            return;
        }
        // setResult must come before finish so the result reaches the caller; both calls need the
        // fragment to still be attached, since getActivity is used directly.
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Sets the same RESULT_OK result as returnResult, but this method does not call finish itself.
     * It passes through the value returned by super.shouldInterceptBack().
     */
    @Override
    public boolean shouldInterceptBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7aa640cdc1dd508968592b7c5863a342", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7aa640cdc1dd508968592b7c5863a342", new Class[0], Boolean.TYPE);
        }
        // Without setting the result here, leaving by back would not report the number to the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        getActivity().setResult(Activity.RESULT_OK, intent);
        return super.shouldInterceptBack();

    }
}
