/*
 * User-name field variant that changes how its suggestion popup is shown. updatePopItems hands the
 * inherited popWindowManager the current itemModels with the poplist_item row layout.
 * showIfFocused goes straight to showPopWindow, which shows the popup only when the toggle is
 * enabled and items exist. popWindowManager, itemModels, isToggleEnabled and isItemsEmpty are all
 * inherited.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyUserNameInputText extends UserNameInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyUserNameInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e90ba19e8674e1f70d65a3af28440048");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4e2ee52ead99e3015d23982bba06290c");
        }
    }

    public PrettyUserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "a5bdf851cd2a734b1e3305f0367aa54b");
        }
    }

    @Override
    public void updatePopItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "284e58802fb58e9cdf805d25a4eddc3c");
        } else {
            popWindowManager.showWithLayout(this, itemModels, R.layout.poplist_item);
        }
    }

    @Override
    public void showIfFocused() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "031dbab39ca44f3095e81f5fde7b3eea");
        } else {
            showPopWindow();
        }
    }

    @Override
    public void showPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f9ab1c1feef0314aef35df8c6a38fea");
            return;
        }
        if (isToggleEnabled()) {
            if (!isItemsEmpty()) {
                popWindowManager.showInternal(true);
            }
        }
    }
}
