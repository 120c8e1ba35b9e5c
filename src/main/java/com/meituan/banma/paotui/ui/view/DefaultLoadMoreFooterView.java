/*
 * Drives a text footer for a list that loads items page by page: it puts a footer view into an
 * ILoadMoreView and switches its label among three texts for the idle, loading and no-more states.
 * The footer is attached lazily, the first time loadMore or setFooterView (reached through
 * complete) calls addFooterView. isFooterViewAdded records whether it is attached, so that add and
 * remove are not repeated. setLoadMoreView must supply the target before the first add, and
 * destroy detaches the footer and drops that reference. Apart from setLoadMoreView and
 * onLoadMoreViewLayoutChanged, every method, constructor and the static initializer first checks
 * PatchProxy and skips its body when a redirect handles the call.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultLoadMoreFooterView implements ILoadMoreFooterView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the static initializer below to the simple class name, DefaultLoadMoreFooterView.
     */
    private static String TAG;
    protected Context mContext;
    protected View mFooterView;
    protected ILoadMoreView mLoadMoreView;
    protected TextView mTextView;
    /**
     * True between addFooterView and the next removeFooterView. It gates lazy attachment in
     * setFooterView and loadMore, and detachment in destroy and setLoadMoreEnabled.
     */
    protected boolean isFooterViewAdded;
    protected String textNormal;
    protected String textLoading;
    protected String textNoMore;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "90f0de8430a49f8ce6f7032c1991d024", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "90f0de8430a49f8ce6f7032c1991d024", new Class[0], Void.TYPE);
        } else {
            TAG = DefaultLoadMoreFooterView.class.getSimpleName();
        }
    }

    /**
     * Sets only the default texts. mContext, mFooterView and mTextView stay null, so this form
     * needs those fields assigned before any method that adds the footer or writes the label.
     */
    public DefaultLoadMoreFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a81c8101b15132ed1ae00997f0a6d4f5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a81c8101b15132ed1ae00997f0a6d4f5", new Class[0], Void.TYPE);
            return;
        }
        this.isFooterViewAdded = false;
        this.textNormal = "上拉加载更多";
        this.textLoading = "正在加载...";
        this.textNoMore = "无更多数据";
    }

    public DefaultLoadMoreFooterView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "31538580d5760de7814d75be462df34a", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "31538580d5760de7814d75be462df34a", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.isFooterViewAdded = false;
        this.textNormal = "上拉加载更多";
        this.textLoading = "正在加载...";
        this.textNoMore = "无更多数据";
        this.mContext = context;
        // Inflated with no parent, so the view stays detached until addFooterView hands it to the
        // load-more view. Its text_view child is the label that every state change writes to.
        this.mFooterView = View.inflate(this.mContext, R.layout.view_list_footer, null);
        this.mTextView = (TextView) this.mFooterView.findViewById(R.id.text_view);
        this.mTextView.setText(this.textNormal);
    }

    public void setFooterView(boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f072dc2574219762ec8e2e5481d3cdd1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f072dc2574219762ec8e2e5481d3cdd1", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Attaching on demand lets complete work even if loadMore never ran; for example,
        // complete(false) on a fresh footer adds it and shows textNoMore.
        if (!this.isFooterViewAdded) {
            addFooterView();
        }
        if (hasMore) {
            this.mTextView.setText(this.textNormal);
        } else {
            this.mTextView.setText(this.textNoMore);
        }
    }

    public void addFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59aabfe053c2c3d879dcaf136cc3920e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59aabfe053c2c3d879dcaf136cc3920e", new Class[0], Void.TYPE);
            return;
        }
        // mLoadMoreView must already be set by setLoadMoreView; it is null before that call and
        // again after destroy.
        this.mLoadMoreView.addFooterView(this.mFooterView);
        this.isFooterViewAdded = true;
    }

    public void removeFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec6efe410bfb1cab506b6db33d272d16", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec6efe410bfb1cab506b6db33d272d16", new Class[0], Void.TYPE);
            return;
        }
        this.mLoadMoreView.removeFooterView(this.mFooterView);
        this.isFooterViewAdded = false;
    }

    /**
     * Stores the target without a PatchProxy check. Call it before the first loadMore,
     * setFooterView or complete, and again after destroy if the footer is reused.
     */
    public void setLoadMoreView(ILoadMoreView loadMoreView) {
        this.mLoadMoreView = loadMoreView;
    }

    public void loadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89baa7378264b18e1cef31acafd1fb9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89baa7378264b18e1cef31acafd1fb9b", new Class[0], Void.TYPE);
            return;
        }
        if (!this.isFooterViewAdded) {
            addFooterView();
        }
        // The loading text stays until complete or setFooterView replaces it with textNormal or
        // textNoMore.
        this.mTextView.setText(this.textLoading);
    }

    public void onLoadMoreViewLayoutChanged() {
    }

    public void complete(boolean hasMore) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1265afdefc5cc3d14b9ad9eef18f86f9", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasMore ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1265afdefc5cc3d14b9ad9eef18f86f9", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        setFooterView(hasMore);
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c2464a2dacc54d968ea7e61d3ec85741", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c2464a2dacc54d968ea7e61d3ec85741", new Class[0], Void.TYPE);
            return;
        }
        // Removing only when attached keeps the load-more view from being asked to drop a footer
        // it never received. mLoadMoreView is cleared afterwards, so this object no longer
        // references the list view.
        if (this.isFooterViewAdded) {
            removeFooterView();
        }
        this.mLoadMoreView = null;
    }

    /**
     * Only the stored strings change; the label on screen keeps its current text until the next
     * setFooterView, loadMore or complete writes one of them. Call this before those methods for
     * the new wording to show.
     */
    public void setFooterText(String textNormal, String textLoading, String textNoMore) {
        if (PatchProxy.isSupport(new Object[]{textNormal, textLoading, textNoMore}, this, changeQuickRedirect, false, "029d1af4bf6f3bf403cc38d3c288dc5f", 4611686018427387904L, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textNormal, textLoading, textNoMore}, this, changeQuickRedirect, false, "029d1af4bf6f3bf403cc38d3c288dc5f", new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // null keeps the current text
        if (textNormal != null) {
            this.textNormal = textNormal;
        }
        if (textLoading != null) {
            this.textLoading = textLoading;
        }
        if (textNoMore != null) {
            this.textNoMore = textNoMore;
        }
    }

    /**
     * Disabling removes an attached footer, but enabling does nothing by itself: the footer comes
     * back only when the next loadMore or setFooterView attaches it again.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cbb01e20b876274ff1d1510cc012db08", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "cbb01e20b876274ff1d1510cc012db08", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!enabled && this.isFooterViewAdded) {
            removeFooterView();
        }
    }
}
