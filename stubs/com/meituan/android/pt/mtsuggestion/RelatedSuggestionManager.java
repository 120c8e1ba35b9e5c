/* Stand-in for the suggestion platform SDK (not served; its recommendation server can't be had
 * here): it has no suggestion for any scene, so it gives no view. */
package com.meituan.android.pt.mtsuggestion;

import android.content.Context;

import com.meituan.android.pt.mtsuggestion.view.BaseRelatedSuggestionView;

import java.util.Map;

public final class RelatedSuggestionManager {
    private static final RelatedSuggestionManager INSTANCE = new RelatedSuggestionManager();

    public static RelatedSuggestionManager getInstance() {
        return INSTANCE;
    }

    public BaseRelatedSuggestionView getSuggestionView(Context context, Map<String, ?> params) {
        return null;
    }
}
