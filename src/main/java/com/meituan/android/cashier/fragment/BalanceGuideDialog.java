/*
 * Builds a full-screen guide overlay that leaves a see-through window over an anchor area of the
 * screen. The constructor stores the geometry. onCreate then inflates the layout and shows either
 * the top or the bottom guide, depending on whether the space left below the anchor is under
 * 160dp. It also sizes three panels that stack above, over and below the anchor. Each method first
 * offers its call to PatchProxy and returns early when that call is dispatched there.
 */
package com.meituan.android.cashier.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BalanceGuideDialog extends Dialog {
    /**
     * Hook handed to PatchProxy at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height in pixels of the anchor area, used as the see-through window's height.
     */
    private int bottomSpace;
    /**
     * Holds the statusBarHeight constructor argument, which is subtracted again when sizing the
     * bottom panel.
     */
    private int guideHeight;
    /**
     * Pixel offset from the dialog's top to the anchor; it is the top panel's height and the
     * window's top margin.
     */
    private int topSpace;

    /**
     * topSpace is stored as anchorTop minus statusBarHeight, so anchorTop must be at least
     * statusBarHeight for the top panel to get a non-negative height. For example, anchorTop=900
     * and statusBarHeight=200 give topSpace 700.
     */
    public BalanceGuideDialog(Context context, int anchorTop, int anchorHeight, int statusBarHeight) {
        super(context, R.style.cashier__fullscreen_dialog);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(anchorTop), new Integer(anchorHeight), new Integer(statusBarHeight)}, this, changeQuickRedirect, false, "134480b6ce2dc44abbdc668316aac8fb", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(anchorTop), new Integer(anchorHeight), new Integer(statusBarHeight)}, this, changeQuickRedirect, false, "134480b6ce2dc44abbdc668316aac8fb", new Class[]{Context.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.topSpace = anchorTop - statusBarHeight;
        this.bottomSpace = anchorHeight;
        this.guideHeight = statusBarHeight;
    }

    @Override // android.app.Dialog
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "19ea765cd700f0057cb83d8f3fc86795", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "19ea765cd700f0057cb83d8f3fc86795", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.cashier__balance_guide);
        // Display height in pixels, the total that the three panels and the guide check divide up.
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // Show the guide above the highlighted area when there is too little room below it
        if ((screenHeight - this.topSpace) - this.bottomSpace < TransferUtils.dpToPx(getContext(), 160.0f)) {
            findViewById(R.id.top_guide).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_guide).setVisibility(View.GONE);
        } else {
            findViewById(R.id.top_guide).setVisibility(View.GONE);
            findViewById(R.id.bottom_guide).setVisibility(View.VISIBLE);
        }
        // The top panel spans from the dialog's top edge down to the anchor.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.topSpace);
        // With screenHeight 2000, topSpace 700, bottomSpace 300 and guideHeight 200, this panel
        // gets 2000-700-300-200 = 800 pixels. The window ends at 1000, so a 200-pixel band from
        // 1000 to 1200 is covered by neither panel.
        RelativeLayout.LayoutParams bottomHalfParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenHeight - this.topSpace) - this.bottomSpace - this.guideHeight);
        // ALIGN_PARENT_BOTTOM pins this panel to the bottom edge.
        bottomHalfParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The topMargin places the window directly under the top panel, so its top edge lines up
        // with the anchor.
        RelativeLayout.LayoutParams transparentViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, this.bottomSpace);
        transparentViewParams.topMargin = this.topSpace;
        findViewById(R.id.top_half_transparent).setLayoutParams(layoutParams);
        findViewById(R.id.bottom_half_transparent).setLayoutParams(bottomHalfParams);
        findViewById(R.id.transparent_view).setLayoutParams(transparentViewParams);
        // A tap anywhere on the root view is set to close the guide.
        findViewById(R.id.balance_root).setOnClickListener(BalanceGuideDialog$$Lambda$1.create(this));
    }

    /**
     * Closes the dialog; the view argument is only forwarded to PatchProxy.
     */
    private void dismissDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9dbda74b8a9ba621ad0167f98ad48b3e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9dbda74b8a9ba621ad0167f98ad48b3e", new Class[]{View.class}, Void.TYPE);
        } else {
            dismiss();
        }
    }

    /**
     * Static entry that takes the dialog explicitly, so code outside this instance can reach the
     * private dismissDialog.
     */
    public static void dismissOnClick(BalanceGuideDialog dialog, View view) {
        dialog.dismissDialog(view);
    }
}
