/*
 * Binds a QuickConfirmOrderDialog's view fields and button clicks to views found under a root
 * object, and clears those fields again. inject looks up each view by resource id through the
 * ButterKnife Finder, casts most of them to TextView, and attaches listeners that call the
 * dialog's goto, cancel and confirm handlers. reset nulls the same five fields that inject fills,
 * but leaves the listeners on the views. Every method first asks PatchProxy whether a replacement
 * is registered and, if so, dispatches to it instead of running its own body.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickConfirmOrderDialog$$ViewInjector
{
    /**
     * Static redirect passed to the PatchProxy checks in the constructor, inject and reset; each
     * anonymous listener below carries its own patchRedirect field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickConfirmOrderDialog$$ViewInjector()
    {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6badc5b3e7e310dddd6556583cdd3093", 4611686018427387904L, new Class[0], Void.TYPE)))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6badc5b3e7e310dddd6556583cdd3093", new Class[0], Void.TYPE);
        }
    }

    /**
     * obj is the root the finder searches; when reached through ButterKnife.inject from
     * onViewCreated it is the dialog's inflated view. findRequiredView reports an error naming the
     * description string when an id is absent, so the layout must contain all seven ids used here.
     */
    public static void inject(ButterKnife.Finder finder, final QuickConfirmOrderDialog quickConfirmOrderDialog, Object obj)
    {
        if (PatchProxy.isSupport(new Object[]{finder, quickConfirmOrderDialog, obj}, null, changeQuickRedirect, true, "aef51c0bd48700c4cb3a6e21eb416fe2", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickConfirmOrderDialog.class, Object.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{finder, quickConfirmOrderDialog, obj}, null, changeQuickRedirect, true, "aef51c0bd48700c4cb3a6e21eb416fe2", new Class[]{ButterKnife.Finder.class, QuickConfirmOrderDialog.class, Object.class}, Void.TYPE);
            return;
        }
        // The TextView casts throw ClassCastException if the layout puts another view type under
        // these ids; relatedOrderInfoContainer stays a plain View because the dialog only changes
        // its visibility.
        quickConfirmOrderDialog.quickOrderNoticeView = (TextView) finder.findRequiredView(obj, R.id.quick_order_info_notice, "field 'quickOrderNoticeView'");
        quickConfirmOrderDialog.relatedOrderInfoContainer = finder.findRequiredView(obj, R.id.order_info_container, "field 'relatedOrderInfoContainer'");
        quickConfirmOrderDialog.relatedOrderTime = (TextView) finder.findRequiredView(obj, R.id.order_time, "field 'relatedOrderTime'");
        quickConfirmOrderDialog.relatedOrderStatus = (TextView) finder.findRequiredView(obj, R.id.order_status, "field 'relatedOrderStatus'");
        // The goto button is looked up once and used both as a field and as a click target, which
        // is why its description names both the field and the handler.
        View findRequiredView = finder.findRequiredView(obj, R.id.btn_goto_order, "field 'gotoOrderButton' and method 'onGotoOrderButtonClicked'");
        quickConfirmOrderDialog.gotoOrderButton = (TextView) findRequiredView;
        // The listener captures the dialog parameter, hence the final modifier; when PatchProxy
        // reports a replacement, a click runs that instead of onGotoOrderButtonClicked.
        findRequiredView.setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view)
            {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "7f030f6f04a8076072aeffe87b2d291c", 4611686018427387904L, new Class[]{View.class}, Void.TYPE))
                {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "7f030f6f04a8076072aeffe87b2d291c", new Class[]{View.class}, Void.TYPE);
                }
                else
                {
                    quickConfirmOrderDialog.onGotoOrderButtonClicked();
                }
            }
        });
        // The cancel and confirm buttons are only wired to handlers and never stored on the
        // dialog, so reset has nothing to clear for them.
        finder.findRequiredView(obj, R.id.btn_cancel_quick_order, "method 'onCancelButtonClicked'").setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view)
            {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "5fad06fa7adde5e356ca94b7ae6bd249", 4611686018427387904L, new Class[]{View.class}, Void.TYPE))
                {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "5fad06fa7adde5e356ca94b7ae6bd249", new Class[]{View.class}, Void.TYPE);
                }
                else
                {
                    quickConfirmOrderDialog.onCancelButtonClicked();
                }
            }
        });
        finder.findRequiredView(obj, R.id.btn_confirm_quick_order, "method 'onConfirmButtonClicked'").setOnClickListener(new View.OnClickListener()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View view)
            {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "4b8d17ddd9e83a2f3bb4796fef0e1e5a", 4611686018427387904L, new Class[]{View.class}, Void.TYPE))
                {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "4b8d17ddd9e83a2f3bb4796fef0e1e5a", new Class[]{View.class}, Void.TYPE);
                }
                else
                {
                    quickConfirmOrderDialog.onConfirmButtonClicked();
                }
            }
        });
    }

    /**
     * Reached through ButterKnife.reset from the dialog's onDestroyView, so the fragment stops
     * referencing views of a destroyed hierarchy; the click listeners stay attached to those
     * views.
     */
    public static void reset(QuickConfirmOrderDialog quickConfirmOrderDialog)
    {
        if ((PatchProxy.isSupport(new Object[]{quickConfirmOrderDialog}, null, changeQuickRedirect, true, "d1941f5c5149316a7ed981e5f246974e", 4611686018427387904L, new Class[]{QuickConfirmOrderDialog.class}, Void.TYPE)))
        {
            PatchProxy.accessDispatch(new Object[]{quickConfirmOrderDialog}, null, changeQuickRedirect, true, "d1941f5c5149316a7ed981e5f246974e", new Class[]{QuickConfirmOrderDialog.class}, Void.TYPE);
            return;
        }
        quickConfirmOrderDialog.quickOrderNoticeView = null;
        quickConfirmOrderDialog.relatedOrderInfoContainer = null;
        quickConfirmOrderDialog.relatedOrderTime = null;
        quickConfirmOrderDialog.relatedOrderStatus = null;
        quickConfirmOrderDialog.gotoOrderButton = null;
    }
}
