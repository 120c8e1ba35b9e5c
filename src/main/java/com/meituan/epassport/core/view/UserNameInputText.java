/*
 * Provides a user-name input built on PopWindowInputText whose popup items come from the names
 * saved through BizPersistUtil. initView reads the saved list, shows the right compound drawable
 * only when that list is non-empty, runs the base setup and then loads the items. Each right-side
 * click reloads the list, so names saved after setup also appear.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.PopWindowInputText;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class UserNameInputText extends PopWindowInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserNameInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d81dd6f26cc8dd98710419b3653ae1b0");
            return;
        }

    }

    public UserNameInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "4418a21d07bed274b426021d7824e08a");
            return;
        }

    }

    public UserNameInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "296f499ff57e7d83c30e527613408ae1");
            return;
        }

    }

    /**
     * Visibility is decided before super.initView runs, and items are set only after it returns.
     * setItems is skipped when the saved list is null or empty, which also leaves the right
     * drawable hidden.
     */
    @Override
    public void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d9a47c2111af48e0f2404bdec57b51e");
            return;
        }

        List<String> userNames = BizPersistUtil.getSavedUserNames(getContext());
        boolean hasUserNames = userNames != null && !userNames.isEmpty();
        setRightCompoundDrawableVisibility(hasUserNames);
        super.initView();
        if (hasUserNames) {
            setItems(userNames);
        }
    }

    /**
     * Re-reads the saved names on every right-side click, so the popup reflects names stored since
     * initView. Unlike initView, it passes the list on even when it is null or empty.
     */
    @Override
    public void onRightClickHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "975ff3d15deae0ed36b8d140908ea4a5");
            return;
        }

        setItems(BizPersistUtil.getSavedUserNames(getContext()));
    }
}
