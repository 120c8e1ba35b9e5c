/*
 * Shows a list of country dialling codes and hands the one the user taps back to the calling
 * screen as the "country_code" extra with RESULT_OK. onCreate binds the views, then asks
 * CountryCodePresenter to load the data, which reaches the screen through showCountryCodes while
 * showProgress and hideProgress drive a spinner. A side letter index scrolls the list to the first
 * entry under the touched letter. The views are bound before the presenter is created and asked to
 * load, so its callbacks find every view field already set.
 */
package com.meituan.ssologin.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.presenter.CountryCodePresenter;
import com.meituan.ssologin.view.adapter.CountryCodeAdapter;
import com.meituan.ssologin.view.api.ICountryCodeView;
import com.meituan.ssologin.view.widget.CountryCodeStickyHeader;
import com.meituan.ssologin.view.widget.LetterIndexView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @description: 选择国家区号
 */

public class CountryCodeActivity extends BaseActivity implements ICountryCodeView {
    /**
     * Shared by all instances; every method passes it, together with its own numeric id, to
     * PatchProxy before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView selectedLetter;
    public RecyclerView recyclerView;
    public LetterIndexView letterView;
    public CountryCodePresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    public TextView backBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // When PatchProxy.isSupport answers true, the call and its arguments go to accessDispatch
        // and the body below is skipped; every method in this class opens with this same check.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1635069)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 1635069);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code);
        refreshLayout = findViewById(R.id.mRefreshLayout);
        letterView = findViewById(R.id.mLetterView);
        recyclerView = findViewById(R.id.mRecyclerView);
        backBtn = findViewById(R.id.mBackBtn);
        selectedLetter = findViewById(R.id.mSelectedLetter);
        presenter = new CountryCodePresenter(this);
        refreshLayout.setColorSchemeResources(R.color.dx_sso_colorAccent);
        // The refresh layout serves only as a loading spinner for showProgress and hideProgress,
        // so the pull-to-refresh gesture is turned off.
        refreshLayout.setEnabled(false);
        presenter.loadCountryCodes();
        // Listeners are attached after loading starts; a letter touched before the list arrives is
        // handled by the catch in scrollToLetter.
        initListeners();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15705252)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15705252);
            return;
        }
        super.onStart();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14088418)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14088418);
            return;
        }
        letterView.setOnLetterListener(new LetterIndexView.OnLetterListener() {
            @Override
            public void onLetterSelected(String letter) {
                // The letter is shown as an overlay only while the finger is on the index;
                // onTouchUp hides it again.
                selectedLetter.setText(letter);
                selectedLetter.setVisibility(View.VISIBLE);
                scrollToLetter(letter);
            }

            @Override
            public void onTouchUp() {
                selectedLetter.setVisibility(View.GONE);
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set here, so the caller receives RESULT_CANCELED and no
                // "country_code" extra.
                finish();
            }
        });
    }

    private void scrollToLetter(String letter) {
        if (PatchProxy.isSupport(new Object[]{letter}, this, changeQuickRedirect, 4168670)) {
            PatchProxy.accessDispatch(new Object[]{letter}, this, changeQuickRedirect, 4168670);
            return;
        }
        // The try also covers the case where no adapter has been set yet, since getAdapter then
        // returns null and the cast call throws.
        try {
            List<? extends CountryCode> countryCodes = ((CountryCodeAdapter) recyclerView.getAdapter()).countryCodes;
            for (CountryCode countryCode : countryCodes) {
                // The loop stops at the first entry whose pyFirst equals the letter; for example,
                // if the "B" entries start at index 5, the list scrolls to 5, and a letter with no
                // entries leaves the list where it is.
                if (TextUtils.equals(countryCode.getPyFirst(), letter)) {
                    // An offset of 0 puts the matching row at the top edge instead of only
                    // bringing it into view.
                    int position = countryCodes.indexOf(countryCode);
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void showCountryCodes(@NotNull List<? extends CountryCode> countryCodes, @NotNull List<String> indexList) {
        if (PatchProxy.isSupport(new Object[]{countryCodes, indexList}, this, changeQuickRedirect, 15294003)) {
            PatchProxy.accessDispatch(new Object[]{countryCodes, indexList}, this, changeQuickRedirect, 15294003);
            return;
        }
        letterView.setIndexList(indexList);
        // A fresh vertical, non-reversed layout manager is set on each call, before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CountryCodeAdapter adapter = new CountryCodeAdapter(countryCodes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter must set each row view's tag to its CountryCode, because the click
                // reads the code from that tag.
                CountryCode cc = (CountryCode) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("country_code", cc.getCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // 防止被多次添加
        try {
            // The sticky header keeps the list it was given on the first call; later calls replace
            // the adapter but leave that decoration as it is.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new CountryCodeStickyHeader(this, countryCodes));
            }
        } catch (Error err) {
            err.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15953854)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15953854);
            return;
        }
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1118839)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1118839);
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * The view interface requires this callback; this screen takes no action for it.
     */
    @Override
    public void needDegraded() {

    }
}
