/*
 * Turns the action bar into a search field and forwards queries to a SearchEventCallback.
 * showSearchBar must run first, since it creates the editor that every other method reads.
 * Pressing the keyboard's search key submits the trimmed text as a manual search and saves it to
 * history. Every text edit submits the text as an automatic search, throttled against
 * lastSearchTime, or reports a clear when the trimmed text is empty. The searching flag records
 * which kind ran last: true after a manual submit, false after an automatic one.
 */
package com.sankuai.conch.discount.search.controller;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.time.SntpClock;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.search.SearchEventCallback;
import com.sankuai.conch.discount.search.utils.SearchHistoryUtils;
import com.sankuai.conch.discount.search.utils.SearchReportUtils;
import com.sankuai.conch.discount.view.EditTextWithClearButton;

/**
 * 搜索ActionBar相关的逻辑
 */
public class SearchActionBarController {
    /**
     * In milliseconds. A text change sooner than this after the last automatic search waits until
     * this much time has passed since that search, and the text shown then is searched.
     */
    private static final long MIN_AUTO_SEARCH_INTERVAL = 400L;

    public ActionBar actionBar;
    public EditTextWithClearButton searchEditor;
    public Context context;
    /**
     * Set true by a manual submit and false by an automatic one; callers can also overwrite it
     * through setSearching.
     */
    public boolean searching = false;
    /**
     * Wall-clock time in milliseconds of the last automatic search, read from SntpClock. It starts
     * at 0, so the first automatic search is never delayed, and manual submits do not update it.
     */
    public long lastSearchTime;
    /**
     * The automatic search that a text change inside the throttle window left waiting.
     */
    public Runnable pendingSearch;

    public SearchActionBarController(Context context, ActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;
    }

    public void showSearchBar(String hint, final SearchEventCallback callback) {
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is inflated without a parent, so the view is given match-parent params
        // explicitly on the next line.
        View view = LayoutInflater.from(actionBar.getThemedContext()).inflate(R.layout.conch_search_actionbar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchEditor = (EditTextWithClearButton) view.findViewById(R.id.conch_search_editor);
        searchEditor.setHint(hint);
        searchEditor.setSelected(true);
        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any search action is consumed with true, even when the query is empty and
                // nothing is submitted; other actions return false so the editor handles them.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = getQuery();
                    if (!TextUtils.isEmpty(query)) {
                        // Drops a waiting automatic search so the manual submit is not followed by
                        // a second callback for the same text.
                        searchEditor.removeCallbacks(pendingSearch);
                        SearchReportUtils.reportManualSearch(query);
                        searching = true;
                        Utils.hideKeyboard(searchEditor);
                        SearchHistoryUtils.saveSearchHistory(context, query);
                        callback.onQuerySubmit(query);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the previous waiting search, so rapid typing leaves at most
                // one queued.
                searchEditor.removeCallbacks(pendingSearch);
                String query = getQuery();
                if (!TextUtils.isEmpty(query)) {
                    long elapsed = SntpClock.currentTimeMillis() - lastSearchTime;
                    // Example: the last automatic search ran at 1000 ms and an edit comes at 1150
                    // ms, so elapsed is 150 and the search is posted 250 ms later. At 1400 ms the
                    // rerun sees elapsed 400, which is not below the limit, and submits the text
                    // shown then.
                    if (elapsed < MIN_AUTO_SEARCH_INTERVAL) {
                        pendingSearch = new Runnable() {
                            @Override
                            public void run() {
                                // afterTextChanged ignores its argument and rereads the editor
                                // through getQuery, so the rerun uses whatever text is current.
                                afterTextChanged(searchEditor.getText());
                            }
                        };
                        searchEditor.postDelayed(pendingSearch, MIN_AUTO_SEARCH_INTERVAL - elapsed);
                        return;
                    }
                    searching = false;
                    SearchReportUtils.reportAutoSearch();
                    lastSearchTime = SntpClock.currentTimeMillis();
                    callback.onQuerySubmit(query);
                } else {
                    // Whitespace-only text trims to empty and also lands here.
                    callback.onSearchClear();
                }
            }
        });
        actionBar.setCustomView(view, layoutParams);
        searchEditor.requestFocus();
    }

    public String getQuery() {
        // Trimmed, so leading and trailing spaces never reach the callback or the history.
        return searchEditor.getText().toString().trim();
    }

    public void setQuery(String query) {
        searchEditor.setText(query);
    }

    public void moveCursorToEnd() {
        // The index is the trimmed query's length, which is the end of the text when it has no
        // surrounding spaces.
        searchEditor.setSelection(getQuery().length());
    }

    public EditText getEditText() {
        return searchEditor;
    }

    public boolean isSearching() {
        return searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }
}
