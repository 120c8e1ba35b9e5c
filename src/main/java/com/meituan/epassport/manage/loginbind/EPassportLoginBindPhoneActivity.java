/*
 * Hosts the bind-phone fragment in a title-less window and gives it a callback: a successful bind
 * shows a toast, and both success and close finish the activity with RESULT_OK. The callback is
 * set before the fragment is committed synchronously into the container, so the fragment already
 * has it when it is attached.
 */
package com.meituan.epassport.manage.loginbind;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.utils.EpassportTextUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginBindPhoneActivity extends AppCompatActivity {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class, each check keyed by its
     * own method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy reports support for this method id, accessDispatch handles the call and
        // the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7208792)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 7208792);
            return;
        }
        super.onCreate(savedInstanceState);
        EPassportLoginBindPhoneFragment fragment = EPassportLoginBindPhoneFragment.newInstance();
        fragment.setCallback(new EPassportLoginBindPhoneCallback() {
            @Override
            public boolean onBindSuccess() {
                ToastUtil.show(EPassportLoginBindPhoneActivity.this, EpassportTextUtils.translate("ep_sdk_bind_success", StringUtils.getString(R.string.epassport_phone_bind_success)));
                setResult(RESULT_OK);
                finish();
                return false;
            }

            @Override
            public boolean onClose() {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        });
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // Performs the replace synchronously and does not throw if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 4205951)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 4205951);
            return;
        }
        // Back also reports RESULT_OK, the same as success and close. It is set before the super
        // call, which finishes the activity and so sends the result set by then.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }
}
