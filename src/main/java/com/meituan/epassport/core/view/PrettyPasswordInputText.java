/*
 * Password field variant that uses its own eye icons and masks text by swapping the transformation
 * method instead of the input type. It inherits the Checkable state, toggle and right-drawable
 * wiring from PasswordInputText, and overrides only setChecked and applyInputType. The parent's
 * initView calls applyInputType during construction, so this class's masking is what a new field
 * starts with. Like the parent, each method first lets a patch in changeQuickRedirect take the
 * call through PatchProxy.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyPasswordInputText extends PasswordInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds nothing beyond the parent constructor unless a patch claims the call, because the
     * initial masking already happened there.
     */
    public PrettyPasswordInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5cebd58aa39c9165ed5b50d2ee7c54e2");
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "42d98ceb15d4b8fd84b31e1558aad3a8");
        }
    }

    public PrettyPasswordInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "2db3e10870f44e069119d6e6475079a4");
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aea86a91c799756fc26098dfc9831e6b");
            return;
        }

        this.passwordVisible = checked;
        int drawableId = this.passwordVisible ? R.drawable.pretty_open_eye_icon : R.drawable.pretty_close_eye_icon;
        setToggleDrawable(getResources().getDrawable(drawableId));
        applyInputType(checked);
    }

    @Override
    public void applyInputType(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f110f5c5ff236a18fe1ca23d60658205");
            return;
        }

        if (isVisible) {
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable editable = getText();
        if (!TextUtils.isEmpty(editable)) {
            Selection.setSelection(editable, editable.length());
        }
    }
}
