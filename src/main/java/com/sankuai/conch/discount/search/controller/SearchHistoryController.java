/*
 * Shows the stored search history as tappable labels and lets the user clear it. bindViews must be
 * called once with the page view before refreshHistory, because refreshHistory uses the label
 * container without a null check; hideHistory checks for null and can run earlier. refreshHistory
 * reads the list from SearchHistoryUtils, the same storage the action bar controller writes on
 * manual submits, and rebuilds one label per entry. Tapping a label saves it and writes it into
 * the action bar controller's editor, whose text watcher then runs the search.
 */
package com.sankuai.conch.discount.search.controller;

import com.meituan.android.paybase.common.dialog.PayDialog;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.Utils;
import com.sankuai.conch.discount.search.SearchEventCallback;
import com.sankuai.conch.discount.search.utils.SearchHistoryUtils;
import com.sankuai.conch.discount.search.view.AutoWrapHorizontalLayout;

import java.util.List;

/**
 * 搜索历史相关的逻辑
 */
public class SearchHistoryController {
    public Activity activity;
    public SearchEventCallback callback;
    public SearchActionBarController actionBarController;
    public View historyContent;
    /**
     * Receives one inflated TextView per history entry, in the order the stored list returns them.
     */
    public AutoWrapHorizontalLayout historyLabels;
    public View clearButton;

    public SearchHistoryController(Activity activity, SearchEventCallback callback, SearchActionBarController actionBarController) {
        this.activity = activity;
        this.callback = callback;
        this.actionBarController = actionBarController;
    }

    public void bindViews(View parentView) {
        historyContent = parentView.findViewById(R.id.search_history_content);
        historyLabels = (AutoWrapHorizontalLayout) parentView.findViewById(R.id.search_history_labels);
        // The panel starts hidden, and the refreshHistory call at the end of this method shows it
        // only when the stored history passes the check there.
        historyContent.setVisibility(View.GONE);
        clearButton = parentView.findViewById(R.id.search_history_delete);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear button opens a confirmation dialog. Only the listener given with the
                // clear text deletes the stored history, and it then redraws the panel from what
                // is stored.
                new PayDialog.Builder(activity)
                        .c(activity.getResources().getString(R.string.conch_search_clean_history_confirm))
                        .a(activity.getResources().getString(R.string.conch_discount_cancel), null)
                        .b(activity.getResources().getString(R.string.conch_search_clear), new BasePayDialog.OnClickDialogButton() {
                            @Override
                            public void onClickButton(Dialog dialog) {
                                SearchHistoryUtils.clearSearchHistory(activity);
                                refreshHistory();
                            }
                        })
                        .b(true)
                        .a()
                        .show();
            }
        });
        refreshHistory();
    }

    public void hideHistory() {
        if (historyContent != null) {
            historyContent.setVisibility(View.GONE);
        }
    }

    public void refreshHistory() {
        List<String> searchHistory = SearchHistoryUtils.getSearchHistory(activity);
        if (!CollectionUtils.a(searchHistory)) {
            if (historyContent != null) {
                historyContent.setVisibility(View.VISIBLE);
            }
            // Old labels are removed first so repeated refreshes do not stack duplicates.
            historyLabels.removeAllViews();
            for (int i = 0; i < searchHistory.size(); i++) {
                final String label = searchHistory.get(i);
                // Each label is inflated without a parent and added to historyLabels at the end of
                // the loop.
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.conch_search_history_item, null);
                tv.setText(label);
                tv.setOnClickListener(new View.OnClickListener() {
                    // A tap saves the label but does not call refreshHistory, so the labels shown
                    // keep their order until the next refresh.
                    @Override
                    public void onClick(View view) {
                        // 先隐藏键盘
                        Utils.hideKeyboard(actionBarController.getEditText());
                        // 更新历史
                        SearchHistoryUtils.saveSearchHistory(activity, label);
                        // 提交查询，并将光标移动到末尾
                        actionBarController.setQuery(label);
                        // setQuery fires the editor's TextWatcher, which submits the label as an
                        // automatic search, at once or when the throttle window ends.
                        actionBarController.moveCursorToEnd();
                    }
                });
                historyLabels.addView(tv);
            }
        } else {
            hideHistory();
        }
    }

    /**
     * Saves the editor's current trimmed query whenever the caller invokes it, separately from
     * manual submits, which save on their own.
     */
    public void saveHistory() {
        SearchHistoryUtils.saveSearchHistory(activity, actionBarController.getQuery());
    }
}
