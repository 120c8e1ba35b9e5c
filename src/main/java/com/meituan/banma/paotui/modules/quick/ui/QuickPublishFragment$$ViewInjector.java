/*
 * Binds QuickPublishFragment's view fields to views found in an inflated layout and wires their
 * click handlers, and later clears those fields. ButterKnife calls inject with a finder and a
 * source view when the fragment is injected, and calls reset when the fragment is reset. inject
 * must come first, because the fragment's visibility logic reads the three row layouts that inject
 * assigns. The dismiss icon routes to onDismissQuickPublish. All three platform icons share
 * onQuickPublishClicked and pass the clicked view, so the fragment can tell them apart by id.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishFragment$$ViewInjector {
    /**
     * Patch hook shared by the static methods here: when PatchProxy.isSupport reports a
     * replacement for a call, PatchProxy.accessDispatch runs it in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public QuickPublishFragment$$ViewInjector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "669deee8170f6ee2544bdb5e01caccf2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "669deee8170f6ee2544bdb5e01caccf2", new Class[0], Void.TYPE);
        }
    }

    public static void inject(ButterKnife.Finder finder, QuickPublishFragment target, Object source) {
        if (PatchProxy.isSupport(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "318f769e8440473bda2df8154f4335fd", 4611686018427387904L, new Class[]{ButterKnife.Finder.class, QuickPublishFragment.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finder, target, source}, null, changeQuickRedirect, true, "318f769e8440473bda2df8154f4335fd", new Class[]{ButterKnife.Finder.class, QuickPublishFragment.class, Object.class}, Void.TYPE);
            // Returning here skips every lookup below, so this call sets none of the fragment's
            // fields.
            return;
        }
        View view;
        // findRequiredView looks the id up under source; the description string naming the field
        // and handler goes into the error reported when the id is missing.
        view = finder.findRequiredView(source, R.id.dismiss_quick_publish, "field 'dismissQuickPublish' and method 'onDismissQuickPublish'");
        target.dismissQuickPublish = (ImageView) view;
        // The listener captures target, so each click is forwarded to whichever fragment this
        // inject call bound; each anonymous listener carries its own patch hook field.
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c36e333c9a98d3245d6dd8ff4a4323ff", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c36e333c9a98d3245d6dd8ff4a4323ff", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onDismissQuickPublish();
                }
            }
        });

        view = finder.findRequiredView(source, R.id.quick_meituan, "field 'quickMeituan' and method 'onQuickPublishClicked'");
        target.quickMeituan = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5acf126d7639057fd1d017192722bb84", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5acf126d7639057fd1d017192722bb84", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Passes the clicked view on, because the same handler serves all three
                    // platform icons and branches on its id.
                    target.onQuickPublishClicked(v);
                }
            }
        });

        // Same pattern as the icon above: the field is assigned and the shared
        // onQuickPublishClicked handler is attached.
        view = finder.findRequiredView(source, R.id.quick_eleme, "field 'quickEleme' and method 'onQuickPublishClicked'");
        target.quickEleme = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "2dfb605f6f9407364b5adaf8f4fc15ca", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "2dfb605f6f9407364b5adaf8f4fc15ca", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onQuickPublishClicked(v);
                }
            }
        });

        view = finder.findRequiredView(source, R.id.quick_baidu, "field 'quickBaidu' and method 'onQuickPublishClicked'");
        target.quickBaidu = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dbad82cdb30fe5b620f2871ed9d865a8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dbad82cdb30fe5b620f2871ed9d865a8", new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onQuickPublishClicked(v);
                }
            }
        });

        // The three row layouts get no listener; they are bound so the fragment can show or hide
        // each row from its settings.
        target.meituanView = (LinearLayout) finder.findRequiredView(source, R.id.meituan_view, "field 'meituanView'");
        target.elemeView = (LinearLayout) finder.findRequiredView(source, R.id.eleme_view, "field 'elemeView'");
        target.baiduView = (LinearLayout) finder.findRequiredView(source, R.id.baidu_view, "field 'baiduView'");
    }

    /**
     * Drops every reference set by inject so the fragment no longer holds the views; the click
     * listeners set in inject stay on the views themselves.
     */
    public static void reset(QuickPublishFragment target) {
        if (PatchProxy.isSupport(new Object[]{target}, null, changeQuickRedirect, true, "700e55844511bbb27653adafd72c5a06", 4611686018427387904L, new Class[]{QuickPublishFragment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, null, changeQuickRedirect, true, "700e55844511bbb27653adafd72c5a06", new Class[]{QuickPublishFragment.class}, Void.TYPE);
            return;
        }
        target.dismissQuickPublish = null;
        target.quickMeituan = null;
        target.quickEleme = null;
        target.quickBaidu = null;
        target.meituanView = null;
        target.elemeView = null;
        target.baiduView = null;
    }
}
