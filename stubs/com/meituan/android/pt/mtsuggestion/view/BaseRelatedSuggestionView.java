/* Stand-in for the suggestion platform SDK's suggestion view (not served): a plain frame that
 * keeps its click listener. */
package com.meituan.android.pt.mtsuggestion.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.meituan.android.pt.mtsuggestion.OnViewClickListener;

public class BaseRelatedSuggestionView extends FrameLayout {
    private OnViewClickListener listener;

    public BaseRelatedSuggestionView(Context context) {
        super(context);
    }

    public void setOnSuggestionViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
