/*
 * Hosts a SearchFragment and chooses its search range and hint text. openSearchActivity starts it
 * through a URI made from URI_OPEN_SEARCH_ACTIVITY with the range type appended, limited to this
 * app's package. On a fresh start onCreate reads the type from that URI and picks a hint; after
 * recreation it restores both from saved state. It then hands them to a new SearchFragment as
 * arguments, and onSaveInstanceState writes the same two keys back so a rebuilt fragment gets the
 * same arguments.
 */
package com.sankuai.conch.discount.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseActivity;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.search.fragment.SearchFragment;

/**
 * 搜索页面的Activity，用来包裹 {@link SearchFragment}
 */
public class SearchActivity extends ConchDiscountBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Serves as the URI query parameter name and as the Bundle key for saved state and fragment
     * arguments.
     */
    public static final String SEARCH_RANGE_TYPE = "rangeType";

    /**
     * Each range value picks a hint string in onCreate: 1 the credit-and-poi text, 2 the poi text,
     * 3 the credit text.
     */
    public static final int SEARCH_RANGE_TYPE_ALL = 1;
    public static final int SEARCH_RANGE_TYPE_POI = 2;
    public static final int SEARCH_RANGE_TYPE_CARD = 3;

    public static final String SEARCH_HINT_WORD = "hintWord";

    public static final String URI_OPEN_SEARCH_ACTIVITY = "iconch://conchSearch/launch?rangeType=";

    /**
     * Set in onCreate and saved in onSaveInstanceState; a rangeType other than 1, 2 or 3 leaves
     * searchHintWord null.
     */
    public int searchRangeType;
    public String searchHintWord;

    public static void openSearchActivity(@NonNull Activity activity, final int rangeType) {
        if (PatchProxy.isSupport(new Object[]{activity, rangeType}, null, changeQuickRedirect, true, "4393cf42c5a4726f1b5f96fc65fc55d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, rangeType}, null, changeQuickRedirect, true, "4393cf42c5a4726f1b5f96fc65fc55d8");
            return;
        }
        Intent launchIntent = new Intent();
        // The range type is appended as text, so 2 yields a URI ending rangeType=2; the target is
        // resolved from the data URI and package, not from a class name.
        Uri uri = Uri.parse(URI_OPEN_SEARCH_ACTIVITY + rangeType);
        launchIntent.setPackage(activity.getPackageName());
        launchIntent.setData(uri);
        activity.startActivity(launchIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "97bf307b594bc3f800305f8d253ab2b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "97bf307b594bc3f800305f8d253ab2b4");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conch_search_empty_layout);
        // Only a fresh start reads the intent; after recreation the saved values are used instead.
        if (savedInstanceState == null) {
            if (null != getIntent()) {
                Uri data = getIntent().getData();
                if (null != data) {
                    try {
                        // A missing parameter reaches parseInt as null, which throws
                        // NumberFormatException just as non-numeric text does, so both fall back
                        // to SEARCH_RANGE_TYPE_ALL; for example "abc" becomes 1.
                        searchRangeType = Integer.parseInt(data.getQueryParameter(SEARCH_RANGE_TYPE));
                    } catch (NumberFormatException e) {
                        searchRangeType = SEARCH_RANGE_TYPE_ALL;
                    }
                    if (searchRangeType == SEARCH_RANGE_TYPE_ALL) {
                        searchHintWord = getResources().getString(R.string.conch_search_credit_and_poi);
                    } else if (searchRangeType == SEARCH_RANGE_TYPE_POI) {
                        searchHintWord = getResources().getString(R.string.conch_search_poi);
                    } else if (searchRangeType == SEARCH_RANGE_TYPE_CARD) {
                        searchHintWord = getResources().getString(R.string.conch_search_credit);
                    }

                }
            }
        } else {
            searchHintWord = savedInstanceState.getString(SEARCH_HINT_WORD);
            searchRangeType = savedInstanceState.getInt(SEARCH_RANGE_TYPE);
        }
        // A new fragment replaces the old one on every onCreate, recreation included;
        // commitAllowingStateLoss lets the commit go through even if state was already saved.
        final SearchFragment searchFragment = SearchFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCH_HINT_WORD, searchHintWord);
        bundle.putInt(SEARCH_RANGE_TYPE, searchRangeType);
        searchFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_layout, searchFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "28ae580e30aae38e56853bd951195cac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "28ae580e30aae38e56853bd951195cac");
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString(SEARCH_HINT_WORD, searchHintWord);
        outState.putInt(SEARCH_RANGE_TYPE, searchRangeType);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2020639fa265647a27de07166876b03e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2020639fa265647a27de07166876b03e");
            return;
        }
        // The keyboard is hidden from the currently focused view before the default back handling
        // runs.
        Utils.hideKeyboard(this.getWindow().getDecorView().findFocus());
        super.onBackPressed();
    }
}
