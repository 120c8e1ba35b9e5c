/*
 * Calls ShareUtil.a with each share type, a bean and a listener, then checks what follows: the
 * clipboard, the toasts, the intents started and the status reported to the listener. Results
 * accumulate in order, so results.get(n) is the status of the nth call. Success and error messages
 * arrive as starts of ToastActivity carrying the text, which nextToast takes from the recorded
 * starts one at a time; the QZONE failure uses a plain Toast instead.
 */
package com.sankuai.android.share.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ToastActivity;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<OnShareListener.ShareStatus> results = new ArrayList<>();
    private final OnShareListener listener = (type, status) -> results.add(status);

    /**
     * Consumes the next recorded start, so consecutive calls return the toasts in order; it fails
     * if that start is not ToastActivity.
     */
    private String nextToast() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ToastActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(ToastActivity.TEXT);
    }

    @Test
    public void copyJoinsTheNonEmptyPartsIntoTheClipboard() {
        ShareUtil.a(app, IShareBase.ShareType.COPY, new ShareBaseBean("", "Errand", "http://x/1", null), listener);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Errand http://x/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.share_copy_success), nextToast());

        // With every part null nothing is copied and the empty-content toast is expected instead.
        ShareUtil.a(app, IShareBase.ShareType.COPY, new ShareBaseBean(null, null, null, null), listener);
        assertEquals(app.getString(R.string.share_cannot_empty), nextToast());
    }

    @Test
    public void smsWithoutAnSmsAppFails() {
        // No app handles SMS in the test package manager, so this case is expected to report
        // FAILED with the no-SMS toast.
        ShareUtil.a(app, IShareBase.ShareType.SMS, new ShareBaseBean("t", "c", "u", null), listener);
        assertEquals(app.getString(R.string.share_no_sms), nextToast());
        assertEquals(OnShareListener.ShareStatus.FAILED, results.get(0));
    }

    @Test
    public void weixinHandsTheTextToWeixinOnlyWhenItIsInstalled() {
        ShareBaseBean bean = new ShareBaseBean("t", "c", "u", null);
        // Before the package is installed the call is expected to report FAILED.
        ShareUtil.a(app, IShareBase.ShareType.WEIXIN_FRIEDN, bean, listener);
        assertEquals(OnShareListener.ShareStatus.FAILED, results.get(0));

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = AppUtil.WEIXIN_PACKAGE;
        // Installing a PackageInfo under AppUtil.WEIXIN_PACKAGE is enough for the second call to
        // complete.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        ShareUtil.a(app, IShareBase.ShareType.WEIXIN_FRIEDN, bean, listener);
        assertEquals(OnShareListener.ShareStatus.COMPLETE, results.get(1));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUtil.WEIXIN_PACKAGE, sent.getPackage());
        // The text sent is the second and third bean parts, "c" and "u", joined by a space; the
        // first part is left out.
        assertEquals("c u", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void qzoneHandsTheShareToQqAndFailsWithoutIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareBaseBean bean = new ShareBaseBean("Order", "Picked up", "http://127.0.0.1/o/1", null);
        // Makes Robolectric throw when a started intent resolves to no activity, so the first call
        // meets a missing QQ app.
        shadowOf(app).checkActivities(true);
        ShareUtil.a(activity, IShareBase.ShareType.QZONE, bean, listener);
        assertEquals(OnShareListener.ShareStatus.FAILED, results.get(0));
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        ComponentName qzone = new ComponentName(Tencent.QQ_PACKAGE, "QzoneShare");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(qzone);
        IntentFilter filter = new IntentFilter(Tencent.ACTION_SHARE_TO_QZONE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is registered with the share action and the default category, which an
        // implicit intent must match to resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(qzone, filter);
        ShareUtil.a(activity, IShareBase.ShareType.QZONE, bean, listener);
        assertEquals(OnShareListener.ShareStatus.COMPLETE, results.get(1));
        // The success toast start is recorded before the share intent, so the two are read in that
        // order; the first bean part arrives as the title extra.
        Intent toast = shadowOf(activity).getNextStartedActivity();
        assertEquals(app.getString(R.string.share_success), toast.getStringExtra(ToastActivity.TEXT));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tencent.QQ_PACKAGE, sent.getPackage());
        assertEquals("Order", sent.getStringExtra("title"));
        assertEquals("http://127.0.0.1/o/1", sent.getStringExtra("targetUrl"));
    }
}
