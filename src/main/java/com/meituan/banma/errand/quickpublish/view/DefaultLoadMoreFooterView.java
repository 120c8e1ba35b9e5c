/*
 * Keeps a one-line text footer for a list behind ILoadMoreView. It adds the footer the first time
 * a state needs it and switches the text between three messages: the pull-up prompt, loading, and
 * no more data. The footerAdded flag mirrors whether the footer is currently in the list, and
 * within this class addFooter and removeFooter are only reached from checks on that flag.
 * attachLoadMoreView must come before any call that can add the footer, and showRetry detaches the
 * view again. Every method except showNoMore and attachLoadMoreView first offers the call to
 * PatchProxy and skips its own body when the call is dispatched.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLoadMoreFooterView implements ILoadMoreFooterView {
    public static final String TAG = "DefaultLoadMoreFooterView";
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * True between an addFooter and the next removeFooter; checked so the footer view is not added
     * twice or removed when absent.
     */
    public boolean footerAdded;
    public View footerView;
    public String loadingText;
    /**
     * Receives addFooterView/removeFooterView; must be set through attachLoadMoreView before the
     * footer is first shown, and showRetry clears it.
     */
    public ILoadMoreView loadMoreView;
    public String noMoreText;
    public String pullText;
    public TextView textView;

    /**
     * Does nothing; the no-more text is shown through setLoadMoreEnabled(false), which calls
     * updateFooterText(false).
     */
    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void showNoMore() {
    }

    /**
     * Sets only the texts and the flag; context, footerView and textView stay null, so only the
     * Context constructor builds a footer.
     */
    public DefaultLoadMoreFooterView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A dispatched call returns before any assignment below, leaving the texts null and
        // footerAdded at its default false.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ff64cd59105a1e398adad94a79c3316", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ff64cd59105a1e398adad94a79c3316");
            return;
        }
        this.footerAdded = false;
        this.pullText = "上拉加载更多";
        this.loadingText = "正在加载...";
        this.noMoreText = "无更多数据";
    }

    public DefaultLoadMoreFooterView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "529f58f05807a57ae70c2effee819d83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "529f58f05807a57ae70c2effee819d83");
            return;
        }
        this.footerAdded = false;
        this.pullText = "上拉加载更多";
        this.loadingText = "正在加载...";
        this.noMoreText = "无更多数据";
        this.context = context;
        // Inflated with a null parent so addFooter can attach it to the list later; the text
        // starts as 上拉加载更多 ("pull up to load more").
        this.footerView = View.inflate(context, R.layout.errand_qp_view_list_footer, null);
        this.textView = (TextView) this.footerView.findViewById(R.id.text_view);
        this.textView.setText(this.pullText);
    }

    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void attachLoadMoreView(ILoadMoreView iLoadMoreView) {
        this.loadMoreView = iLoadMoreView;
    }

    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2583f7004e2022074d3aca4125d3929", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2583f7004e2022074d3aca4125d3929");
            return;
        }
        // Example: a first showLoading adds the footer and sets 正在加载... ("loading..."); a second
        // call only sets the same text again.
        if (!this.footerAdded) {
            addFooter();
        }
        this.textView.setText(this.loadingText);
    }

    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void showRetry() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "eac0ced764ea279b344f71ad5ae1aece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "eac0ced764ea279b344f71ad5ae1aece");
            return;
        }
        // With the footer removed and loadMoreView dropped, a later showLoading or
        // updateFooterText needs attachLoadMoreView again before it can add the footer.
        if (this.footerAdded) {
            removeFooter();
        }
        this.loadMoreView = null;
    }

    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void setLoadMoreEnabled(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c254ae353705692f81356d1b809317bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c254ae353705692f81356d1b809317bf");
            return;
        }
        // True shows the pull-up prompt and false shows 无更多数据 ("no more data"); either way the
        // footer is added first if absent.
        updateFooterText(enabled);
    }

    @Override // com.meituan.banma.errand.quickpublish.view.ILoadMoreFooterView
    public void setAutoLoad(boolean autoLoad) {
        Object[] objArr = {Byte.valueOf(autoLoad ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f25b486bb19b182791c8887d57f944c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f25b486bb19b182791c8887d57f944c");
        } else if (!autoLoad && this.footerAdded) {
            removeFooter();
        }
    }

    public void updateFooterText(boolean hasMore) {
        Object[] objArr = {Byte.valueOf(hasMore ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94a274462af89cb5ee4f23d7e8d53348", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94a274462af89cb5ee4f23d7e8d53348");
            return;
        }
        if (!this.footerAdded) {
            addFooter();
        }
        // Example: after showLoading the text reads 正在加载...; updateFooterText(false) keeps the
        // same footer and swaps the text to 无更多数据.
        if (hasMore) {
            this.textView.setText(this.pullText);
        } else {
            this.textView.setText(this.noMoreText);
        }
    }

    public void addFooter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1197b20e439ff509c4b89892a3da52cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1197b20e439ff509c4b89892a3da52cf");
            return;
        }
        // The flag is set only after addFooterView returns, so if that call throws, the footer
        // still counts as absent.
        this.loadMoreView.addFooterView(this.footerView);
        this.footerAdded = true;
    }

    public void removeFooter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd1486e2674ad9f8f5d39446761e60d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd1486e2674ad9f8f5d39446761e60d4");
            return;
        }
        // After this, the next addFooter re-adds the same inflated footerView instead of inflating
        // a new one.
        this.loadMoreView.removeFooterView(this.footerView);
        this.footerAdded = false;
    }
}
