/*
 * Row view that inflates the passport_item_login layout into itself and shows an icon and a text
 * taken from its textContent and imageSrc XML attributes. The three-argument constructor reads the
 * attributes into fields first and then inflates the layout and applies them, so these two steps
 * must stay in that order.
 */
package com.meituan.passport.mtui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.mtui.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String textContent;
    private Drawable imageDrawable;

    private TextView descriptionView;
    private ImageView iconView;

    /**
     * Delegates to the two-argument constructor, so all setup has already run by the time the
     * guard below is reached.
     */
    public LoginItemView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "232192d3594d95c755660d4c9a5e37dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "232192d3594d95c755660d4c9a5e37dd");
            return;
        }
    }

    /**
     * Delegates with defStyleAttr 0, i.e. no default style attribute.
     */
    public LoginItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2cfe013e2d41b7c7dafd11cbe5980b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2cfe013e2d41b7c7dafd11cbe5980b9c");
            return;
        }
    }

    public LoginItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "3946aab33063ca49b69338a1ce9d36a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "3946aab33063ca49b69338a1ce9d36a0");
            return;
        }
        // Must run before initViews, which copies textContent and imageDrawable into the inflated
        // views.
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "15c5e730c26d0b61c0e0f5aa9132dc98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "15c5e730c26d0b61c0e0f5aa9132dc98");
            return;
        }
        // Missing attributes leave textContent and imageDrawable null, which clears the text and
        // the image.
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginItemView);
            textContent = typedArray.getString(R.styleable.LoginItemView_textContent);
            imageDrawable = typedArray.getDrawable(R.styleable.LoginItemView_imageSrc);
        } finally {
            if (typedArray != null) {
                // Recycled in finally, so the array is released even when a getter throws.
                typedArray.recycle();
            }
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d76e9bc7f06bcbe487f06e6c9b4b94a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d76e9bc7f06bcbe487f06e6c9b4b94a");
            return;
        }
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // children just added.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.passport_item_login, this, true);
        iconView = (ImageView) v.findViewById(R.id.image);
        descriptionView = (TextView) v.findViewById(R.id.desc);
        descriptionView.setText(textContent);
        iconView.setImageDrawable(imageDrawable);
    }

}
