/*
 * Adds a Toolbar that inflates its own layout of three TextViews (left, title and right) and
 * styles them from XML attributes when it is built. Each constructor calls super and then init.
 * init inflates the layout, finds the three views and passes the attribute set to applyAttributes.
 * The public setters change the bar afterwards and return it so calls can be chained. The
 * right-side setters act only when rightVisible was set true from XML. Every method first asks
 * PatchProxy whether a redirect is registered in changeQuickRedirect; if so, it dispatches there
 * and skips its own body.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportActionBar extends Toolbar {
    /**
     * Static, so it is shared by all instances; PatchProxy reads it on every call to decide
     * whether to dispatch elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The three view fields are filled in init from the inflated layout and stay null before that.
     */
    public TextView leftView;
    public TextView titleView;
    public TextView rightView;
    /**
     * Read from bar_right_visible, which defaults to false. A bar built in code has null attrs, so
     * this stays false and setRightText, setRightTextColor and setRightClickListener all return
     * without changing anything.
     */
    public boolean rightVisible;

    public PassportActionBar(Context context) {
        super(context);
        // When PatchProxy reports a redirect, the call goes to accessDispatch and init is skipped;
        // the same guard opens every method below.
        if (PatchProxy.isSupport(
                new Object[]{context}, this, changeQuickRedirect,
                false, "9f798d23713ab55d22add080903cca90",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context}, this,
                    changeQuickRedirect, false, "9f798d23713ab55d22add080903cca90");
            return;
        }
        // With null attrs, applyAttributes returns at once, so a bar created in code gets no
        // title, right text, sizes or colors from this class.
        init(context, null);
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect,
                false, "f4a3c98260d82dd36df1839a72b5c15e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs}, this,
                    changeQuickRedirect, false, "f4a3c98260d82dd36df1839a72b5c15e");
            return;
        }
        init(context, attrs);
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect,
                false, "d3756e8b97588acebe91f19785d6c513",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, defStyleAttr}, this,
                    changeQuickRedirect, false, "d3756e8b97588acebe91f19785d6c513");
            return;
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect,
                false, "594092b38e07419c9b2f19d5ba307eab",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs}, this,
                    changeQuickRedirect, false, "594092b38e07419c9b2f19d5ba307eab");
            return;
        }

        // Inflating with this as root attaches the layout to this bar and returns the root, so the
        // cast yields this bar and the lookups below search its new children.
        Toolbar toolbar = (Toolbar) inflate(getContext(), R.layout.v2_toolbar, this);
        leftView = (TextView) toolbar.findViewById(R.id.toolbar_left);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        rightView = (TextView) toolbar.findViewById(R.id.toolbar_right);
        // Must run after the lookups, because applyAttributes writes directly into all three
        // views.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect,
                false, "0069a16f10b681acfc5b69cfb5c5da7e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs}, this,
                    changeQuickRedirect, false, "0069a16f10b681acfc5b69cfb5c5da7e");
            return;
        }

        // Bars without attributes return here, which leaves rightVisible false and the views
        // unstyled.
        if (null == attrs) {

            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PassportActionBar);
        String title = a.getString(R.styleable.PassportActionBar_bar_title_text);
        String rightText = a.getString(R.styleable.PassportActionBar_bar_right_text);
        // Both sizes default to 15 when unset. The title's setTextSize(float) and the right view's
        // explicit COMPLEX_UNIT_SP both mean scaled pixels, so an attribute value of 18 gives 18sp
        // on either view.
        float tSize = a.getFloat(R.styleable.PassportActionBar_bar_title_size, 15);
        float rSize = a.getFloat(R.styleable.PassportActionBar_bar_right_size, 15);
        rightVisible = a.getBoolean(R.styleable.PassportActionBar_bar_right_visible, false);
        // All three views start with the same biz_login_tab_normal color; setTitleColor and
        // setRightTextColor can override the title and right colors later.
        leftView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        titleView.setText(title);
        titleView.setTextSize(tSize);
        titleView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        rightView.setText(rightText);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rSize);
        rightView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.biz_login_tab_normal));
        // Returns the TypedArray to the framework; it must not be read after this point.
        a.recycle();
    }

    public Toolbar setBarBackground(@ColorRes int colorId) {
        if (PatchProxy.isSupport(
                new Object[]{colorId}, this, changeQuickRedirect,
                false, "40d3a3bf9f05ee42c533b8765ee84e81",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{colorId}, this,
                    changeQuickRedirect, false, "40d3a3bf9f05ee42c533b8765ee84e81");
        }

        // colorId is a color resource ID resolved through ContextCompat, not a raw ARGB value.
        this.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public Toolbar setLeftIcon(@DrawableRes int icId) {
        if (PatchProxy.isSupport(
                new Object[]{icId}, this, changeQuickRedirect,
                false, "62dc778297c7fae956ff3f939097b8df",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{icId}, this,
                    changeQuickRedirect, false, "62dc778297c7fae956ff3f939097b8df");
        }

        // This replaces all four compound drawables: the icon goes on the left, and top, right and
        // bottom are cleared; the icon is sized to its intrinsic bounds.
        Drawable drawable = ContextCompat.getDrawable(getContext(), icId);
        leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public Toolbar setRightTextColor(@ColorRes int colorId) {
        if (PatchProxy.isSupport(
                new Object[]{colorId}, this, changeQuickRedirect,
                false, "ef56d77815872deadf0efdb485a91316",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{colorId}, this,
                    changeQuickRedirect, false, "ef56d77815872deadf0efdb485a91316");
        }

        // Ignored when the right view was not enabled in XML; the bar is still returned, so a
        // chain of calls carries on.
        if (!rightVisible)
            return this;
        rightView.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    public Toolbar setRightText(@StringRes int rightTitleId) {
        if (PatchProxy.isSupport(
                new Object[]{rightTitleId}, this, changeQuickRedirect,
                false, "d5b9077c175ef8648838d6db3c2220e2",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{rightTitleId}, this,
                    changeQuickRedirect, false, "d5b9077c175ef8648838d6db3c2220e2");
        }

        // Same rightVisible gate, so text set from the bar_right_text attribute stays in place
        // when the flag is off.
        if (!rightVisible)
            return this;
        rightView.setText(rightTitleId);
        return this;
    }

    public Toolbar setTitleColor(@ColorRes int colorId) {
        if (PatchProxy.isSupport(
                new Object[]{colorId}, this, changeQuickRedirect,
                false, "535af7dddcc26df3da90646d4d56f0d5",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{colorId}, this,
                    changeQuickRedirect, false, "535af7dddcc26df3da90646d4d56f0d5");
        }

        // The values 0 and -1 leave the title color unchanged; for example, setTitleColor(0)
        // returns the bar untouched. Any other ID is resolved and applied.
        if (colorId == -1 || colorId == 0)
            return this;
        titleView.setTextColor(getContext().getResources().getColor(colorId));
        return this;
    }

    public Toolbar setLeftClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(
                new Object[]{listener}, this, changeQuickRedirect,
                false, "a7168e0f9e2ba5f6af3dbff7d0e21bf2",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{listener}, this,
                    changeQuickRedirect, false, "a7168e0f9e2ba5f6af3dbff7d0e21bf2");
        }

        // Unlike the right-side setters, this does not depend on rightVisible; it only checks that
        // leftView was found.
        if (null != leftView)
            leftView.setOnClickListener(listener);
        return this;
    }

    public Toolbar setRightClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(
                new Object[]{listener}, this, changeQuickRedirect,
                false, "dddea2d257997b260c9302adbd1babc4",
                4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(
                    new Object[]{listener}, this,
                    changeQuickRedirect, false, "dddea2d257997b260c9302adbd1babc4");
        }

        // A listener is attached only when rightVisible is true; otherwise the right view receives
        // no click handler from this method.
        if (!rightVisible)
            return this;
        if (null != rightView)
            rightView.setOnClickListener(listener);
        return this;
    }
}
