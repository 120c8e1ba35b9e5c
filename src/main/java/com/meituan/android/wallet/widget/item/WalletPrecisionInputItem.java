/*
 * Numeric variant of the simple input row: it swaps in the precision layout and then forces the
 * field's raw input type to a plain number. The parent constructor calls initView, which calls the
 * overridden createView, so the precision layout is the one whose title and field get bound. Only
 * after the parent constructor returns does this class's constructor narrow the field's input
 * type.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.android.library.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Same row as its parent, but inflated from the precision layout and with the raw number input
 * type on its field.
 */
public class WalletPrecisionInputItem extends WalletSimpleInputItem {

    /**
     * Read by each PatchProxy.isSupport call below; when a redirect is reported, accessDispatch
     * runs in place of the method body and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Runs from inside the parent constructor, before this class's constructor body. Inflating
     * with this as root and attach on returns this row itself, so the parent's findViewById
     * lookups search the precision layout.
     */
    @Override
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f007794560585f151c4633f72a9b78b6", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f007794560585f151c4633f72a9b78b6");
        }
        return LayoutInflater.from(context).inflate(R.layout.wallet__precision_input_item, this);
    }

    public WalletPrecisionInputItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2a37c3407ddd14b671990a6e2c95d182", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2a37c3407ddd14b671990a6e2c95d182");
        } else {
            // Must come after super so that contentEditText is already bound. The setter does
            // nothing when the field is null, as it is when the parent constructor was redirected.
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public WalletPrecisionInputItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "09a96ecb8964a61beb95461464a5aa0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "09a96ecb8964a61beb95461464a5aa0c");
        } else {
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    public WalletPrecisionInputItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0bf5a4a9ba819b481846a9efe20a6616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "0bf5a4a9ba819b481846a9efe20a6616");
        } else {
            setRawInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
