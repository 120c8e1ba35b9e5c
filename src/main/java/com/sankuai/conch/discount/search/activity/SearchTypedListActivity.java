/*
 * Shows the full list for one type of search result inside SearchTypedListResultFragment.
 * openTypedListActivity starts it explicitly with the caller's Bundle as an extra. onCreate takes
 * that Bundle from the intent on a fresh start, or from saved state after recreation, and
 * onSaveInstanceState stores it again under the same key. If the Bundle or its
 * typed_result_serializable entry is missing, a dialog reports an error and its button finishes
 * the activity. Otherwise the title follows the result's type and the whole Bundle becomes the
 * fragment's arguments.
 */
package com.sankuai.conch.discount.search.activity;

import com.meituan.android.paybase.common.dialog.PayDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseActivity;
import com.sankuai.conch.discount.search.bean.SearchPoiResult;
import com.sankuai.conch.discount.search.fragment.SearchTypedListResultFragment;

public class SearchTypedListActivity extends ConchDiscountBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used both as the intent extra key and as the saved-state key, so both restore paths look up
     * the same name.
     */
    public static final String EXTRA_BUNDLE_TYPED_LIST = "extra_bundle_typed_list";

    /**
     * This same Bundle becomes the fragment's arguments and is saved on state save; callers must
     * put the result under typed_result_serializable.
     */
    public Bundle mBundle;

    public static void openTypedListActivity(Activity activity, @NonNull Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{activity, bundle}, null, changeQuickRedirect, true, "fea3c5bfd6b63ffad39515a91203d5bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, bundle}, null, changeQuickRedirect, true, "fea3c5bfd6b63ffad39515a91203d5bb");
            return;
        }
        Intent intent = new Intent(activity, SearchTypedListActivity.class);
        // The explicit class already picks the component; setPackage additionally keeps the intent
        // inside this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_BUNDLE_TYPED_LIST, bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "8401fa14c9eee20baa4ef32275e09fcb",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, "8401fa14c9eee20baa4ef32275e09fcb");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conch_search_empty_layout);
        if (savedInstanceState == null) {
            if (null != getIntent()) {
                mBundle = getIntent().getBundleExtra(EXTRA_BUNDLE_TYPED_LIST);
            }
        } else {
            mBundle = savedInstanceState.getBundle(EXTRA_BUNDLE_TYPED_LIST);
        }
        // A null Bundle or a missing result both lead to the error dialog, and the return below
        // stops onCreate before any fragment is added.
        if (mBundle == null || mBundle.getSerializable("typed_result_serializable") == null) {
            new PayDialog.Builder(SearchTypedListActivity.this).setMessage(getResources().getString(R.string.conch_search_typed_result_error))
                    .setPositiveButton(getResources().getString(R.string.conch_discount_know), new BasePayDialog.OnClickDialogButton() {
                        @Override
                        public void onClickButton(Dialog dialog) {
                            // Inside this anonymous listener, this is the listener object, while
                            // changeQuickRedirect resolves to the activity's static field.
                            if (PatchProxy.isSupport(new Object[] { dialog }, this, changeQuickRedirect, false, "8685ffd9fc67ca3f1014c35c13ce46ab",
                                    4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[] { dialog }, this, changeQuickRedirect, false, "8685ffd9fc67ca3f1014c35c13ce46ab");
                                return;
                            }
                            // Finishing is the only way out of the error state, since no fragment
                            // was added.
                            SearchTypedListActivity.this.finish();
                        }
                    }).build().show();
            return;
        }
        // A SearchPoiResult gets the merchant title; any other serializable value gets the
        // credit-card title.
        if (mBundle.getSerializable("typed_result_serializable") instanceof SearchPoiResult) {
            setActivityTitle(getResources().getString(R.string.conch_discount_merchant));
        } else {
            setActivityTitle(getResources().getString(R.string.conch_credit_card));
        }
        Fragment fragment = new SearchTypedListResultFragment();
        // The fragment receives the very Bundle held in mBundle, so it sees every key the caller
        // put in, not only the result.
        fragment.setArguments(mBundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[] { outState }, this, changeQuickRedirect, false, "9f669728af2ec7015dbf3a263c177dec",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { outState }, this, changeQuickRedirect, false, "9f669728af2ec7015dbf3a263c177dec");
            return;
        }
        super.onSaveInstanceState(outState);
        // mBundle is also saved when it is null after the error path, so a recreated activity
        // shows the error dialog again.
        outState.putBundle(EXTRA_BUNDLE_TYPED_LIST, mBundle);
    }

    private void setActivityTitle(String title) {
        if (PatchProxy.isSupport(new Object[] { title }, this, changeQuickRedirect, false, "10b455446099b916cec5e01114c98511",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] { title }, this, changeQuickRedirect, false, "10b455446099b916cec5e01114c98511");
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // The title is the given text followed by the relative-result suffix string; without a
            // support action bar no title is set.
            actionBar.setTitle(title + getResources().getString(R.string.conch_search_relative_result));
        }
    }
}
