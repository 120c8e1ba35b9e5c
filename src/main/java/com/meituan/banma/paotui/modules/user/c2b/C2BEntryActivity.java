/*
 * Shows an entry page with a close button and two buttons. Each of the two buttons logs an
 * analytics event and opens C2BActivity with different arguments. onCreate inflates the layout and
 * wires each button to one of the three listener classes, which call back through the static
 * invoke methods into the private handlers. onResume logs a page event each time it runs. Each
 * method with a PatchProxy check skips its whole body when a patch covers it.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.banma.errand.R;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class C2BEntryActivity extends BaseActivity {
    // Robust hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds an explicit Intent for this activity with no extras. Callers start it themselves.
     */
    public static Intent createIntent(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 89200)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 89200);
        }
        return new Intent(context, C2BEntryActivity.class);
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        // When a patch covers onCreate, even super.onCreate and the layout setup are left to that
        // patch.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3698204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3698204);
            return;
        }
        super.onCreate(bundle);
        setCanShowCommentGuide(false);
        setContentView(R.layout.legworkb_activity_c2b_entry);
        // Listeners must be attached after setContentView, because findViewById returns null
        // before the layout exists. The close button's id comes from the com.meituan.metrics R
        // class, so the layout must contain a view with that id.
        findViewById(com.meituan.metrics.R.id.btn_close).setOnClickListener(new C2BEntryActivity$$Lambda$0(this));
        findViewById(R.id.login_for_enterprise).setOnClickListener(new C2BEntryActivity$$Lambda$1(this));
        findViewById(R.id.signup_for_enterprise).setOnClickListener(new C2BEntryActivity$$Lambda$2(this));
    }

    private void onCloseClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4951729)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4951729);
            return;
        }
        // Behaves exactly like the back key, so whatever back handling BaseActivity or Activity
        // applies happens here too.
        onBackPressed();
    }

    /**
     * Static bridge that lets a listener in another class reach the private onCloseClick. The two
     * other invoke methods follow the same pattern.
     */
    public static void invokeOnCloseClick(C2BEntryActivity activity, View view) {
        activity.onCloseClick(view);
    }

    public static void invokeOnLoginForEnterpriseClick(C2BEntryActivity activity, View view) {
        activity.onLoginForEnterpriseClick(view);
    }

    private void onLoginForEnterpriseClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15473641)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15473641);
            return;
        }
        // The event is logged before the next screen is launched. The same page id string is
        // shared with the signup handler and onResume.
        Stats.logBanmaEvent(this, "b_tf8nowyi", "c_06kbqx68", Stats.addChannelParams(null));
        // Differs from the signup handler only in the event id and in the arguments to
        // C2BActivity.createIntent: true and 4 here, where signup passes false and 3.
        HijackActivityApi.startActivity(this, C2BActivity.createIntent(this, true, 4));
    }

    public static void invokeOnSignupForEnterpriseClick(C2BEntryActivity activity, View view) {
        activity.onSignupForEnterpriseClick(view);
    }

    private void onSignupForEnterpriseClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7515225)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7515225);
            return;
        }
        Stats.logBanmaEvent(this, "b_1w10cit1", "c_06kbqx68", Stats.addChannelParams(null));
        HijackActivityApi.startActivity(this, C2BActivity.createIntent(this, false, 3));
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = C2BEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1130227)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1130227);
            return;
        }
        // Logs the page event with legwork_type 2 before super.onResume, so it fires on every
        // unpatched resume, including each return from C2BActivity.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("legwork_type", Integer.valueOf(2));
        Stats.logEventWithDetail(this, "c_06kbqx68", hashMap);
        super.onResume();
    }
}
