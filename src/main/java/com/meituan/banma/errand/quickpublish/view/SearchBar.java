/*
 * Wraps a text box, a clear button and two search icons, inflated as children once this view
 * finishes inflating from XML, and reports typing to one OnSearchListener. Each text change made
 * while the box has focus sends the whole current text to onSearch and shows or hides the clear
 * button. Tapping the clear button runs hideSearch, which empties the box through clearSearch and
 * then calls onSearchHide. The child fields stay null until onFinishInflate has run, so the hide,
 * clear and getter methods are meant for use after that.
 */
package com.meituan.banma.errand.quickpublish.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 通用搜索栏
 */
public class SearchBar extends RelativeLayout {
    /**
     * Checked at the start of each method: when PatchProxy.isSupport reports a patch for that
     * method, PatchProxy.accessDispatch runs instead and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by initViews from the inflated layout; the setters below replace these references
     * without moving any listeners.
     */
    public EditText searchBox;
    public ImageView clearSearchBox;
    public TextView searchIconView;
    public ImageView searchIcon;
    /**
     * Null until setOnSearchListener is called; every call site checks for null, so having no
     * listener just means no callbacks.
     */
    public OnSearchListener searchListener;

    /**
     * onSearch gets the full text after each focused edit, including the empty string when the
     * last character is deleted; onSearchHide follows a clear-button tap or a hideSearch call.
     */
    public interface OnSearchListener {

        void onSearch(String key);

        void onSearchHide();
    }


    /**
     * Chains to the three-argument constructor, so that constructor's patch check runs first and
     * then this one's.
     */
    public SearchBar(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23c63120aedea2ba778841845c6edb4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23c63120aedea2ba778841845c6edb4b");
        }
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f242fe1635e4cfdd7b55150bce533894", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f242fe1635e4cfdd7b55150bce533894");
        }
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "86828a145d5d811f58b8f250102923f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "86828a145d5d811f58b8f250102923f1");
        }
    }

    @Override // android.view.View
    public void onFinishInflate() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "456d8d2e53045a21353cd4abb32747fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "456d8d2e53045a21353cd4abb32747fc");
            return;
        }
        // Inflating with this view as root attaches the layout's views as children here, and
        // initViews needs them attached before findViewById can find them.
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.errand_qp_view_search_bar, this);
        initViews();
        // Added after initViews so searchBox is already set; the watcher reads the fields through
        // SearchBar.this on each call, so later setter calls change what it acts on.
        this.searchBox.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                Object[] objArr2 = {s};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "9e996eec418dcb8fb7a9bdceacd5c336", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "9e996eec418dcb8fb7a9bdceacd5c336");
                    return;
                }
                // Text set while the box lacks focus is ignored, so clearSearch, which clears
                // focus before emptying the text, does not trigger an onSearch with an empty key.
                if (!SearchBar.this.searchBox.hasFocus()) {
                    return;
                }
                if (SearchBar.this.searchListener != null) {
                    SearchBar.this.searchListener.onSearch(s.toString());
                }
                // The clear button shows only while there is text: GONE when empty, VISIBLE
                // otherwise.
                if (s.length() == 0) {
                    SearchBar.this.clearSearchBox.setVisibility(View.GONE);
                } else {
                    SearchBar.this.clearSearchBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d396e728ef21f60bcd7342e8da2cffe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d396e728ef21f60bcd7342e8da2cffe3");
            return;
        }
        this.searchBox = (EditText) findViewById(R.id.search_box);
        this.clearSearchBox = (ImageView) findViewById(R.id.search_clear);
        this.searchIconView = (TextView) findViewById(R.id.search_icon_view);
        this.searchIcon = (ImageView) findViewById(R.id.search_icon);
        // A tap on the clear button goes through hideSearch, so the listener hears onSearchHide
        // rather than an onSearch with empty text.
        this.clearSearchBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                Object[] objArr2 = {v};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "30e7ae57579478282c47dd1426fafb2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "30e7ae57579478282c47dd1426fafb2a");
                } else {
                    SearchBar.this.hideSearch();
                }
            }
        });
    }

    public void hideSearch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e6d5006fb76b74422e96699baec824d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e6d5006fb76b74422e96699baec824d");
            return;
        }
        // Clearing comes first, so the box is already empty when the listener's onSearchHide runs.
        clearSearch();
        if (this.searchListener != null) {
            this.searchListener.onSearchHide();
        }
    }

    public void clearSearch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13132fdbdfe9dd36608d8e6e608225e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13132fdbdfe9dd36608d8e6e608225e3");
            return;
        }
        // Focus is dropped before setText so the watcher's focus check skips this change; for the
        // same reason the clear button is hidden here directly, since the watcher will not do it.
        this.searchBox.clearFocus();
        QuickCommonUtil.hideKeyboard(getContext(), this.searchBox);
        this.clearSearchBox.setVisibility(View.GONE);
        this.searchBox.setText("");
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public ImageView getClearSearchBox() {
        return this.clearSearchBox;
    }

    /**
     * Only the field changes: the click listener set in initViews stays on the inflated button,
     * while the watcher and clearSearch now act on this one.
     */
    public void setClearSearchBox(ImageView clearSearchBox) {
        this.clearSearchBox = clearSearchBox;
    }

    public EditText getSearchBox() {
        return this.searchBox;
    }

    /**
     * The watcher stays attached to the inflated box, but its focus check and clearSearch read
     * this new reference.
     */
    public void setSearchBox(EditText searchBox) {
        this.searchBox = searchBox;
    }

    public ImageView getSearchIcon() {
        return this.searchIcon;
    }

    public void setSearchIcon(ImageView searchIcon) {
        this.searchIcon = searchIcon;
    }

    public TextView getSearchIconView() {
        return this.searchIconView;
    }

    public void setSearchIconView(TextView searchIconView) {
        this.searchIconView = searchIconView;
    }
}
