/*
 * Builds a settings row by inflating a fixed layout into this RelativeLayout and wiring three text
 * views: a name, a description that can carry a right arrow drawable, and a dot. Each constructor
 * sets the layout id and then calls init. When XML attributes are present, init reads the name,
 * description and arrow flag from them and routes them through the public setters. The setters
 * only write to the inflated views, so they work only after init has run. Every method first asks
 * PatchProxy whether a patch is registered for its id; if so, it dispatches to the patch and skips
 * its own body.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置项
 */
public class SettingsItemView extends RelativeLayout {
    /**
     * Passed to every PatchProxy check in this class; the local body runs only when isSupport
     * returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView tvName;
    public TextView tvDescription;
    public TextView tvDot;
    /**
     * Set in each constructor after super returns and before init, which inflates whatever id it
     * holds.
     */
    public int layoutResId;
    /**
     * Right-hand compound drawable captured from the layout in init and kept so the arrow can be
     * restored after being cleared. It is null if the layout gives the description none, and then
     * the arrow cannot be shown again.
     */
    public Drawable rightArrowDrawable;
    /**
     * Text saved by setDescriptionVisibile(false); null until that first call.
     */
    public String description;

    public SettingsItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 8784420)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 8784420);
        } else {
            // Must be set before init because init inflates this id; a patched constructor skips
            // both steps.
            this.layoutResId = R.layout.view_settings_item;
            init(context, null);
        }
    }

    public SettingsItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 6550130)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 6550130);
        } else {
            this.layoutResId = R.layout.view_settings_item;
            init(context, attributeSet);
        }
    }

    public SettingsItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 16099475)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, changeQuickRedirect, 16099475);
        } else {
            this.layoutResId = R.layout.view_settings_item;
            init(context, attributeSet);
        }
    }

    private void init(Context context, AttributeSet attributeSet) {
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9425547)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, changeQuickRedirect, 9425547);
            return;
        }
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below search them. All three ids must exist, or the setters later hit a null view.
        LayoutInflater.from(getContext()).inflate(this.layoutResId, this);
        this.tvName = (TextView) findViewById(R.id.setting_item_name);
        this.tvDescription = (TextView) findViewById(R.id.setting_item_description);
        this.tvDot = (TextView) findViewById(R.id.setting_item_red_dot);
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
        this.rightArrowDrawable = this.tvDescription.getCompoundDrawables()[2];
        // Views created in code get null attributes and keep whatever the layout itself defines.
        if (attributeSet != null) {
            // Index 1 feeds the name, index 0 the description, and index 2 the arrow flag, which
            // defaults to true when absent. A missing string comes back null and is passed to the
            // setters as is.
            TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, com.meituan.banma.paotui.R.styleable.SettingsItemView);
            String string = obtainStyledAttributes.getString(1);
            String string2 = obtainStyledAttributes.getString(0);
            boolean showArrow = obtainStyledAttributes.getBoolean(2, true);
            setName(string);
            setDescription(string2);
            setRightArrowVisibility(showArrow);
            obtainStyledAttributes.recycle();
        }
    }

    public void setName(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 14411732)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 14411732);
        } else {
            this.tvName.setText(charSequence);
        }
    }

    public void setName(int nameResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(nameResId)}, this, changeQuickRedirect, 7005527)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(nameResId)}, this, changeQuickRedirect, 7005527);
        } else {
            this.tvName.setText(nameResId);
        }
    }

    public void setNameVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 1231914)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, 1231914);
        } else {
            this.tvName.setVisibility(visibility);
        }
    }

    public void setDescription(CharSequence charSequence) {
        if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, 1204010)) {
            PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, 1204010);
        } else {
            // Text set this way always gets the gray_heavy color, replacing any color passed
            // earlier.
            setDescription(charSequence, R.color.gray_heavy);
        }
    }

    public void setDescription(CharSequence charSequence, @ColorRes int i) {
        if (PatchProxy.isSupport(new Object[]{charSequence, new Integer(i)}, this, changeQuickRedirect, 3935206)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, new Integer(i)}, this, changeQuickRedirect, 3935206);
            return;
        }
        this.tvDescription.setText(charSequence);
        // i must be a color resource id, because it is resolved through getResources().getColor. A
        // raw color int would be looked up as an id.
        this.tvDescription.setTextColor(getResources().getColor(i));
    }

    public CharSequence getDescription() {
        // Reads the live text view, so while setDescriptionVisibile(false) is in effect this
        // returns empty text.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14752572) ? (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14752572) : this.tvDescription.getText();
    }

    public void setDescription(int textResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(textResId)}, this, changeQuickRedirect, 478433)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(textResId)}, this, changeQuickRedirect, 478433);
        } else {
            // Unlike the CharSequence overloads, this leaves the current text color unchanged.
            this.tvDescription.setText(textResId);
        }
    }

    public void setDescriptionVisibile(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 414034)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 414034);
        } else if (!visible) {
            // Passing false saves the current text and clears it, and passing true puts the saved
            // text back. Passing true before any false leaves the text as it is.
            this.description = this.tvDescription.getText().toString();
            // The saved copy comes from toString, so any spans in the text are lost when it is
            // restored.
            this.tvDescription.setText("");
        } else if (this.description != null) {
            this.tvDescription.setText(this.description);
        }
    }

    public void setRightArrowVisibility(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7350880)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7350880);
        } else if (!visible) {
            // Clearing all four slots also removes any left, top or bottom drawables the layout
            // set.
            this.tvDescription.setCompoundDrawables(null, null, null, null);
        } else if (this.rightArrowDrawable != null) {
            // Puts back the same drawable object captured in init. A call with true while it is
            // null leaves the view unchanged.
            this.tvDescription.setCompoundDrawables(null, null, this.rightArrowDrawable, null);
        }
    }

    public void setRedDotVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 366602)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 366602);
        } else if (visible) {
            // A hidden dot takes up no space.
            this.tvDot.setVisibility(View.VISIBLE);
        } else {
            this.tvDot.setVisibility(View.GONE);
        }
    }
}
