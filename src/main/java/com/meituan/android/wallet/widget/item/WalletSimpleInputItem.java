/*
 * Builds a form row holding a title and an EditTextWithClearButton inside a FrameLayout, with
 * setters that forward to those two views. Every constructor calls initView, which asks the
 * overridable createView for the inflated layout and then looks up the title and content_edittext
 * children; a subclass changes the row by returning a different layout. Each method first asks
 * PatchProxy whether it is redirected and, if so, hands its boxed arguments to accessDispatch
 * instead of running the body. A redirected constructor therefore leaves titleView and
 * contentEditText null, which is why most setters check for null and do nothing in that case.
 */
package com.meituan.android.wallet.widget.item;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.library.R;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.android.wallet.widget.EditTextWithClearButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WalletSimpleInputItem extends FrameLayout {

    /**
     * Shared by all instances and read on every call by PatchProxy.isSupport to decide whether to
     * dispatch away from the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by initView. It stays null before that, when the id is missing from the layout, or
     * when the constructor was redirected.
     */
    public EditTextWithClearButton contentEditText;
    public TextView titleView;

    /**
     * Hook for subclasses that runs during construction, so an override must not rely on its own
     * instance fields. Because it attaches to this root, inflate returns this row, not the
     * layout's top view.
     */
    public View createView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b0cd3ea27f1f5966f7b88981c80a0f60", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b0cd3ea27f1f5966f7b88981c80a0f60");
        }
        return LayoutInflater.from(context).inflate(R.layout.wallet__simple_input_item, this);
    }

    /**
     * The three constructors differ only in what they pass to FrameLayout. Each then binds the
     * views through initView unless it is redirected.
     */
    public WalletSimpleInputItem(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f188611bd26c9e8450b9e03e5691665", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f188611bd26c9e8450b9e03e5691665");
        } else {
            initView(context);
        }
    }

    public WalletSimpleInputItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "bec4e7009b6c0dad0102b11784084785", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, false, "bec4e7009b6c0dad0102b11784084785");
        } else {
            initView(context);
        }
    }

    public WalletSimpleInputItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "39ca33374b4a9baf635c762a6f00fe25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "39ca33374b4a9baf635c762a6f00fe25");
        } else {
            initView(context);
        }
    }

    /**
     * Returns the inflated root after binding. The casts assume R.id.title is a TextView and
     * R.id.content_edittext is an EditTextWithClearButton; otherwise a ClassCastException is
     * thrown here, during construction.
     */
    public View initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "210dc8ae0791c3818f3d5d540ead34c3", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "210dc8ae0791c3818f3d5d540ead34c3");
        }
        View createView = createView(context);
        this.titleView = (TextView) createView.findViewById(R.id.title);
        this.contentEditText = (EditTextWithClearButton) createView.findViewById(R.id.content_edittext);
        return createView;
    }

    /**
     * A call made before binding, or after a redirected constructor, is a no-op.
     */
    public void setTitleName(String titleName) {
        if (PatchProxy.isSupport(new Object[]{titleName}, this, changeQuickRedirect, false, "c00fc5318aadc436c942a7e120b4440e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{titleName}, this, changeQuickRedirect, false, "c00fc5318aadc436c942a7e120b4440e");
        } else if (this.titleView != null) {
            this.titleView.setText(titleName);
        }
    }

    /**
     * Replaces the field's whole filter array rather than adding to it, so callers must pass every
     * filter they want, such as a length limit, in one array.
     */
    public void setFilters(InputFilter[] inputFilterArr) {
        if (PatchProxy.isSupport(new Object[]{inputFilterArr}, this, changeQuickRedirect, false, "fb70416e9a0d4b8ebeb12d677665e6de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputFilterArr}, this, changeQuickRedirect, false, "fb70416e9a0d4b8ebeb12d677665e6de");
        } else if (this.contentEditText != null) {
            this.contentEditText.setFilters(inputFilterArr);
        }
    }

    /**
     * Changes only the content type of the field, leaving its other settings from the layout in
     * place. The precision subclass calls this with TYPE_CLASS_NUMBER after its super constructor
     * returns.
     */
    public void setRawInputType(int inputType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(inputType)}, this, changeQuickRedirect, false, "257001a12582e0cdd66ce1d490b23eed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(inputType)}, this, changeQuickRedirect, false, "257001a12582e0cdd66ce1d490b23eed");
        } else if (this.contentEditText != null) {
            this.contentEditText.setRawInputType(inputType);
        }
    }

    public void setContentEditTextHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, "ec9df17f2493a737bc802a569222f650", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, "ec9df17f2493a737bc802a569222f650");
        } else if (this.contentEditText != null) {
            this.contentEditText.setHint(hint);
        }
    }

    /**
     * Precondition: contentEditText must already be bound, since there is no null check here.
     */
    public void setContentEditTextId(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "53feee9d5c48ff0cb17638b25b529859", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, "53feee9d5c48ff0cb17638b25b529859");
        } else {
            this.contentEditText.setId(id);
        }
    }

    public void setEditTextListener(EditTextWithClearButton.EditTextListener editTextListener) {
        if (PatchProxy.isSupport(new Object[]{editTextListener}, this, changeQuickRedirect, false, "c5d3954f0f2f969020cd362c2d66d4a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{editTextListener}, this, changeQuickRedirect, false, "c5d3954f0f2f969020cd362c2d66d4a2");
        } else if (this.contentEditText != null) {
            this.contentEditText.setEditTextListener(editTextListener);
        }
    }

    /**
     * Replaces whatever text the field currently holds.
     */
    public void setDefaultValue(String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{defaultValue}, this, changeQuickRedirect, false, "2516c4a960db4ab7d39913ccda78d5df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{defaultValue}, this, changeQuickRedirect, false, "2516c4a960db4ab7d39913ccda78d5df");
        } else if (this.contentEditText != null) {
            this.contentEditText.setText(defaultValue);
        }
    }

    public void setKeyboard(KeyboardBuilder keyboardBuilder) {
    }

    /**
     * Passes the keyboard and its position argument unchanged to the field;
     * EditTextWithClearButton decides what the position selects.
     */
    public void setKeyboardBuilder(KeyboardBuilder keyboardBuilder, int position) {
        if (PatchProxy.isSupport(new Object[]{keyboardBuilder, new Integer(position)}, this, changeQuickRedirect, false, "3e1a91a4bb0ba8fc705faa66aeee6344", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboardBuilder, new Integer(position)}, this, changeQuickRedirect, false, "3e1a91a4bb0ba8fc705faa66aeee6344");
        } else if (this.contentEditText != null) {
            this.contentEditText.setKeyboardBuilder(keyboardBuilder, position);
        }
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for dispatch. Only true has an effect: the field
     * stops taking focus and its text turns dark blue. False leaves focus and colour as they are,
     * so it does not undo an earlier true.
     */
    public void setReadOnly(boolean readOnly) {
        if (PatchProxy.isSupport(new Object[]{new Byte(readOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea66fbcb05a03536f1bf322fa5493e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(readOnly ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ea66fbcb05a03536f1bf322fa5493e40");
        } else if (readOnly && this.contentEditText != null) {
            this.contentEditText.setFocusable(false);
            this.contentEditText.setTextColor(getContext().getResources().getColor(R.color.wallet__dark_blue));
        }
    }
}
