/*
 * Footer row for a RecyclerView list. The constructor binds its single TextView, and text is shown
 * through setText rather than bindData. Each method checks PatchProxy before running its own body.
 */
package com.meituan.banma.paotui.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FooterViewHolder<T> extends BaseRecyclerViewViewHolder<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.text_view)
    public TextView textView;

    public FooterViewHolder(View view) {
        super(view);
        // Java requires the super call to come first, so the patch check follows it; when a patch
        // is registered, the binding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 16679465)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 16679465);
        } else {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void bindData(T t) {
        if (!PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, 1845263)) {
            // With no patch registered, binding an item to a footer throws, so a footer must not
            // go through the generic bindData path.
            throw new IllegalStateException("not support");
        }
        PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, 1845263);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 13654025)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 13654025);
        } else {
            // Needs textView to have been filled by the constructor's binding.
            this.textView.setText(text);
        }
    }
}
