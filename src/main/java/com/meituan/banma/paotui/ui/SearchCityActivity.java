/*
 * Lets the user filter the supported cities held by LegworkCityModel by typing, and hands the
 * tapped city back to the caller as the "selectedCity" result extra. Each text change in the
 * search box reaches searchCity through afterTextChanged. searchCity rebuilds cityList and refills
 * the adapter from that same list, so list positions match cityList indices in onItemClick.
 * keyWord keeps the last query, so trimmed text that has not changed starts no new search. Page
 * views, item taps and empty results are logged, each with one of two event id sets chosen from
 * the user type.
 */
package com.meituan.banma.paotui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.paotui.adapter.SearchCityListAdapter;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.model.LegworkCityModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last trimmed query that searchCity applied; null until the first search. afterTextChanged
     * compares against it to skip repeat searches.
     */
    public String keyWord;
    @BindView(R.id.iv_back)
    public ImageView backIv;
    @BindView(com.meituan.banma.errand.R.id.city_search_et)
    public EditText citySearchEt;
    @BindView(com.meituan.banma.errand.R.id.city_lv)
    public ListView cityLv;
    @BindView(com.meituan.banma.errand.R.id.empty_view)
    public TextView emptyView;

    /**
     * Current matches, in the order they were added to the adapter.
     */
    public List<LegworkCityInfo> cityList;

    public SearchCityListAdapter adapter;


    public SearchCityActivity() {

        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method id, the call goes to
        // accessDispatch and the normal body is skipped. Most methods in this class open with the
        // same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1024447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1024447);
        } else {
            this.cityList = new ArrayList();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11933749)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11933749);
            return;
        }
        super.onCreate(bundle);
        // The layout must be set before ButterKnife.bind, which fills the @BindView fields from
        // it. initView must come after bind because it uses those fields.
        setContentView(com.meituan.banma.errand.R.layout.activity_search_city);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8109732)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8109732);
            return;
        }
        this.adapter = new SearchCityListAdapter(this);
        this.cityLv.setAdapter(this.adapter);
        this.cityLv.setOnItemClickListener(this);
        this.backIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SearchCityActivity.this.onToolbarNavUp();
            }
        });
        this.citySearchEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Trimming means a trailing space starts no search: if keyWord is "abc" and the box
            // reads "abc ", trim gives "abc", which equals keyWord, so searchCity is not called.
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    String trim = editable.toString().trim();
                    if (!TextUtils.equals(SearchCityActivity.this.keyWord, trim)) {
                        SearchCityActivity.this.searchCity(trim);
                    }
                }
            }
        });
        // Posted on the field so the keyboard request runs on the main thread about 300 ms later,
        // after onCreate has returned.
        this.citySearchEt.postDelayed(new Runnable() {
            public void run() {
                CommonUtil.showSoftInput(SearchCityActivity.this.getApplicationContext(), SearchCityActivity.this.citySearchEt);
            }
        }, 300);
        // Results already refresh on every text change, so the search key only hides the keyboard.
        // Returning true consumes that action; returning false for other actions leaves them to
        // the default handling.
        this.citySearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // 3 is the IME search action
                if (actionId != 3) {
                    return false;
                }
                CommonUtil.hideSoftInput(SearchCityActivity.this.getApplicationContext(), SearchCityActivity.this.citySearchEt);
                return true;
            }
        });
    }

    @Override
    public boolean hasToolbar() {
        // The layout supplies its own back ImageView, which is wired to onToolbarNavUp in
        // initView.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object[] objArr = {adapterView, view, new Integer(position), new Long(id)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15237661)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15237661);
            return;
        }
        // The position indexes cityList, so it must hold the same items in the same order as the
        // adapter. searchCity fills both from the same list.
        Intent intent = new Intent();
        intent.putExtra("selectedCity", this.cityList.get(position));
        // The statistics below still run, because finish() does not end
        // this method.
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Stats.getFixedValue on the user type picks which pair of button and page ids the tap is
        // logged under.
        HashMap<String, Object> addChannelParams = Stats.addChannelParams((HashMap<String, Object>) null);
        if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 1) {
            Stats.logLabelEventWithDetail(this, "b_16gq9vrz", "c_ihg0o9hg", addChannelParams);
        } else {
            Stats.logLabelEventWithDetail(this, "b_2fvk1166", "c_wkvok92a", addChannelParams);
        }
    }

    /**
     * Applies a new query. An empty query clears both lists and hides the empty view without any
     * lookup. A non-empty query scans supportedCities and keeps entries whose cityName contains
     * the keyword as typed, or whose spell contains the upper-cased keyword. For example, "bj" is
     * tested against spell as "BJ". The else-if adds each city at most once, and null entries are
     * skipped.
     */
    private void searchCity(String keyword) {
        Object[] objArr = {keyword};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11351956)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11351956);
        } else if (TextUtils.isEmpty(keyword)) {
            this.adapter.clear();
            this.cityList.clear();
            this.keyWord = keyword;
            this.adapter.setKeyword(keyword);
            this.emptyView.setVisibility(View.GONE);
        } else if (LegworkCityModel.getInstance().supportedCities != null && LegworkCityModel.getInstance().supportedCities.size() != 0) {
            this.cityList.clear();
            for (LegworkCityInfo next : LegworkCityModel.getInstance().supportedCities) {
                if (next != null) {
                    if (!TextUtils.isEmpty(next.cityName) && next.cityName.contains(keyword)) {
                        this.cityList.add(next);
                    } else if (!TextUtils.isEmpty(next.spell) && next.spell.contains(keyword.toUpperCase())) {
                        this.cityList.add(next);
                    }
                }
            }
            // The adapter is cleared before it is refilled from cityList, so adapter positions
            // stay equal to cityList indices.
            this.adapter.clear();
            this.keyWord = keyword;
            this.adapter.setKeyword(keyword);
            if (this.cityList.size() > 0) {
                this.adapter.addAll(this.cityList);
                this.emptyView.setVisibility(View.GONE);
                return;
            }
            // No matches: the list stays empty, the empty view is shown and its display is logged.
            this.emptyView.setVisibility(View.VISIBLE);
            emptyViewShowEvent();
        }
    }

    /**
     * Logs that the empty-result view was shown. The page id is chosen by user type and is sent
     * both through Statistics.e and through Stats.logEventWithParams, with the channel params
     * added.
     */
    private void emptyViewShowEvent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5598118)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5598118);
        } else if (this.emptyView != null) {
            HashMap<String, Object> addChannelParams = Stats.addChannelParams((HashMap<String, Object>) null);
            if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 1) {
                Statistics.e(AppUtil.a(this.emptyView), "c_zg8cbbjn");
                Stats.logEventWithParams((Object) this.emptyView, "c_zg8cbbjn", (Map<String, Object>) addChannelParams);
                return;
            }
            Statistics.e(AppUtil.a(this.emptyView), "c_mb8e1gba");
            Stats.logEventWithParams((Object) this.emptyView, "c_mb8e1gba", (Map<String, Object>) addChannelParams);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1242550)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1242550);
            return;
        }
        // The page view is logged before super.onResume, under the page id that matches the user
        // type.
        HashMap<String, Object> addChannelParams = Stats.addChannelParams((HashMap<String, Object>) null);
        if (Stats.getFixedValue(UserModel.getInstance().getUserType()) != 1) {
            Stats.logEventWithDetail(this, "c_ihg0o9hg", addChannelParams);
        } else {
            Stats.logEventWithDetail(this, "c_wkvok92a", addChannelParams);
        }
        super.onResume();
    }
}
