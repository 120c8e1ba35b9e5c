/*
 * Loads the user's deduct entries from the server and lets the user open a detail screen for one
 * of them. onCreate binds the views, then refreshDeductPayPage sends a request tagged 7854. The
 * IRequestCallback methods show and hide progress, switch between the normal page and the
 * net-error view, and on success pass the DeductPage to showUI. showUI shows either a single
 * empty-state view or a list that createAdapterList flattens into title and item rows for
 * DeductListAdapter. Tapping an item row starts DeductDetailActivity for a result, and the same
 * request is re-sent from the error view's refresh and when a child returns result code 1316.
 */
package com.meituan.android.payaccount.deductpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductItemInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductPage;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.retrofit.IRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.widgets.neterrorview.NetErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofit;
import com.meituan.android.paycommon.lib.utils.WebpImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeductActivity extends PayBaseActivity implements DialogInterface.OnCancelListener, IRequestCallback, NetErrorView.NetworkErrorRefreshListener {
    public static final String EXTRA_CID_DEDUCT_PAGE = "c_fc9tkj0w";
    /**
     * Same value as the literal tag passed in refreshDeductPayPage and compared in onRequestSucc
     * and onRequestException, so all of these must change together.
     */
    public static final int REQ_DEDUCT_PAGE = 7854;
    /**
     * Same value as the literal request code in startDeductDetailActivity; onActivityResult never
     * compares the request code against it.
     */
    public static final int TAG_START_DEDUCT_DETAIL = 31523;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown only when the page has no empty-state object, and always in the opposite state to
     * deductNoItem.
     */
    public ListView deductList;
    public View deductNoItem;
    /**
     * Wraps the normal content: invisible until the first success, visible after a success, gone
     * after a failure.
     */
    public RelativeLayout networkNormalPage;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each method starts with this guard: if PatchProxy reports a replacement for the method,
        // the call goes to accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e45fa436ec36509bcd9ec000651e775", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e45fa436ec36509bcd9ec000651e775");
            return;
        }
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.payaccount_deduct_page);
        }
        // init runs first so the views that the request callbacks touch are already bound when the
        // request starts.
        init();
        refreshDeductPayPage();
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8511b991d8b62c73134e44745878b206", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8511b991d8b62c73134e44745878b206");
            return;
        }
        setContentView(R.layout.payaccount_deduct_page);
        this.networkNormalPage = (RelativeLayout) findViewById(R.id.deduct_network_normal_page);
        // INVISIBLE rather than GONE keeps the layout's space while nothing is loaded yet, and
        // onRequestSucc reveals it.
        this.networkNormalPage.setVisibility(View.INVISIBLE);
        this.deductList = (ListView) findViewById(R.id.deduct_list);
        this.deductNoItem = findViewById(R.id.deduct_no_item);
        // Cancelling the progress dialog then reaches onCancel, which leaves the page instead of
        // leaving it blank.
        if (getMtProgressDialog() != null) {
            getMtProgressDialog().setOnCancelListener(this);
        }
    }

    private void refreshDeductPayPage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8ecb634f8575dd7225384105680f78c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8ecb634f8575dd7225384105680f78c");
            return;
        }
        // Binding this activity with tag 7854 routes the start, success, failure and final
        // callbacks of getDeductPayPage to the onRequest methods below.
        PayRetrofit.getInstance().create(PayAccountRetrofitService.class, this, 7854).getDeductPayPage();
    }

    private void showUI(DeductPage deductPage) {
        Object[] objArr = {deductPage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dafb5e093e54e2274cf1d87714f4373", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dafb5e093e54e2274cf1d87714f4373");
            return;
        }
        // A null page changes nothing, so the normal page stays visible with whatever it showed
        // before.
        if (deductPage != null) {
            // The empty-state object wins: when it is present, the list is hidden no matter what
            // getDeductInfoList holds.
            if (deductPage.getDeductInfoNoItem() != null) {
                this.deductList.setVisibility(View.GONE);
                this.deductNoItem.setVisibility(View.VISIBLE);
                // Icon and text are each optional, and a blank value leaves the layout's default
                // in place.
                if (!TextUtils.isEmpty(deductPage.getDeductInfoNoItem().getIcon())) {
                    WebpImageLoader.load(deductPage.getDeductInfoNoItem().getIcon(), (ImageView) this.deductNoItem.findViewById(R.id.deduct_no_item_icon));
                }
                if (!TextUtils.isEmpty(deductPage.getDeductInfoNoItem().getText())) {
                    ((TextView) findViewById(R.id.deduct_no_item_content)).setText(deductPage.getDeductInfoNoItem().getText());
                }
            } else {
                this.deductList.setVisibility(View.VISIBLE);
                this.deductNoItem.setVisibility(View.GONE);
                // A new adapter is built on every success, so a reload replaces the rows instead
                // of appending to them.
                DeductListAdapter deductListAdapter = new DeductListAdapter(this);
                deductListAdapter.setData(createAdapterList(deductPage));
                this.deductList.setAdapter(deductListAdapter);
                this.deductList.setOnItemClickListener((adapterView, view, position, id) -> handleDeductItemClick(adapterView, view, position, id));
            }
        }
    }

    /**
     * Called from the list's click listener; position indexes the flattened list that
     * createAdapterList built, so it can point at a title row as well as an item row.
     */
    final void handleDeductItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object[] objArr = {adapterView, view, Integer.valueOf(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f362326b77d6ed0919a9b8f201d6e3ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f362326b77d6ed0919a9b8f201d6e3ac");
            return;
        }
        DeductListAdapter deductListAdapter = (DeductListAdapter) adapterView.getAdapter();
        // Only item rows open the detail page; title rows are ignored
        if (deductListAdapter.getItemViewType(position) == DeductListAdapter.TYPE.ITEM.ordinal()) {
            startDeductDetailActivity((DeductItemInfo) deductListAdapter.getItem(position));
        }
    }

    private void startDeductDetailActivity(DeductItemInfo deductItemInfo) {
        Object[] objArr = {deductItemInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "673c590c9b8f388df6da2c28998db81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "673c590c9b8f388df6da2c28998db81a");
            return;
        }
        // The type, the deduct code and the item itself must all be non-null, or the tap does
        // nothing.
        if (deductItemInfo != null && deductItemInfo.getType() != null && deductItemInfo.getDeductCode() != null) {
            Intent intent = new Intent(this, DeductDetailActivity.class);
            intent.putExtra("type", deductItemInfo.getType());
            intent.putExtra("deductCode", deductItemInfo.getDeductCode());
            // The request code 31523 matches TAG_START_DEDUCT_DETAIL.
            startActivityForResult(intent, 31523);
        }
    }

    /**
     * Builds the rows in server order, each title followed by its items. For example, with two
     * entries, the first having title T1 and items A and B and the second having no title and item
     * C, the result is T1, A, B, C. Null entries are skipped.
     */
    private List<Object> createAdapterList(DeductPage deductPage) {
        Object[] objArr = {deductPage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "70d8ecdd352a7b65d8add1a7b9d536ce", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "70d8ecdd352a7b65d8add1a7b9d536ce");
        }
        ArrayList<Object> arrayList = new ArrayList<>();
        // A null info list gives an empty list, which shows a list with no rows rather than the
        // empty-state view.
        if (deductPage.getDeductInfoList() != null) {
            for (DeductInfo deductInfo : deductPage.getDeductInfoList()) {
                if (deductInfo != null) {
                    if (deductInfo.getDeductTitleInfo() != null) {
                        arrayList.add(deductInfo.getDeductTitleInfo());
                    }
                    if (!CollectionUtils.isEmpty(deductInfo.getDeductItemInfoList())) {
                        arrayList.addAll(deductInfo.getDeductItemInfoList());
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public void onRequestSucc(int tag, Object result) {
        Object[] objArr = {Integer.valueOf(tag), result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6aa836cda6c672122a656f7802194015", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6aa836cda6c672122a656f7802194015");
            return;
        }
        // Results for any other tag are ignored here.
        if (tag == 7854) {
            // The content is shown and the error view is hidden before showUI runs, so a
            // successful retry after a failure restores the page. The event is logged only on
            // success.
            this.networkNormalPage.setVisibility(View.VISIBLE);
            hideNetErrorView();
            showUI((DeductPage) result);
            AnalyseUtils.logEvent("b_vm2cosas", (Map) null);
        }
    }

    @Override
    public void onRequestException(int tag, Exception e) {
        Object[] objArr = {Integer.valueOf(tag), e};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b126a77d23b5f081d1df1a2a2188b572", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b126a77d23b5f081d1df1a2a2188b572");
            return;
        }
        if (tag == 7854) {
            // The content is hidden and the error view is shown with this activity as its
            // listener, so a tap on it calls clickToRefresh.
            this.networkNormalPage.setVisibility(View.GONE);
            showNetErrorView(this);
        }
    }

    @Override
    public void onRequestFinal(int tag) {
        Object[] objArr = {Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ab60861d193e6ee44efeb1e8a8772596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ab60861d193e6ee44efeb1e8a8772596");
            return;
        }
        // Runs for every tag and pairs with showProgress in onRequestStart, so the dialog closes
        // after both success and failure.
        hideProgress();
    }

    @Override
    public void onRequestStart(int tag) {
        Object[] objArr = {Integer.valueOf(tag)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "859e1605b2e0114139d9acc548e6e5d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "859e1605b2e0114139d9acc548e6e5d6");
            return;
        }
        showProgress();
    }

    @Override
    public void clickToRefresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60835d4fd7e9e57e831404a9869691f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60835d4fd7e9e57e831404a9869691f4");
            return;
        }
        // Sends the same request as onCreate; onRequestStart shows the progress dialog again.
        refreshDeductPayPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2bea0bbac552589800a1f1c80ff9b29e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2bea0bbac552589800a1f1c80ff9b29e");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 1316 reloads the list, and the request code is not checked, so any
        // activity started for a result that returns 1316 causes a reload. Other codes, including
        // a plain back out of the detail screen, keep the current rows.
        if (resultCode == 1316) {
            refreshDeductPayPage();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Object[] objArr = {dialogInterface};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d29a741944c8496298e5957f5b28bd19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d29a741944c8496298e5957f5b28bd19");
            return;
        }
        // Treats cancelling the progress dialog like pressing back, so a cancelled load closes the
        // page.
        onBackPressed();
    }

    @Override
    public String getPageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "056d12d64db29f37194fd2b5c35b7374", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "056d12d64db29f37194fd2b5c35b7374");
        }
        // Returns EXTRA_CID_DEDUCT_PAGE unchanged; this is the only place in the class that reads
        // the constant.
        return EXTRA_CID_DEDUCT_PAGE;
    }
}
