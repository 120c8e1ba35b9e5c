/*
 * A support Toolbar whose title lives in a child TextView with a trailing arrow that flips between
 * expand and collapse icons. After construction, initView must be called to find the child views
 * by id and attach the title click handler; setTitle writes into that TextView, so it also depends
 * on initView. Clicks only take effect after showSpinner enables them, and hideSpinner turns them
 * off again. Each enabled click first notifies the registered listener, then toggles
 * isShowDropdownView and swaps the icon, with accountType 3 selecting the black icon set.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.meituan.banma.paotui.R;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HomeToolbar extends Toolbar {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set true when a click shows the collapse icon and false when a click shows the expand icon;
     * showSpinner does not reset it. It is public, so an outside write changes which icon the next
     * click shows.
     */
    public boolean isShowDropdownView;
    private TextView actionMenuTv;
    /**
     * Gate for OnToolbarClicked; it is false by default, so clicks do nothing until showSpinner
     * runs.
     */
    private boolean enableClick;
    /**
     * Called without a null check, so it must be set before showSpinner enables clicks.
     */
    private onToolbarClickListener clickListener;
    private TextView tvTitleView;
    private View toolbar;

    /**
     * Chains to the three-argument constructor with toolbarStyle as the default style; the patch
     * check here runs only after that chain has finished.
     */
    public HomeToolbar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "557d8aa790a0f40c3d467ea61dcfb809", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "557d8aa790a0f40c3d467ea61dcfb809", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public HomeToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "56b1e7b974b88bb3902c753bfe68ff9b", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "56b1e7b974b88bb3902c753bfe68ff9b", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public HomeToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "42d53c858e59f824f04bb1c71b8ba02a", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "42d53c858e59f824f04bb1c71b8ba02a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.isShowDropdownView = false;
        // Uses super.setTitle because the override below writes to tvTitleView, which is still
        // null at this point; the empty built-in title keeps the stock title text from showing
        // beside the custom one.
        super.setTitle("");
    }

    /**
     * accountType is captured by the click handler, so later clicks use the value from the most
     * recent initView call, which replaces the handler.
     */
    public void initView(final int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "2eca5598e3b25073e4987ad9a9043020", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "2eca5598e3b25073e4987ad9a9043020", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // These ids must exist among this toolbar's children; a missing home_title leaves
        // tvTitleView null and the setOnClickListener call below throws.
        this.tvTitleView = (TextView) findViewById(R.id.home_title);
        this.actionMenuTv = (TextView) findViewById(R.id.home_menu);
        this.toolbar = findViewById(R.id.home_toolbar);
        this.tvTitleView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8a7a2df7e97c3be3b85f85532ef8062d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8a7a2df7e97c3be3b85f85532ef8062d", new Class[]{View.class}, Void.TYPE);
                } else {
                    HomeToolbar.this.OnToolbarClicked(accountType);
                }
            }
        });
    }

    /**
     * Example after showSpinner: the flag is false and the expand icon shows; the first click sets
     * it true and shows collapse, and the second sets it false and shows expand. The listener runs
     * before the flip, so isShowDropdownView() read inside it still returns the pre-click value.
     */
    public void OnToolbarClicked(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "4eab31df995e6422a0b248a83c220e60", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "4eab31df995e6422a0b248a83c220e60", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.enableClick) {
            this.clickListener.onClick();
            if (this.isShowDropdownView) {
                this.isShowDropdownView = false;
                showExpand(accountType);
                return;
            }
            this.isShowDropdownView = true;
            showCollapse(accountType);
        }
    }

    private void showExpand(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "f1ae3e21831efec94062d16aae762ff4", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "f1ae3e21831efec94062d16aae762ff4", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Account type 3 uses the black arrow icons, all others the white ones
        switch (accountType) {
            case 3:
                this.tvTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_black, 0);
                break;
            default:
                this.tvTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_white, 0);
                break;
        }
        // 4 dp gap between the title text and the arrow.
        this.tvTitleView.setCompoundDrawablePadding(UIUtil.dpToPx(4.0f));
    }

    private void showCollapse(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "d5b25a702dcbceee7262f1bc2419b2ed", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "d5b25a702dcbceee7262f1bc2419b2ed", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Same colour choice as showExpand, with the collapse icons.
        switch (accountType) {
            case 3:
                this.tvTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_black, 0);
                break;
            default:
                this.tvTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_white, 0);
                break;
        }
        this.tvTitleView.setCompoundDrawablePadding(UIUtil.dpToPx(4.0f));
    }

    /**
     * Overrides Toolbar.setTitle so titles go to the custom TextView; calling it before initView
     * dereferences a null tvTitleView.
     */
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "294981514ff23d7d44c4207bfd31e454", 4611686018427387904L, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "294981514ff23d7d44c4207bfd31e454", new Class[]{CharSequence.class}, Void.TYPE);
        } else {
            this.tvTitleView.setText(title);
        }
    }

    /**
     * Enables clicks and sets the arrow to expand without resetting isShowDropdownView, so a true
     * flag stays true.
     */
    public void showSpinner(int accountType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "177f2919c2d65d391fff56b435c33e2b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(accountType)}, this, changeQuickRedirect, false, "177f2919c2d65d391fff56b435c33e2b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        this.enableClick = true;
        showExpand(accountType);
    }

    /**
     * Only disables clicks; the arrow icon stays on the title.
     */
    public void hideSpinner() {
        this.enableClick = false;
    }

    public void setClickListener(onToolbarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isShowDropdownView() {
        return this.isShowDropdownView;
    }

    public TextView getTvTitleView() {
        return this.tvTitleView;
    }

    public TextView getActionMenuTv() {
        return this.actionMenuTv;
    }

    /**
     * Takes no arguments; a listener that needs the dropdown state reads isShowDropdownView(),
     * which still holds the value from before the click.
     */
    public interface onToolbarClickListener {
        void onClick();
    }
}
