/*
 * Base activity that wraps each screen's layout in a shared frame with an optional toolbar and a
 * tinted status bar. A subclass calls initContentView once; it sets up the window, builds UIParams
 * from the subclass's builder() override, optionally reveals and styles the toolbar, then inflates
 * the subclass layout beneath it. The public setters then adjust the toolbar views and the status
 * bar. They only act on views that were looked up, so they silently do nothing when the toolbar
 * was not enabled. Every method first offers its call to PatchProxy through changeQuickRedirect
 * and skips its own body when the call is dispatched there.
 */
package com.meituan.epassport.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    /**
     * Shared by all instances and passed to every PatchProxy check in this class; while no
     * dispatch is reported for a method, the method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initContentView; setStatusBarTintResource and setStatusBarTintAlpha use it
     * without a null check, so they need initContentView to have run first.
     */
    public SystemBarTintManager mTintManager;
    /**
     * Null when builder() returns null, which is the default; the styling step and showBackButton
     * both handle that case.
     */
    public UIParams mUIParams;

    /**
     * These view fields are only looked up when initContentView gets fullscreen as true; otherwise
     * they stay null and the setters that check them do nothing.
     */
    public Toolbar mToolbar;
    public TextView mLeftView, mTitleView, mRightView;
    /**
     * Line under the toolbar; it is made visible only by setToolbarDividerColor.
     */
    public View mDivider;

    /**
     * Must run once, early in the subclass's setup, and before any other setter here. The steps
     * depend on their order: the window feature is requested before any content is set, styling
     * needs the toolbar views found, and the subclass layout goes in last.
     */
    public void initContentView(@LayoutRes int layoutResID, boolean fullscreen) {
        // When PatchProxy reports a replacement for this method, the call and its arguments are
        // handed to it and none of the setup below runs.
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID), new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4ad3dfb7aa2818a13c0f895aff91ccb6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID), new Byte(fullscreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4ad3dfb7aa2818a13c0f895aff91ccb6");
            return;
        }
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The shared frame holds the toolbar, divider and content_container; the subclass layout
        // is never set as the content view directly.
        setContentView(R.layout.zygotekit_activity_base_toolbar);

        // enable status bar tint
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_TRANSLUCENT_STATUS only exists from KitKat (API 19), so older devices skip it
            // and keep an opaque status bar.
            setTranslucentStatus(true);
        }

        // The tint starts with the shared toolbar background color; initToolbarParams may replace
        // it with the builder's statusBarColor.
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.zygotekit_toolbar_bg);

        // builder() is called from inside this method, so a subclass override must not rely on
        // fields that the subclass sets only after calling initContentView.
        UIParams.Builder builder = builder();
        mUIParams = builder != null ? builder.build() : null;

        // With fullscreen false, none of the toolbar views are looked up and the toolbar keeps the
        // visibility the frame layout gives it.
        if (fullscreen) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mLeftView = (TextView) findViewById(R.id.toolbar_left);
            mTitleView = (TextView) findViewById(R.id.toolbar_title);
            mRightView = (TextView) findViewById(R.id.toolbar_right);
            mDivider = findViewById(R.id.divider);

            mToolbar.setVisibility(View.VISIBLE);
            // Needs the view fields assigned above and mUIParams built above; it applies the same
            // text color to the left, title and right views.
            initToolbarParams();

        }

        // The subclass layout goes in whatever the fullscreen flag was, so the screen content
        // appears in both cases.
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content_container);
        // Attaching to contentLayout lets the inflated root keep the layout params written in its
        // own XML.
        LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
    }

    public void initContentView(@LayoutRes int layoutResID) {
        if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "59093a01cc70612670027c93301d2b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, "59093a01cc70612670027c93301d2b1b");
            return;
        }
        // Same as the two-argument form with fullscreen false: no toolbar lookup, no styling, only
        // the status bar tint and the content.
        initContentView(layoutResID, false);
    }

    /**
     * Called only after the SDK check in initContentView; on sets the translucent-status bit in
     * the window flags and off clears just that bit, leaving other flags as they were.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a8bea74fa46e8d759e082f480e56568", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1a8bea74fa46e8d759e082f480e56568");
            return;
        }
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the flags field alone has no effect; the attributes must be set back on the
        // window to apply.
        win.setAttributes(winParams);
    }

    /**
     * Immutable-by-convention snapshot of toolbar styling. Each int except titleSize holds an
     * Android resource id (color or drawable), not a resolved color value.
     */
    public static class UIParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int statusBarColor;     // statusBar颜色
        public int toolbarBackground;  // toolbar背景颜色
        public int tintColor;          // 点击态
        public int backButtonImage;    // back键icon
        public int textColor;          // 文字颜色
        public int titleSize;          // title文字大小
        public int dividerColor;       // toolbar底下的分割线的颜色

        /**
         * Copies all seven fields at build time, so later changes to the builder do not affect an
         * existing UIParams.
         */
        public UIParams(Builder builder) {
            if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "0da69142391afbfa4ae4ec3ebbdcbe4d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "0da69142391afbfa4ae4ec3ebbdcbe4d");
                return;
            }
            statusBarColor = builder.statusBarColor;
            toolbarBackground = builder.toolbarBackground;
            tintColor = builder.tintColor;
            backButtonImage = builder.backButtonImage;
            textColor = builder.textColor;
            titleSize = builder.titleSize;
            dividerColor = builder.dividerColor;
        }

        /**
         * Starts from the library's default resources; only titleSize and textColor have setters,
         * and the other public fields can be assigned directly before build().
         */
        public static class Builder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int statusBarColor;     // statusBar颜色
            public int toolbarBackground;  // toolbar默认背景
            public int tintColor;          // 点击态
            public int backButtonImage;    // back键icon
            public int textColor;          // 文字颜色
            public int titleSize;          // title文字大小
            public int dividerColor;       // toolbar底下的分割线的颜色

            public Builder() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "629c9f0bcef8eabdf8b1d27a9ba7d68b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "629c9f0bcef8eabdf8b1d27a9ba7d68b");
                    return;
                }
                // Defaults: white toolbar and tint, black text, the stock back icon and the shared
                // divider color.
                statusBarColor = R.color.status_bar_color;
                toolbarBackground = R.color.color_white;
                tintColor = R.color.color_white;
                backButtonImage = R.mipmap.zygotekit_toolbar_back;
                textColor = R.color.color_black;
                dividerColor = R.color.toolbar_divider_color;
                // Plain number, later applied as sp by setToolbarTitleSize, so 15 gives a 15sp
                // title.
                titleSize = 15;
            }

            /**
             * Each call makes a new UIParams, so one builder can produce several snapshots.
             */
            public UIParams build() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ea9142a146a8e3238aadc5c16c689b16", 4611686018427387904L)) {
                    return (UIParams) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ea9142a146a8e3238aadc5c16c689b16");
                }
                return new UIParams(this);
            }

            /**
             * Returns the builder so calls can be chained, for example new
             * Builder().setTitleSize(18).setTextColor(...).build().
             */
            public Builder setTitleSize(int size) {
                titleSize = size;
                return this;
            }

            /**
             * Takes a color resource id; it is later resolved and used for the left, title and
             * right texts alike.
             */
            public Builder setTextColor(@ColorRes int color) {
                textColor = color;
                return this;
            }
        }
    }

    /**
     * Returns the snapshot built in initContentView, or null when no builder was supplied or
     * before initContentView has run.
     */
    public UIParams getUIParams() {
        return mUIParams;
    }

    /**
     * Runs only from initContentView when the toolbar is enabled; it pushes each UIParams value
     * through the matching public setter.
     */
    private void initToolbarParams() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7919806611f3c88716024e1c0c91d80f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7919806611f3c88716024e1c0c91d80f");
            return;
        }
        // With no UIParams, the toolbar and status bar keep the frame's layout defaults and the
        // tint set earlier.
        if (mUIParams == null) {
            return;
        }
        // Replaces the status bar tint set just before in initContentView.
        setStatusBarTintResource(mUIParams.statusBarColor);
        setToolbarBackground(mUIParams.toolbarBackground);
        setLeftViewTextColor(mUIParams.textColor);
        setToolbarTitleColor(mUIParams.textColor);
        setRightViewTextColor(mUIParams.textColor);
        // titleSize is an int, widened to float for the sp-based title setter.
        setToolbarTitleSize(mUIParams.titleSize);
        setToolbarDividerColor(mUIParams.dividerColor);
    }

    /**
     * default implement, need override
     */
    public UIParams.Builder builder() {
        // Returning null means no styling is applied; a subclass overrides this to return a
        // configured Builder.
        return null;
    }

    public void showBackButton() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "95aeb754f7f0a4028c3be2aa79d6d648", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "95aeb754f7f0a4028c3be2aa79d6d648");
            return;
        }
        // Uses the configured icon when UIParams exists, otherwise the same stock icon the Builder
        // uses by default.
        UIParams params = getUIParams();
        // Through setBackButtonImage, this also replaces any left click listener with one that
        // finishes the activity.
        setBackButtonImage(params != null ? params.backButtonImage : R.mipmap.zygotekit_toolbar_back);
    }

    /**
     * Swaps the toolbar's children for a custom view. Afterwards the left, title and right setters
     * do nothing because their fields are cleared; the divider field is kept.
     */
    public void setToolbarView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "c13617df973171fc340888171dcfc12b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "c13617df973171fc340888171dcfc12b");
            return;
        }
        // Only the toolbar is checked, since its children are what get replaced.
        if (mToolbar == null) {
            return;
        }
        // Cleared before the children are removed so no setter keeps writing to views that are no
        // longer shown.
        mLeftView = mTitleView = mRightView = null;
        mToolbar.removeAllViews();
        mToolbar.addView(view);
    }

    public void setToolbarBackground(@ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "04c0f4c8db3fed157b112adfb6d2314f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "04c0f4c8db3fed157b112adfb6d2314f");
            return;
        }
        if (mToolbar == null) {
            return;
        }
        // colorRes is a resource id, resolved to a color for the current theme before it is
        // applied.
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * height is in dp; it is converted to pixels and becomes the toolbar's new fixed height.
     */
    public void setToolbarHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "6a255eef164912fe3831259a17bb4c7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, "6a255eef164912fe3831259a17bb4c7c");
            return;
        }
        if (mToolbar == null) {
            return;
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel: height 48 at density 2.75
        // gives 132.0 + 0.5 = 132.5, cast to 132.
        int heightPx = (int) (height * getResources().getDisplayMetrics().density + 0.5f);
        // A fresh params object replaces the old one, so any margins or rules the toolbar had
        // before are dropped; width stays MATCH_PARENT.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        mToolbar.setLayoutParams(params);
    }

    /**
     * The string resource is resolved here; nothing happens when the title view was never looked
     * up or was cleared by setToolbarView.
     */
    public void setToolbarTitle(@StringRes int strRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(strRes)}, this, changeQuickRedirect, false, "35a689ba2468e68f21fef8e180012337", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strRes)}, this, changeQuickRedirect, false, "35a689ba2468e68f21fef8e180012337");
            return;
        }
        if (mTitleView != null) {
            mTitleView.setText(getString(strRes));
        }
    }

    public void setToolbarTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "44a0b67d4fc76d7813f5d0ddd5d8d90b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "44a0b67d4fc76d7813f5d0ddd5d8d90b");
            return;
        }
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * Also applied by initToolbarParams with the shared text color; a later call overrides that.
     */
    public void setToolbarTitleColor(@ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "239c6ba538c892e1633aebe7021f9d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "239c6ba538c892e1633aebe7021f9d98");
            return;
        }
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setToolbarTitleSize(float size) {
        if (PatchProxy.isSupport(new Object[]{new Float(size)}, this, changeQuickRedirect, false, "eb8161faa74b43cee904219054173d14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(size)}, this, changeQuickRedirect, false, "eb8161faa74b43cee904219054173d14");
            return;
        }
        if (mTitleView != null) {
            // The size is always read as sp, so it follows the user's font scale setting.
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Replaces the current listener, including the finish() listener set by setBackButtonImage or
     * showBackButton.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "f21397a450f5cc6eb5ef74761dd26fd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "f21397a450f5cc6eb5ef74761dd26fd0");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    public void setLeftViewText(@StringRes int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "0b4eee47a6d38af572e3aeeadb702bc8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "0b4eee47a6d38af572e3aeeadb702bc8");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setText(getString(res));
        }
    }

    public void setLeftViewTextColor(@ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "ed0f28b47f2bbf2ad5ba1699c45dba7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "ed0f28b47f2bbf2ad5ba1699c45dba7d");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Same sp unit as the title size.
     */
    public void setLeftViewTextSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "4f53278288d5323885203aba2ec55e73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "4f53278288d5323885203aba2ec55e73");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Places the image to the left of the text without touching the click listener, unlike
     * setBackButtonImage.
     */
    public void setLeftViewImage(@DrawableRes int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "e74f97ebe976a6a6fd095536485f31be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "e74f97ebe976a6a6fd095536485f31be");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, res), null, null, null);
        }
    }

    /**
     * Sets the same left-side image as setLeftViewImage and also makes a left tap close the
     * activity.
     */
    public void setBackButtonImage(@DrawableRes int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "9676a411b9d2946ee18ab18c4b3619b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "9676a411b9d2946ee18ab18c4b3619b0");
            return;
        }
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, res), null, null, null);
            mLeftView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "d991d0dcf32923f41ac7f0f886b448e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "d991d0dcf32923f41ac7f0f886b448e0");
                        return;
                    }
                    // Closes the current activity, the usual back behaviour for the toolbar's left
                    // view.
                    finish();
                }
            });
        }
    }

    /**
     * Does nothing until the right view is looked up, and again after setToolbarView clears it.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "5bf8f2e5fef827c8de284f9ee6520999", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "5bf8f2e5fef827c8de284f9ee6520999");
            return;
        }
        if (mRightView != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    public void setRightViewText(@StringRes int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "d29a9b446bad366093c2da93eb8e3f27", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "d29a9b446bad366093c2da93eb8e3f27");
            return;
        }
        if (mRightView != null) {
            mRightView.setText(getString(res));
        }
    }

    public void setRightViewTextColor(@ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "c431b613f8f79912d409606bb6bcf295", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "c431b613f8f79912d409606bb6bcf295");
            return;
        }
        if (mRightView != null) {
            mRightView.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setRightViewTextSize(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "818946019513090018aa468ed7bf92c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, "818946019513090018aa468ed7bf92c0");
            return;
        }
        if (mRightView != null) {
            mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The drawable goes at the end position (right of the text), the mirror of the left view's
     * image placement.
     */
    public void setRightViewImage(@DrawableRes int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "b52a85d7c911d08ae9195fc1eb0b2fe6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "b52a85d7c911d08ae9195fc1eb0b2fe6");
            return;
        }
        if (mRightView != null) {
            mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, res), null);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarTintResource(int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "6b43111489283c97f216e63f8f5cac76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "6b43111489283c97f216e63f8f5cac76");
            return;
        }
        // No null check here, so this needs initContentView to have created the tint manager
        // first.
        mTintManager.setStatusBarTintResource(colorRes);
    }

    /**
     * 设置状态栏颜色透明度
     */
    public void setStatusBarTintAlpha(float alpha) {
        if (PatchProxy.isSupport(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, "0ff5433283a4a0d77e8316599cf46a4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(alpha)}, this, changeQuickRedirect, false, "0ff5433283a4a0d77e8316599cf46a4b");
            return;
        }
        // Changes the tint's opacity while keeping its color; this too needs initContentView to
        // have run.
        mTintManager.setStatusBarAlpha(alpha);
    }

    /**
     * Guards on the toolbar but then uses the divider, relying on both being looked up together in
     * initContentView.
     */
    public void setToolbarDividerColor(@ColorRes int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "d0bcf5fe051cd0e77e37d2ccbf134309", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeQuickRedirect, false, "d0bcf5fe051cd0e77e37d2ccbf134309");
            return;
        }
        if (mToolbar == null) {
            return;
        }
        mDivider.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        // The divider is shown only here, so styling with a divider color always makes it visible.
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the divider itself, so it is a no-op when initContentView was called with fullscreen
     * false.
     */
    public void hideToolbarDivider() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0df8e524113e074558f0f26a203cfa7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0df8e524113e074558f0f26a203cfa7b");
            return;
        }
        if (mDivider == null) {
            return;
        }
        mDivider.setVisibility(View.GONE);
    }
}
