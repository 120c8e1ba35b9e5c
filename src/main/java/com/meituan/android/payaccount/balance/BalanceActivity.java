/*
 * Shows the account balance screen. It loads a balance page from the server, fills in the sum, the
 * FAQ text and the deposit and withdraw buttons, and routes taps to follow-up pages. All three
 * requests share one callback set: code 16 loads the page, codes 14 and 15 fetch the deposit and
 * withdraw routes, and onRequestStart and onRequestFinal wrap each request with the progress
 * indicator. A fetched route either opens DepositActivity or WithdrawActivity directly, or first
 * opens a real-name authentication URL under request code 17 or 18; a successful result from that
 * URL reissues the matching route request. Each method first asks PatchProxy whether a replacement
 * is registered, and if one is, it dispatches to it and skips its own body.
 */
package com.meituan.android.payaccount.balance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.ExceptionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance handles every event on the screen: dialog cancels, clicks on the three views, all
 * network callbacks, and retries from the network error view.
 */
public class BalanceActivity extends PayBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, IRequestCallback, NetErrorView.NetworkErrorRefreshListener {
    /**
     * onNewIntent reads this extra through the same literal "isPressBack", so renaming one without
     * the other silently breaks the back-press check.
     */
    public static final String EXTRA_IS_PRESS_BACK = "isPressBack";
    /**
     * Query parameter names read from the launching URI; KEY_SCENE is also reused as a
     * page-property key and as a field in logValidClick.
     */
    public static final String KEY_RETURN_TO_BIZ = "returnToBiz";
    public static final String KEY_SCENE = "scene";
    public static final boolean DEBUG = false;
    public static final String TAG = "BalanceActivity";
    /**
     * Static hook that every method passes to PatchProxy.isSupport; when no replacement applies,
     * the method's own body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last page received under request code 16. It is null before the first success and again
     * after onDestroy, which is why the FAQ and menu handlers test it before use.
     */
    public BalancePage balancePage;
    public TextView balanceSum;
    public TextView balanceFaq;
    public Button deposit;
    public Button withdraw;
    public RelativeLayout networkNormalPage;
    /**
     * scene and returnToBiz stay null when the launch intent has no data URI or the parameter is
     * absent.
     */
    public String scene;
    public String returnToBiz;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = new Object[]{bundle};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "faf73c6852cbbadd48f76cf701e10432", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "faf73c6852cbbadd48f76cf701e10432");
            return;
        }
        super.onCreate(bundle);
        setMPTParam();
        // The balance request is issued before init() inflates the layout and binds the views. The
        // success and error handlers use networkNormalPage and the text views, so they depend on
        // arriving after init() has run.
        refreshBalancePage();
        init();
    }

    private void setMPTParam() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92ff8cc3d66771c0fe2d0d4e9461f14b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92ff8cc3d66771c0fe2d0d4e9461f14b");
            return;
        }
        // Read only from the intent that created the activity; onNewIntent does not call this, so
        // a later intent's URI does not change scene or returnToBiz.
        Uri data = getIntent().getData();
        if (data != null) {
            this.scene = data.getQueryParameter(KEY_SCENE);
            this.returnToBiz = data.getQueryParameter(KEY_RETURN_TO_BIZ);
        }
    }

    @Override
    public HashMap<String, Object> getPageProperties() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2a81556824e37f39892cfbe1f5c3db67", 4611686018427387904L)) {
            return (HashMap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2a81556824e37f39892cfbe1f5c3db67");
        }
        HashMap<String, Object> pageProperties = super.getPageProperties();
        // A null scene is still put under the key, because HashMap accepts null values.
        pageProperties.put(KEY_SCENE, this.scene);
        return pageProperties;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objArr = new Object[]{intent};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11d5333220c13f6b5bc42fd2830484ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11d5333220c13f6b5bc42fd2830484ee");
            return;
        }
        super.onNewIntent(intent);
        // Finishes when the new intent lacks isPressBack=true and returnToBiz is neither empty nor
        // "0". For example, returnToBiz "1" without the extra closes the screen. There is no
        // return here, so the check below still runs and may also start a refresh.
        if (!intent.getBooleanExtra("isPressBack", false) && !TextUtils.isEmpty(this.returnToBiz) && !TextUtils.equals(this.returnToBiz, "0")) {
            finish();
        }
        // The result of ExceptionUtils.a(intent) chooses between finishing and reloading the
        // balance page with a fresh code 16 request.
        if (ExceptionUtils.a(intent)) {
            finish();
        } else {
            refreshBalancePage();
        }
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cb7d28027c19e2e515cd2da3b46d25e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cb7d28027c19e2e515cd2da3b46d25e1");
            return;
        }
        setContentView(R.layout.payaccount_balance_page);
        this.balanceSum = (TextView) findViewById(R.id.balance_sum);
        this.balanceFaq = (TextView) findViewById(R.id.balance_faq);
        this.balanceFaq.setOnClickListener(this);
        this.deposit = (Button) findViewById(R.id.deposit);
        this.deposit.setOnClickListener(this);
        this.withdraw = (Button) findViewById(R.id.withdraw);
        this.withdraw.setOnClickListener(this);
        this.networkNormalPage = (RelativeLayout) findViewById(R.id.network_normal_page);
        // Kept INVISIBLE until the first successful balance load makes it VISIBLE. INVISIBLE
        // still takes up layout space, whereas GONE does not.
        this.networkNormalPage.setVisibility(View.INVISIBLE);
        // The cancel listener is attached only if the progress dialog already exists at this
        // point; cancelling it then goes through onCancel.
        if (getMtProgressDialog() != null) {
            getMtProgressDialog().setOnCancelListener(this);
        }
    }

    private void refreshBalancePage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "91b95f2bc8023f7cba5051ff75650bdf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "91b95f2bc8023f7cba5051ff75650bdf");
            return;
        }
        // Request code 16 routes the callbacks to the balance-page branches: success reveals the
        // content and failure swaps it for the network error view.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 16).balancePage();
    }

    private void depositRouteRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c8c80a4d26039b914602d33365ab9976", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c8c80a4d26039b914602d33365ab9976");
            return;
        }
        // Code 14 identifies the deposit route in onRequestSucc and onRequestException; both its
        // success and failure branches differ from the page load's.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 14).depositRoute();
    }

    private void withdrawRouteRequest() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a644969363a7593c0359c39e3692f26", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a644969363a7593c0359c39e3692f26");
            return;
        }
        // Code 15 identifies the withdraw route and is handled exactly like 14, except that
        // success opens WithdrawActivity under request code 18.
        PayRetrofit.a().a(PayAccountRetrofitService.class, this, 15).withdrawRoute();
    }

    private void displayUi(BalancePage balancePage) {
        Object[] objArr = new Object[]{balancePage};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20607f9969ea2e3b449f7cfc55f2921d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20607f9969ea2e3b449f7cfc55f2921d");
            return;
        }
        // A null page leaves all four views as they were, so whatever was shown earlier stays on
        // screen.
        if (balancePage != null) {
            // The amount and bottom text are shown exactly as the server sends them; no formatting
            // or currency handling happens here.
            this.balanceSum.setText(balancePage.getAmount());
            this.balanceFaq.setText(balancePage.getBottomText());
            // Only a flag of exactly 1 shows a button (VISIBLE). Any other value removes it
            // with GONE.
            this.deposit.setVisibility(balancePage.getDepositButtonFlag() == 1 ? View.VISIBLE : View.GONE);
            this.withdraw.setVisibility(balancePage.getWithdrawButtonFlag() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onRequestSucc(int requestCode, Object result) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode), result};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0a554a4977bb49bb3007777d4bd6ec63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0a554a4977bb49bb3007777d4bd6ec63");
            return;
        }
        // Each case logs its own analytics event whether or not the result had the expected type.
        // A route of another type opens nothing.
        switch (requestCode) {
            case 14:
                if (result instanceof BalanceRoute) {
                    // Request code 17 travels with the route so that, if real-name authentication
                    // is needed, onActivityResult can tell a deposit attempt from a withdraw
                    // attempt.
                    openNextPage(this, DepositActivity.class, (BalanceRoute) result, 17);
                }
                AnalyseUtils.a("b_8jhltdon", (Map) null);
                return;
            case 15:
                if (result instanceof BalanceRoute) {
                    openNextPage(this, WithdrawActivity.class, (BalanceRoute) result, 18);
                }
                AnalyseUtils.a("b_9r45zgng", (Map) null);
                return;
            case 16:
                // The content becomes visible and the error view is hidden even when the result is
                // not a BalancePage; in that case the previous page, or the empty layout, remains.
                this.networkNormalPage.setVisibility(View.VISIBLE);
                hideNetErrorView();
                if (result instanceof BalancePage) {
                    this.balancePage = (BalancePage) result;
                    displayUi(this.balancePage);
                }
                AnalyseUtils.a("b_puw6kom2", (Map) null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestException(int requestCode, Exception e) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode), e};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97fcaa24daf4e47880d04ebc132c096c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97fcaa24daf4e47880d04ebc132c096c");
            return;
        }
        switch (requestCode) {
            case 14:
            case 15:
                // A route failure is passed to ExceptionUtils.a together with this class. The
                // balance content and the buttons are left unchanged.
                ExceptionUtils.a(this, e, BalanceActivity.class);
                return;
            case 16:
                // GONE here, unlike the INVISIBLE start state, so the error view can take over the
                // space. Passing this makes clickToRefresh the retry path.
                this.networkNormalPage.setVisibility(View.GONE);
                showNetErrorView(this);
                return;
            default:
                return;
        }
    }

    @Override
    public void onRequestFinal(int requestCode) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "367933c5d7ce63666d1f1883348b8d0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "367933c5d7ce63666d1f1883348b8d0c");
        } else {
            // Runs for every request code, pairing with the showProgress call in onRequestStart,
            // so the indicator is hidden after success and after failure alike.
            hideProgress();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "134818d22011e27733405e197536c234", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "134818d22011e27733405e197536c234");
        } else {
            showProgress();
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4055c06dae064b7d6d646436892dfd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4055c06dae064b7d6d646436892dfd9");
        } else if (view.getId() == R.id.deposit) {
            AnalyseUtils.a("b_24q19ccm", getString(R.string.payaccount_balance_click_deposit), null, AnalyseUtils.EventType.CLICK, -1);
            depositRouteRequest();
            AnalyseUtils.a("b_k2zbkilr", (Map) null);
        } else if (view.getId() == R.id.withdraw) {
            AnalyseUtils.a("b_x2hi01f2", getString(R.string.payaccount_balance_click_withdraw), null, AnalyseUtils.EventType.CLICK, -1);
            withdrawRouteRequest();
            AnalyseUtils.a("b_586cmt55", (Map) null);
        } else if (view.getId() == R.id.balance_faq && this.balancePage != null) {
            if (!TextUtils.isEmpty(this.balancePage.getBottomLink())) {
                UriUtils.a(this, this.balancePage.getBottomLink());
                logValidClick("点击常见问题");
                AnalyseUtils.a("b_txsva2ud", (Map) null);
            } else {
                CatUtils.a("urlIsNull", "余额页面常见问题链接为空");
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Object[] objArr = new Object[]{menu};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa504e1828d938ffe67396bd841f5691", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa504e1828d938ffe67396bd841f5691")).booleanValue();
        }
        // The balance-detail item comes from this menu resource, and onOptionsItemSelected matches
        // on its id.
        getMenuInflater().inflate(R.menu.payaccount_menu_balance_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] objArr = new Object[]{menuItem};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3526d6e90c5dda2ad9cf3d35293d070c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3526d6e90c5dda2ad9cf3d35293d070c")).booleanValue();
        } else if (menuItem.getItemId() != R.id.balance_detail) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            // A missing page or an empty detail link shows the network error toast instead of
            // navigating, which covers a tap made before the first load succeeds.
            if (this.balancePage == null || TextUtils.isEmpty(this.balancePage.getBalanceDetailLink())) {
                String toastText = getString(R.string.payaccount_network_error_toast);
                ToastUtils.a(this, toastText);
            } else {
                UriUtils.a(this, this.balancePage.getBalanceDetailLink());
                logValidClick("点击余额明细");
                AnalyseUtils.a("b_m5w3vx6q", (Map) null);
            }
            // This report is separate from the toast: a null page produces only the toast, while a
            // loaded page with an empty link produces both.
            if (this.balancePage != null && TextUtils.isEmpty(this.balancePage.getBalanceDetailLink())) {
                CatUtils.a("urlIsNull", "余额页面余额明细链接为空");
            }
            // Returning true consumes the selection in both branches, so the superclass never sees
            // the balance-detail item.
            return true;
        }
    }

    private void openNextPage(Context context, Class<?> cls, BalanceRoute balanceRoute, int requestCode) {
        Object[] objArr = new Object[]{context, cls, balanceRoute, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e81db574696acf54055e05deff050735", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e81db574696acf54055e05deff050735");
            return;
        }
        // Example: a route with an empty authentication URL starts the target activity at once,
        // carrying the route as "extra_balance_route". A non-empty URL is opened under requestCode
        // (17 or 18) instead, and the target activity is not started yet.
        String realNameAuthenticationUrl = balanceRoute.getRealNameAuthenticationUrl();
        if (TextUtils.isEmpty(realNameAuthenticationUrl)) {
            // The Intent is built from the context parameter, while the authentication URL below
            // is opened with this activity.
            Intent intent = new Intent(context, cls);
            intent.putExtra("extra_balance_route", balanceRoute);
            startActivity(intent);
            return;
        }
        // Real-name authentication comes first; its result arrives in onActivityResult
        UriUtils.a(this, realNameAuthenticationUrl, requestCode);
        AnalyseUtils.a("b_3gu0nk4w", (Map) null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "767bc137a54c16ba2eabbeb7c61fa079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "767bc137a54c16ba2eabbeb7c61fa079");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        String authResult;
        switch (requestCode) {
            case 17:
                // Only result code 10 counts as success. On success the deposit route is fetched
                // again, and the new route goes back through openNextPage. Any other code,
                // including a cancelled screen, is logged as fail, and nothing else happens.
                if (resultCode == 10) {
                    authResult = "success";
                    AnalyseUtils.a("b_5gkiqo59", getString(R.string.payaccount_balance_click_deposit_confirm), null, AnalyseUtils.EventType.CLICK, -1);
                    depositRouteRequest();
                } else {
                    authResult = "fail";
                }
                AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("real_name_auth_result", authResult).a());
                return;
            case 18:
                // Mirrors case 17 but reissues the withdraw route request. Both cases log the same
                // click event and label before the request.
                if (resultCode == 10) {
                    authResult = "success";
                    AnalyseUtils.a("b_5gkiqo59", getString(R.string.payaccount_balance_click_deposit_confirm), null, AnalyseUtils.EventType.CLICK, -1);
                    withdrawRouteRequest();
                } else {
                    authResult = "fail";
                }
                AnalyseUtils.a(new AnalyseUtils.MapBuilder().a("real_name_auth_result", authResult).a());
                return;
            default:
                return;
        }
    }

    @Override
    public void clickToRefresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "63c4019710c280f2354e83dc306f941f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "63c4019710c280f2354e83dc306f941f");
        } else {
            // Called from the network error view that onRequestException sets up, and retries the
            // same code 16 page request.
            refreshBalancePage();
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7e120b69451cc3db0207169b7ac8d668", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7e120b69451cc3db0207169b7ac8d668");
            return;
        }
        super.onDestroy();
        // Dropped after the superclass teardown; the FAQ and menu handlers treat null as "no page
        // loaded".
        this.balancePage = null;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Object[] objArr = new Object[]{dialogInterface};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "65dd887a43d1069df995c0e1ffd4c589", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "65dd887a43d1069df995c0e1ffd4c589");
        } else {
            // Cancelling the progress dialog leaves the screen the same way the back key does.
            onBackPressed();
        }
    }

    private void logValidClick(String item) {
        Object[] objArr = new Object[]{item};
        ChangeQuickRedirect changeQuickRedirect = BalanceActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f34c6974441242e8646c8e5037192b01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f34c6974441242e8646c8e5037192b01");
            return;
        }
        // Each event carries the current scene (possibly null), the item label passed in by the
        // FAQ or balance-detail handler, and a fixed SDK version string.
        AnalyseUtils.a("b_b80wwu7r", "余额页面点击", new AnalyseUtils.MapBuilder().a(KEY_SCENE, this.scene).a("item", item).a("wallet_sdk_version", "5.3.1").a(), AnalyseUtils.EventType.CLICK, -1);
    }
}
