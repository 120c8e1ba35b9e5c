/*
 * Shows a titled row whose value area holds either a text or a progress spinner, and turns a
 * tapped placeholder into a refresh call on the hosting context. Every constructor runs initView,
 * which inflates the row layout into this FrameLayout, caches the title, content and progress
 * views and takes the context as the WithdrawRefresh target. Callers then choose one state:
 * setContentText shows a fixed value, setContentTextHint shows a tappable hint whose clicks go
 * through onClick to WithdrawRefresh.onRefresh, and setProgressBar shows the spinner. Each method
 * first offers the call to PatchProxy and skips its own body when a redirect handles it.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.library.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WalletSimpleTextItem extends FrameLayout implements View.OnClickListener {
    /**
     * Redirect hook shared by all instances; every method passes it to PatchProxy.isSupport before
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleText;
    public TextView contentText;
    public ProgressBar progressBar;
    /**
     * Receiver of taps on the hint, set in initView by casting the Context, so it is the hosting
     * context itself.
     */
    public WithdrawRefresh withdrawRefresh;

    /**
     * Callback the hosting Context implements to learn that the user tapped the hint text.
     */
    public interface WithdrawRefresh {
        void onRefresh();
    }

    public WalletSimpleTextItem(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports a redirect for this constructor, the redirect runs instead and
        // initView is skipped, leaving the view fields null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e993ccbf09f590771fdfcae36c0e3c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e993ccbf09f590771fdfcae36c0e3c0");
            return;
        }
        initView(context);
    }

    /**
     * Constructor used when the view is inflated from XML; it builds the same content as the
     * one-argument form.
     */
    public WalletSimpleTextItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79dcc89ac6f18cb536752db09ea36a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79dcc89ac6f18cb536752db09ea36a0e");
            return;
        }
        initView(context);
    }

    public WalletSimpleTextItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a952428bcbb3f1ac3c0d89e816f2221d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a952428bcbb3f1ac3c0d89e816f2221d");
            return;
        }
        initView(context);
    }

    /**
     * The Context must implement WithdrawRefresh, or the cast at the end throws
     * ClassCastException, so this item can only be created with such a context.
     */
    public View initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c338e639a81de8dac8c15687186deff", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c338e639a81de8dac8c15687186deff");
        }
        View inflateLayout = inflateLayout(context);
        // The ids are looked up on the inflated root, which is this view, so a layout missing one
        // of them leaves that field null.
        this.titleText = (TextView) inflateLayout.findViewById(R.id.title);
        this.contentText = (TextView) inflateLayout.findViewById(R.id.content_text);
        this.progressBar = (ProgressBar) inflateLayout.findViewById(R.id.content_progress);
        this.withdrawRefresh = (WithdrawRefresh) context;
        return inflateLayout;
    }

    public View inflateLayout(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0be86cd8f21dc587a754c1eb43465416", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0be86cd8f21dc587a754c1eb43465416");
        }
        // Inflating with a non-null root attaches the layout to this FrameLayout and returns this,
        // so the row's children become direct children of the item.
        return LayoutInflater.from(context).inflate(R.layout.wallet__simple_text_item, this);
    }

    public void setTitleName(int titleResId) {
        Object[] objArr = {new Integer(titleResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9890c9cf457e18d46a98164f337f4b22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9890c9cf457e18d46a98164f337f4b22");
        } else if (this.titleText != null) {
            this.titleText.setText(titleResId);
        }
    }

    public void setContentText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77ba171293645a0080de2f2d56517612", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77ba171293645a0080de2f2d56517612");
        } else if (this.contentText != null) {
            this.contentText.setText(text);
            showContent();
            // Disabling makes a fixed value inert: a disabled view does not fire onClick, even if
            // an earlier hint call left this item as its listener.
            this.contentText.setEnabled(false);
        }
    }

    public void setContentTextHint(String hint) {
        Object[] objArr = {hint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a3f54536c13d16107e4985240c256db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a3f54536c13d16107e4985240c256db");
        } else if (this.contentText != null) {
            // The text is cleared first because a TextView draws its hint only while its text is
            // empty.
            this.contentText.setText("");
            this.contentText.setHint(hint);
            showContent();
            // Enabled again so a tap on the placeholder reaches onClick; setContentText reverses
            // this.
            this.contentText.setEnabled(true);
            this.contentText.setOnClickListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d6ce8d49bcde6b175a3ce89981090801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d6ce8d49bcde6b175a3ce89981090801");
            return;
        }
        // Only taps on the content view count; after setContentTextHint, a tap there calls
        // onRefresh on the hosting context.
        if (view.getId() == R.id.content_text && this.withdrawRefresh != null) {
            this.withdrawRefresh.onRefresh();
        }
    }

    /**
     * Shared by both content setters to leave the loading state.
     */
    private void showContent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5bf2ad2f26bb453198e0c3484ff13a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5bf2ad2f26bb453198e0c3484ff13a49");
            return;
        }
        // Content and progress bar are mutually exclusive.
        this.contentText.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * The reverse of showContent; the content text and its enabled state are kept, so a later
     * showContent brings back the same value.
     */
    public void setProgressBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94a2227dd484b48f1294b27a6fe1d1c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94a2227dd484b48f1294b27a6fe1d1c5");
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.contentText.setVisibility(View.GONE);
    }
}
