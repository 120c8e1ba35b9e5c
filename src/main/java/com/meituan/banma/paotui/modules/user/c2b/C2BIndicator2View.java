/*
 * Shows a two-step progress indicator made of an image and two labels, one for user info and one
 * for shop info, and setState chooses which step is highlighted. Each constructor first runs the
 * patch check, then sets state to 1 and calls initView. initView inflates the layout and caches
 * the image and text views that setState later restyles. Only the values 1 and 2 change what is
 * drawn.
 */
package com.meituan.banma.paotui.modules.user.c2b;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class C2BIndicator2View extends LinearLayout {
    // Robust hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached in initView. Its drawable is swapped by setState to show which step is active.
     */
    public ImageView imageIndicator;
    /**
     * Holds the last value passed to setState, or 1 after construction. It is compared on every
     * setState call to skip redundant work.
     */
    public int state;
    public TextView userInfoText;
    public TextView shopInfoText;

    /**
     * Source-retained marker annotation with no members. It is dropped at compile time and adds
     * nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface C2BIndicator2ViewState {}

    public C2BIndicator2View(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        // When a patch handles the constructor, this method returns here. state is not set and
        // initView is not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11469829)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11469829);
            return;
        }
        // The state is set to 1 without restyling, so the first look comes from the inflated
        // layout. A later setState(1) returns early and does not apply the case 1 styling.
        this.state = 1;
        initView();
    }

    public C2BIndicator2View(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15155846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15155846);
            return;
        }
        this.state = 1;
        initView();
    }

    public C2BIndicator2View(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14512924)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14512924);
            return;
        }
        this.state = 1;
        initView();
    }

    /**
     * The four-argument LinearLayout constructor only exists from API 21, so this overload must
     * not be called on older devices.
     */
    @RequiresApi(api = 21)
    public C2BIndicator2View(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16405534)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16405534);
            return;
        }
        this.state = 1;
        initView();
    }

    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14496231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14496231);
            return;
        }
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        // The findViewById lookups below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.legworkb_view_c2b_2_indicator, this);
        this.imageIndicator = (ImageView) findViewById(R.id.image_indicator);
        this.userInfoText = (TextView) findViewById(R.id.text_user_info);
        this.shopInfoText = (TextView) findViewById(R.id.text_shop_info);
    }

    public void setState(int state) {
        Object[] objArr = new Object[]{Integer.valueOf(state)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator2View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16618190)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16618190);
            return;
        }
        // A repeated value is ignored, so calling setState(2) twice restyles only once.
        if (this.state == state) {
            return;
        }
        // The value is stored before the switch. An unrecognised value such as 5 is still recorded
        // and changes nothing on screen, and a following setState(1) then applies in full because
        // it differs.
        this.state = state;
        switch (state) {
            // Step 1 makes the user-info label bold (style 1 is Typeface.BOLD) and plain white,
            // dims the shop label, and shows the user-info indicator image.
            case 1:
                this.imageIndicator.setImageResource(R.drawable.legworkb_c2b_user_info_indicator2);
                this.userInfoText.setTypeface(null, 1);
                this.userInfoText.setTextColor(ContextCompat.getColor(getContext(), com.horcrux.svg.R.color.white));
                this.shopInfoText.setTypeface(null, 0);
                this.shopInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                return;
            // Step 2 mirrors step 1: the shop label becomes bold white, the user label goes to
            // normal style (0) with the 70-alpha color, and the shop indicator image is shown.
            case 2:
                this.imageIndicator.setImageResource(R.drawable.legworkb_c2b_shop_indicator2);
                this.userInfoText.setTypeface(null, 0);
                this.userInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.shopInfoText.setTypeface(null, 1);
                this.shopInfoText.setTextColor(ContextCompat.getColor(getContext(), com.horcrux.svg.R.color.white));
                return;
            default:
                return;
        }
    }
}
