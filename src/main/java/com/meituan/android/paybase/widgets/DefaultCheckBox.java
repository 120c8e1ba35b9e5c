/*
 * Check box that replaces its button graphic with the library's paybase__checkbox_bg drawable in
 * each of its three constructors, so it looks the same whether built in code, inflated from XML,
 * or created with a style attribute. Every constructor calls super first, then either hands the
 * call to PatchProxy or applies the drawable.
 */
package com.meituan.android.paybase.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultCheckBox extends AppCompatCheckBox {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultCheckBox(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e6e5132f962ed4f9781caf82326f59d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e6e5132f962ed4f9781caf82326f59d7");
        } else {
            // Set after super so it overrides any button drawable that XML attributes or the theme
            // style supplied.
            setButtonDrawable(R.drawable.paybase__checkbox_bg);
        }
    }

    public DefaultCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dc36be60bbffc0fa121c1f6d17bf1d37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "dc36be60bbffc0fa121c1f6d17bf1d37");
        } else {
            setButtonDrawable(R.drawable.paybase__checkbox_bg);
        }
    }

    public DefaultCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "676b00f72491ae64dc1919292bf9edc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "676b00f72491ae64dc1919292bf9edc7");
        } else {
            setButtonDrawable(R.drawable.paybase__checkbox_bg);
        }
    }

}
