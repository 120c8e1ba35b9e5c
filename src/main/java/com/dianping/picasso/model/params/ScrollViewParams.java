/*
 * Turns a scroll view model into render parameters: the base class handles shared fields first,
 * then the model's content offsets are converted with dip2px and stored in two public fields.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.ScrollViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollViewParams extends PicassoModelParams<ScrollViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Converted offsets; they stay 0 until switchModel runs.
     */
    public int contentOffsetX = 0;
    public int contentOffsetY = 0;

    @Override
    public void switchModel(ScrollViewModel m) {
        // Hot-patch hook: a patch, if present, takes over this method
        Object[] args = {m};
        ChangeQuickRedirect redirect = ScrollViewParams.changeQuickRedirect;
        // When a redirect is dispatched, the method returns early, so neither the base call nor
        // the offset conversion runs.
        if (PatchProxy.isSupport(args, this, redirect, false, "d2d86a66f66e112197b70513c487e59d",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d2d86a66f66e112197b70513c487e59d");
            return;
        }
        // Runs before the offsets are converted, since both conversions read scaleInput.
        super.switchModel(m);

        contentOffsetX = dip2px(m.contentOffsetX, scaleInput);
        contentOffsetY = dip2px(m.contentOffsetY, scaleInput);
    }
}
