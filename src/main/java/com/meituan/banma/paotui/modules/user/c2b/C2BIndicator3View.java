/*
 * Shows a three-step progress indicator made of an image and three labels, for account
 * verification, user info and shop info, and setState chooses which step is highlighted.
 * Constructors run the patch check and then initView, which inflates the layout and caches the
 * four child views. setState records a changed value and hands the restyling to updateIndicators,
 * which reads only the stored state field. No constructor assigns state, so it starts at the Java
 * default of 0.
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

public class C2BIndicator3View extends LinearLayout {
    // Robust hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label for the first step. It is bold only while state is 0.
     */
    public TextView accountVerifyText;
    public ImageView indicatorImage;
    /**
     * Never set in a constructor, so it is 0 until setState stores another value. That makes a
     * first setState(0) a no-op, and the initial look comes from the layout.
     */
    public int state;
    public TextView userInfoText;
    public TextView shopInfoText;

    /**
     * Source-retained marker annotation with no members. It has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface C2BIndicator3ViewState {}

    public C2BIndicator3View(Context context) {
        super(context);
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6327021)) {
            // When the patch takes the call, initView is skipped and none of the cached view
            // fields are assigned here.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6327021);
        } else {
            initView();
        }
    }

    public C2BIndicator3View(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = new Object[]{context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12563362)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12563362);
        } else {
            initView();
        }
    }

    public C2BIndicator3View(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13340447)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13340447);
        } else {
            initView();
        }
    }

    /**
     * Needs API 21 because the matching four-argument LinearLayout constructor was added there.
     */
    @RequiresApi(api = 21)
    public C2BIndicator3View(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        Object[] objArr = new Object[]{context, attributeSet, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13150375)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13150375);
        } else {
            initView();
        }
    }

    private void initView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15573758)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15573758);
            return;
        }
        // Inflating with this as the parent attaches the layout's children to this view. The four
        // lookups below rely on the layout defining these ids.
        LayoutInflater.from(getContext()).inflate(R.layout.legworkb_view_c2b_3_indicator, this);
        this.accountVerifyText = (TextView) findViewById(R.id.text_account_verify);
        this.userInfoText = (TextView) findViewById(R.id.text_user_info);
        this.shopInfoText = (TextView) findViewById(R.id.text_shop_info);
        this.indicatorImage = (ImageView) findViewById(R.id.image_indicator);
    }

    public void setState(int state) {
        Object[] objArr = new Object[]{Integer.valueOf(state)};
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11335712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11335712);
            return;
        }
        // An equal value returns before updateIndicators, so repeated calls do no restyling. On a
        // new view, setState(0) also returns here because state is already 0.
        if (this.state == state) {
            return;
        }
        // The field must be written before updateIndicators, since that method switches on
        // this.state rather than on a parameter.
        this.state = state;
        updateIndicators();
    }

    /**
     * Restyles all three labels and the image from this.state on every call. Exactly one label
     * becomes bold (style 1) in white, and the other two become normal (style 0) with the 70-alpha
     * color.
     */
    private void updateIndicators() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = C2BIndicator3View.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8257161)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8257161);
            return;
        }
        switch (this.state) {
            // State 0 highlights account verification and shows the login indicator image.
            case 0:
                this.accountVerifyText.setTypeface(null, 1);
                this.accountVerifyText.setTextColor(ContextCompat.getColor(getContext(), com.horcrux.svg.R.color.white));
                this.userInfoText.setTypeface(null, 0);
                this.userInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.shopInfoText.setTypeface(null, 0);
                this.shopInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.indicatorImage.setImageResource(R.drawable.legworkb_c2b_login_indicator);
                return;
            // State 1 highlights user info. For example, going from 0 to 1 un-bolds the verify
            // label, bolds the user label, and swaps in the user-info image.
            case 1:
                this.accountVerifyText.setTypeface(null, 0);
                this.accountVerifyText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.userInfoText.setTypeface(null, 1);
                this.userInfoText.setTextColor(ContextCompat.getColor(getContext(), com.horcrux.svg.R.color.white));
                this.shopInfoText.setTypeface(null, 0);
                this.shopInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.indicatorImage.setImageResource(R.drawable.legworkb_c2b_user_info_indicator);
                return;
            // State 2 highlights shop info and shows the shop indicator image, leaving both
            // earlier labels dimmed.
            case 2:
                this.accountVerifyText.setTypeface(null, 0);
                this.accountVerifyText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.userInfoText.setTypeface(null, 0);
                this.userInfoText.setTextColor(ContextCompat.getColor(getContext(), R.color.white_with_70_alpha));
                this.shopInfoText.setTypeface(null, 1);
                this.shopInfoText.setTextColor(ContextCompat.getColor(getContext(), com.horcrux.svg.R.color.white));
                this.indicatorImage.setImageResource(R.drawable.legworkb_c2b_shop_indicator);
                return;
            // Values outside 0 to 2 leave every view as it was, even though setState has already
            // stored the value.
            default:
                return;
        }
    }
}
