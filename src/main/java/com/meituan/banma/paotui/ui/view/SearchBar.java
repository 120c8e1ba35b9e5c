/*
 * Search bar view that inflates its own layout after XML inflation, binds its child views, and
 * reports typed keywords to an optional listener. Edits made while the search box has focus go to
 * onSearch and toggle the clear button. Clearing drops focus, hides the soft keyboard and empties
 * the text, and the clear-button click then calls onSearchHide. The child view fields stay null
 * until onFinishInflate has run, so clearSearchBox needs it first. A null listener skips all
 * notifications.
 */
package com.meituan.banma.paotui.ui.view;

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

import butterknife.ButterKnife;

import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchBar extends RelativeLayout {
    /**
     * Consulted by PatchProxy at the start of each method. When isSupport returns true the call
     * goes through accessDispatch, and methods that return right after it skip their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The child view fields are filled by ButterKnife.inject from the inflated layout, and the
     * setters below can also replace them.
     */
    public ImageView clearSearchBox;
    private OnSearchListener onSearchListener;
    public EditText searchBox;
    public ImageView searchIcon;
    public TextView searchIconView;

    /**
     * onSearch receives the whole current text after each focused edit, so deleting the last
     * character sends an empty string.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void onSearchHide();
    }

    /**
     * Chains to the three-argument constructor first, so the patch check here runs only after the
     * superclass is built and cannot skip that construction.
     */
    public SearchBar(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "31dd0b2e53fb4ca68b94953ec2dad9f6", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "31dd0b2e53fb4ca68b94953ec2dad9f6", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "de46a1d79d5f774fc2814bbb23542ec6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "de46a1d79d5f774fc2814bbb23542ec6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "6659435fb98b6262dbd0ec4a43c2dbc6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "6659435fb98b6262dbd0ec4a43c2dbc6", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81402395e27b7c8b58c1392fdfb4ea28", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81402395e27b7c8b58c1392fdfb4ea28", new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Passing this as the root attaches the layout's children to this RelativeLayout. It must
        // precede inject so the views exist to bind.
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_bar, this);
        // Fills the view fields from views found inside this bar.
        ButterKnife.inject(this, this);
        this.searchBox.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "bf88367830a07f03dcefb7191c6a47b1", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "bf88367830a07f03dcefb7191c6a47b1", new Class[]{Editable.class}, Void.TYPE);
                } else if (SearchBar.this.searchBox.hasFocus()) {
                    if (SearchBar.this.onSearchListener != null) {
                        // The listener gets the full text, not the change. Typing "ab" sends
                        // onSearch("a") and then onSearch("ab").
                        SearchBar.this.onSearchListener.onSearch(s.toString());
                    }
                    // The clear button is GONE when the text is empty and VISIBLE
                    // otherwise.
                    if (s.length() == 0) {
                        SearchBar.this.clearSearchBox.setVisibility(View.GONE);
                    } else {
                        SearchBar.this.clearSearchBox.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The listener is notified only after the box is cleared, so onSearchHide sees an empty box
     * and a hidden keyboard.
     */
    public void onClickClearSearchBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bcc373d9522ed1c80aea1ff4f9c37c6b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bcc373d9522ed1c80aea1ff4f9c37c6b", new Class[0], Void.TYPE);
            return;
        }
        clearSearchBox();
        if (this.onSearchListener != null) {
            this.onSearchListener.onSearchHide();
        }
    }

    /**
     * Focus is cleared before setText(""), so the watcher does not forward the emptied text once
     * focus is gone. The clear button is hidden directly because the unfocused watcher will not
     * hide it.
     */
    public void clearSearchBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "186b1aa991170c5c75bae3058e774d6e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "186b1aa991170c5c75bae3058e774d6e", new Class[0], Void.TYPE);
            return;
        }
        this.searchBox.clearFocus();
        CommonUtil.hideSoftInput(getContext(), this.searchBox);
        this.clearSearchBox.setVisibility(View.GONE);
        this.searchBox.setText("");
    }

    /**
     * Passing null turns off both onSearch and onSearchHide notifications.
     */
    public void setOnSearchListener(OnSearchListener onSearchListener2) {
        this.onSearchListener = onSearchListener2;
    }

    public ImageView getClearSearchBox() {
        return this.clearSearchBox;
    }

    public void setClearSearchBox(ImageView clearSearchBox2) {
        this.clearSearchBox = clearSearchBox2;
    }

    public EditText getSearchBox() {
        return this.searchBox;
    }

    /**
     * Replacing the box does not move the text watcher, which stays on the EditText bound at
     * inflation while its focus check reads this field.
     */
    public void setSearchBox(EditText searchBox2) {
        this.searchBox = searchBox2;
    }

    public ImageView getSearchIcon() {
        return this.searchIcon;
    }

    public void setSearchIcon(ImageView searchIcon2) {
        this.searchIcon = searchIcon2;
    }

    public TextView getSearchIconView() {
        return this.searchIconView;
    }

    /**
     * Like the other setters, this only swaps the reference and does not change the layout.
     */
    public void setSearchIconView(TextView searchIconView2) {
        this.searchIconView = searchIconView2;
    }
}
