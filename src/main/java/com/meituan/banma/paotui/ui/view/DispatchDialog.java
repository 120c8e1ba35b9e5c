/*
 * Builds a themed dialog with an optional title, a scrolling message, a custom view, an
 * adapter-backed list and up to three buttons. Builder gathers text, colours, views and listeners
 * through chained setters, and create() reads them only at that point, so settings changed after
 * create() do not reach the dialog it returned. create() resolves default colours from resources
 * and from the theme's DialogStyle attributes, inflates the title layout and appends each part
 * that is present to its content container. It then sets that tree on a DispatchDialog reached
 * through a SoftReference. Button clicks come back to Builder.onClick, which maps the button id to
 * the matching IDialogListener callback. Many methods first offer the call to PatchProxy and
 * return its result instead when PatchProxy.isSupport accepts it.
 */
package com.meituan.banma.paotui.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.banma.errand.R;
import com.meituan.banma.errand.common.ui.view.BaseDialog;
import com.meituan.banma.errand.common.utility.UIUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

/**
 * Dialog whose constructors all end by making it cancelable and closable by a touch outside; its
 * content is set by Builder.create(), not by this class.
 */
public class DispatchDialog extends BaseDialog implements DialogInterface {
    /**
     * Shared static handle that every guarded method of this class passes to PatchProxy.isSupport
     * and PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds all dialog settings until create() and also acts as the click listener of every button
     * it inflates, so button clicks of a built dialog are routed back through this builder
     * instance.
     */
    public static class Builder implements View.OnClickListener {
        /**
         * Static handle that every guarded Builder method passes to PatchProxy.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Null until the first create(). It is replaced on each create() and read at click time by
         * the list handler and by onClick to reach the dialog.
         */
        public SoftReference<DispatchDialog> dialogRef;
        public Context mContext;
        public LayoutInflater mInflater;
        public IDialogListener mListener;
        public CharSequence mMessage;
        public CharSequence mNegativeButtonText;
        public CharSequence mNeutralButtonText;
        public AdapterView.OnItemClickListener mOnItemClickListener;
        public CharSequence mPositiveButtonText;
        public ListAdapter mListAdapter;
        /**
         * Passed to setSelection in create() unless it is -1.
         */
        public int mListCheckedItemIdx;
        /**
         * 0 keeps the height from the list layout; any other value replaces the list's layout
         * params height in create().
         */
        public int mListViewHeight;
        /**
         * 0 keeps the list's own divider height; any other value is applied with setDividerHeight.
         */
        public int mListViewDividerHeight;
        public int mViewSpacingLeft;
        public int mViewSpacingRight;
        public int mViewSpacingTop;
        public int mViewSpacingBottom;
        /**
         * 0 marks this as unset, and create() then fills it from the theme, so an explicit 0
         * behaves the same as never setting it.
         */
        public int mTitleTextColor;
        public int mTitleSeparatorColor;
        /**
         * True by default, so a list click dismisses the dialog before the item listener runs.
         */
        public boolean mListItemClickDismiss;
        public TextView tvMessage;
        public int mMessageTextColor;
        public int mButtonTextColor;
        public int mButtonSeparatorColor;
        public int mButtonBackgroundColorNormal;
        public int mButtonBackgroundColorPressed;
        public int mButtonBackgroundColorFocused;
        /**
         * Depends on which setView overload ran last; create() pads the custom frame only while
         * this is true.
         */
        public boolean mViewSpacingSpecified;
        public View mView;
        public CharSequence mTitle;
        /**
         * -1 is the unset marker that create() replaces with the common button text colour. As an
         * ARGB int, -1 is opaque white, so passing white to setPositiveButton is treated as unset.
         */
        public int mPosButtonTextColor;

        /**
         * Only stores the context and an inflater built from it; no view exists until create().
         * The title starts null, list clicks dismiss by default, and the positive colour starts at
         * its -1 marker.
         */
        public Builder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            // When PatchProxy.isSupport accepts the call, accessDispatch runs instead and the
            // field setup below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14392053)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14392053);
                return;
            }
            mTitle = null;
            mListItemClickDismiss = true;
            mPosButtonTextColor = -1;
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        public LayoutInflater getLayoutInflater() {
            return mInflater;
        }

        /**
         * The resource is resolved now through Context.getText, so styled text is kept and an
         * unknown id throws here rather than in create().
         */
        public Builder setTitle(int titleResId) {
            Object[] objArr = {Integer.valueOf(titleResId)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15996898)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15996898);
            }
            mTitle = mContext.getText(titleResId);
            return this;
        }

        /**
         * A null title makes create() hide both the title and its divider.
         */
        public Builder setTitle(CharSequence charSequence) {
            mTitle = charSequence;
            return this;
        }

        public Builder setPositiveButton(int textResId) {
            Object[] objArr = {Integer.valueOf(textResId)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6087040)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6087040);
            }
            mPositiveButtonText = mContext.getText(textResId);
            return this;
        }

        /**
         * Null means no positive button: each add method skips a button whose text is null.
         */
        public Builder setPositiveButton(CharSequence charSequence) {
            mPositiveButtonText = charSequence;
            return this;
        }

        /**
         * The colour set here is kept by create() unless it equals -1, the unset marker.
         */
        public Builder setPositiveButton(CharSequence charSequence, int textColor) {
            mPositiveButtonText = charSequence;
            mPosButtonTextColor = textColor;
            return this;
        }

        public Builder setNegativeButton(int textResId) {
            Object[] objArr = {Integer.valueOf(textResId)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6375659)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6375659);
            }
            mNegativeButtonText = mContext.getText(textResId);
            return this;
        }

        public Builder setNegativeButton(CharSequence charSequence) {
            mNegativeButtonText = charSequence;
            return this;
        }

        /**
         * Without a listener, button clicks do nothing, because onClick returns at once when
         * mListener is null.
         */
        public Builder setListener(IDialogListener iDialogListener) {
            mListener = iDialogListener;
            return this;
        }


        /**
         * hasButton tells whether a button is already in the row, and a divider is added only then, so
         * dividers sit strictly between buttons. The result is true once any button exists, and it
         * is chained into the next add call.
         */
        private boolean addNegativeButton(ViewGroup viewGroup, boolean hasButton) {
            Object[] objArr = {viewGroup, Byte.valueOf(hasButton ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15325384)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15325384);
            }
            // With no text there is no button and no divider, and the incoming flag is returned
            // unchanged so later add calls still know whether an earlier button exists.
            if (mNegativeButtonText != null) {
                if (hasButton) {
                    addDivider(viewGroup);
                }
                // Inflated with the panel as parent only to get its layout params. Because attach
                // is false, the button is added explicitly after the optional divider and lands to
                // the divider's right.
                Button button = (Button) mInflater.inflate(R.layout.dialog_part_button, viewGroup, false);
                // onClick switches on this id to choose the listener callback.
                button.setId(R.id.sdl__negative_button);
                button.setText(mNegativeButtonText);
                button.setTextColor(mButtonTextColor);
                // getButtonBackground builds a new drawable on each call, so buttons do not share
                // one instance.
                button.setBackgroundDrawable(getButtonBackground());
                button.setOnClickListener(this);
                viewGroup.addView(button);
                return true;
            }
            return hasButton;
        }

        /**
         * Same pattern as the negative button, except that the text colour is mPosButtonTextColor,
         * which create() fills from the common button colour when it is unset.
         */
        private boolean addPositiveButton(ViewGroup viewGroup, boolean hasButton) {
            Object[] objArr = {viewGroup, Byte.valueOf(hasButton ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7866842)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7866842);
            }
            if (mPositiveButtonText != null) {
                if (hasButton) {
                    addDivider(viewGroup);
                }
                Button button = (Button) mInflater.inflate(R.layout.dialog_part_button, viewGroup, false);
                button.setId(R.id.sdl__positive_button);
                button.setText(mPositiveButtonText);
                button.setTextColor(mPosButtonTextColor);
                button.setBackgroundDrawable(getButtonBackground());
                button.setOnClickListener(this);
                viewGroup.addView(button);
                return true;
            }
            return hasButton;
        }

        /**
         * addButtons calls this second in both orders, so a neutral button always sits between the
         * other two.
         */
        private boolean addNeutralButton(ViewGroup viewGroup, boolean hasButton) {
            Object[] objArr = {viewGroup, Byte.valueOf(hasButton ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14426798)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14426798);
            }
            if (mNeutralButtonText != null) {
                if (hasButton) {
                    addDivider(viewGroup);
                }
                Button button = (Button) mInflater.inflate(R.layout.dialog_part_button, viewGroup, false);
                button.setId(R.id.sdl__neutral_button);
                button.setText(mNeutralButtonText);
                button.setTextColor(mButtonTextColor);
                button.setBackgroundDrawable(getButtonBackground());
                button.setOnClickListener(this);
                viewGroup.addView(button);
                return true;
            }
            return hasButton;
        }

        public Builder setNeutralButton(int textResId) {
            Object[] objArr = {Integer.valueOf(textResId)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1499475)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1499475);
            }
            mNeutralButtonText = mContext.getText(textResId);
            return this;
        }

        public Builder setNeutralButton(CharSequence charSequence) {
            mNeutralButtonText = charSequence;
            return this;
        }

        /**
         * Returns the root view that create() fills; it holds the title, the title divider and the
         * content container that create() finds by id.
         */
        private View getDialogLayoutAndInitTitle() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10786807)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10786807);
            }
            View view = mInflater.inflate(R.layout.dialog_part_title, null);
            TextView titleView = (TextView) view.findViewById(R.id.sdl__title);
            View titleDivider = view.findViewById(R.id.sdl__titleDivider);
            // Colours are read from fields here, so this must run after create() has resolved
            // them.
            if (mTitle != null) {
                titleView.setText(mTitle);
                titleView.setTextColor(mTitleTextColor);
                titleDivider.setBackgroundDrawable(new ColorDrawable(mTitleSeparatorColor));
            } else {
                // GONE rather than INVISIBLE, so an absent title takes no space in the layout.
                titleView.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            }
            return view;
        }

        public Builder setMessage(int messageResId) {
            Object[] objArr = {Integer.valueOf(messageResId)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8382050)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8382050);
            }
            mMessage = mContext.getText(messageResId);
            return this;
        }

        public Builder setMessage(CharSequence charSequence) {
            mMessage = charSequence;
            return this;
        }

        /**
         * checkedItemIdx is the initially selected position; pass -1 for none.
         */
        public Builder setItems(ListAdapter listAdapter, int checkedItemIdx, AdapterView.OnItemClickListener onItemClickListener) {
            // The listener is stored as given and is called on every item click through the
            // handler built in create().
            mListAdapter = listAdapter;
            mOnItemClickListener = onItemClickListener;
            mListCheckedItemIdx = checkedItemIdx;
            return this;
        }

        /**
         * Clears the spacing flag, so spacing from an earlier setView call is dropped and the
         * frame keeps the padding from its layout.
         */
        public Builder setView(View view) {
            mView = view;
            mViewSpacingSpecified = false;
            return this;
        }

        /**
         * The four values are raw pixels handed to setPadding on the custom frame.
         */
        public Builder setView(View view, int spacingLeft, int spacingTop, int spacingRight, int spacingBottom) {
            Object[] objArr = {view, Integer.valueOf(spacingLeft), Integer.valueOf(spacingTop), Integer.valueOf(spacingRight), Integer.valueOf(spacingBottom)};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15344477)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15344477);
            }
            mView = view;
            mViewSpacingSpecified = true;
            mViewSpacingLeft = spacingLeft;
            mViewSpacingTop = spacingTop;
            mViewSpacingRight = spacingRight;
            mViewSpacingBottom = spacingBottom;
            return this;
        }

        /**
         * False keeps the dialog open after a list click, leaving closing to the item listener.
         */
        public Builder setListItemClickDismiss(boolean dismiss) {
            mListItemClickDismiss = dismiss;
            return this;
        }

        /**
         * Any non-zero colour set here survives create(); 0 lets the theme choose.
         */
        public Builder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        /**
         * Height in pixels for the list's layout params; 0 leaves the layout's own height.
         */
        public Builder setListViewHeight(int height) {
            mListViewHeight = height;
            return this;
        }

        /**
         * 0 leaves the divider height from the list layout.
         */
        public Builder setListViewDividerHeight(int height){
            mListViewDividerHeight = height;
            return this;
        }

        /**
         * Each call builds a new dialog and a new view tree from the current settings. Colours are
         * resolved first, then the title root is inflated, then message, custom view, list and
         * buttons are appended, and finally the tree becomes the dialog content.
         */
        public DispatchDialog create() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7927689)) {
                return (DispatchDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7927689);
            }
            Resources resources = this.mContext.getResources();
            // Clearing the reference also dismisses the dialog it holds.
            this.dialogRef = new SoftReference<DispatchDialog>(new DispatchDialog(this.mContext, R.style.DialogStyle)) {
                @Override
                public void clear() {
                    DispatchDialog dispatchDialog = get();
                    if (dispatchDialog != null) {
                        dispatchDialog.dismiss();
                    }
                    super.clear();
                }
            };
            // Fallback colours, each returned only when the theme leaves the matching attribute
            // unset.
            int color = resources.getColor(R.color.text_black);
            int color2 = resources.getColor(R.color.diver_line);
            int color3 = resources.getColor(R.color.text_black);
            int color4 = resources.getColor(R.color.text_black);
            int color5 = resources.getColor(R.color.diver_line);
            int color6 = resources.getColor(com.horcrux.svg.R.color.white);
            int color7 = resources.getColor(R.color.drawer_status_pressed);
            int color8 = resources.getColor(R.color.drawer_status_pressed);
            // Reads the DialogStyle attributes from the style named by the theme's sdlDialogStyle
            // attribute, with no attribute set and no default style resource.
            TypedArray obtainStyledAttributes = this.mContext.getTheme().obtainStyledAttributes(null, com.meituan.banma.paotui.R.styleable.DialogStyle, R.attr.sdlDialogStyle, 0);
            if (mTitleTextColor == 0) {
                // The first getColor argument is a position in the styleable array, and the second
                // is returned when that attribute is missing.
                mTitleTextColor = obtainStyledAttributes.getColor(8, color);
            }
            // Unlike the title text colour, these colours are overwritten from the theme on every
            // create(), and no setter can change them.
            mTitleSeparatorColor = obtainStyledAttributes.getColor(7, color2);
            mMessageTextColor = obtainStyledAttributes.getColor(6, color3);
            // The common button text colour comes from the resource colour, not from the theme.
            mButtonTextColor = color4;
            // Example: setPositiveButton(text) leaves -1, so the positive button gets color4 like
            // the others; setPositiveButton(text, c) with c not -1 keeps c.
            if (mPosButtonTextColor == -1) {
                mPosButtonTextColor = color4;
            }
            mButtonSeparatorColor = obtainStyledAttributes.getColor(3, color5);
            mButtonBackgroundColorNormal = obtainStyledAttributes.getColor(1, color6);
            mButtonBackgroundColorPressed = obtainStyledAttributes.getColor(2, color7);
            mButtonBackgroundColorFocused = obtainStyledAttributes.getColor(0, color8);
            // Hands the TypedArray back, so it must not be read after this line.
            obtainStyledAttributes.recycle();
            // Built only now because the title reads mTitleTextColor and mTitleSeparatorColor,
            // which were just resolved.
            View dialogLayoutAndInitTitle = getDialogLayoutAndInitTitle();
            LinearLayout linearLayout = (LinearLayout) dialogLayoutAndInitTitle.findViewById(R.id.sdl__content);
            // Parts are appended to the content container in a fixed order: message, then custom
            // view, then list, with buttons last.
            if (mMessage != null) {
                // tvMessage lives on the builder. The scrolling message panel is built while it
                // is null or already attached to an earlier layout; otherwise only its text is
                // replaced.
                if (tvMessage == null || tvMessage.getParent() != null) {
                    View inflate = this.mInflater.inflate(R.layout.dialog_part_message_green, linearLayout, false);
                    ScrollView scrollView = (ScrollView) inflate.findViewById(R.id.sdl__contentPanel);
                    // Built in code inside a themed wrapper so the message style applies, then
                    // given 20 dp padding on every side, 18 sp text and the resolved message
                    // colour.
                    tvMessage = new TextView(new ContextThemeWrapper(linearLayout.getContext(), R.style.SDL_TextView_Message), null, 0);
                    tvMessage.setText(mMessage);
                    int padding = UIUtil.dpToPx(20.0f);
                    tvMessage.setPadding(padding, padding, padding, padding);
                    tvMessage.setTextColor(mMessageTextColor);
                    tvMessage.setVerticalScrollBarEnabled(true);
                    tvMessage.setTextColor(this.mMessageTextColor);
                    tvMessage.setTextSize(18.0f);
                    scrollView.addView(tvMessage);
                    linearLayout.addView(inflate);
                }
                tvMessage.setText(mMessage);
            }
            if (mView != null) {
                // Inflated against the content container to get its layout params, then added
                // explicitly once the custom view is inside.
                FrameLayout frameLayout = (FrameLayout) mInflater.inflate(R.layout.dialog_part_custom, linearLayout, false);
                FrameLayout customFrame = (FrameLayout) frameLayout.findViewById(R.id.sdl__custom);
                // The custom view fills the frame.
                customFrame.addView(mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The padding goes on the inner frame, so it insets the custom view itself.
                if (mViewSpacingSpecified) {
                    customFrame.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
                }
                linearLayout.addView(frameLayout);
            }

            if (mListAdapter != null) {
                // The list layout's root is cast to BMListView, so that layout must use that type
                // or the cast throws.
                BMListView listView = (BMListView) mInflater.inflate(R.layout.dialog_part_list, linearLayout, false);
                listView.setScenario(DispatchDialog.class.getSimpleName());
                listView.setAdapter(mListAdapter);
                // Layout params are read back, changed and set again, so the list's new height
                // takes effect.
                if (mListViewHeight != 0) {
                    ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                    layoutParams.height = mListViewHeight;
                    listView.setLayoutParams(layoutParams);
                }

                if (mListViewDividerHeight != 0){
                    listView.setDividerHeight(mListViewDividerHeight);
                }

                // Every row gets the same selector drawable, set after the adapter.
                listView.setSelector(R.drawable.item_bg_selector);
                // The dialog is looked up through dialogRef when a row is clicked, not when this
                // handler is built. It is dismissed first if mListItemClickDismiss is true, and
                // the stored item listener is then called with the same arguments.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (Builder.this.dialogRef != null) {
                            DispatchDialog dispatchDialog = Builder.this.dialogRef.get();
                            if (dispatchDialog != null && Builder.this.mListItemClickDismiss) {
                                dispatchDialog.dismiss();
                            }
                        }
                        Builder.this.mOnItemClickListener.onItemClick(adapterView, view, position, id);
                    }
                });
                // -1 skips setSelection, so the list keeps its default scroll position.
                if(mListCheckedItemIdx!=-1){
                    listView.setSelection(mListCheckedItemIdx);
                }
                linearLayout.addView(listView);
            }
            // Buttons are appended last, below every other part.
            addButtons(linearLayout);
            // The soft reference made at the start may have been cleared while the views were
            // built; a new dialog is then made the same way, with the same clear() override,
            // before get() below.
            if (this.dialogRef.get() == null) {
                this.dialogRef = new SoftReference<DispatchDialog>(new DispatchDialog(this.mContext, R.style.DialogStyle)) {
                    @Override
                    public void clear() {
                        DispatchDialog dispatchDialog = get();
                        if (dispatchDialog != null) {
                            dispatchDialog.dismiss();
                        }
                        super.clear();
                    }
                };
            }
            DispatchDialog dispatchDialog = this.dialogRef.get();
            // The whole tree, title root included, becomes the dialog content.
            dispatchDialog.setContentView(dialogLayoutAndInitTitle);
            // Set again here regardless of what the constructor did.
            dispatchDialog.setCancelable(true);
            return dispatchDialog;
        }

        /**
         * Adds the button panel and its separator only when at least one of the three button texts
         * is set; otherwise nothing is added.
         */
        private void addButtons(LinearLayout linearLayout) {
            Object[] objArr = {linearLayout};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8208131)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8208131);
            } else if (this.mNegativeButtonText != null || this.mNeutralButtonText != null || this.mPositiveButtonText != null) {
                View inflate = this.mInflater.inflate(R.layout.dialog_part_button_panel, linearLayout, false);
                LinearLayout buttonPanel = (LinearLayout) inflate.findViewById(R.id.dialog_button_panel);
                // This line runs across the full width between the content above and the button
                // row.
                inflate.findViewById(R.id.dialog_horizontal_separator).setBackgroundDrawable(new ColorDrawable(this.mButtonSeparatorColor));
                // Below API 14 the positive button comes first, otherwise the negative one.
                boolean addNeutralButton = addNeutralButton(buttonPanel, Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH ? addPositiveButton(buttonPanel, false) : addNegativeButton(buttonPanel, false));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    addNegativeButton(buttonPanel, addNeutralButton);
                } else {
                    addPositiveButton(buttonPanel, addNeutralButton);
                }
                linearLayout.addView(inflate);
            }
        }

        /**
         * Inflated against the panel for its layout params and coloured with the same separator
         * colour as the horizontal line.
         */
        private void addDivider(ViewGroup viewGroup) {
            Object[] objArr = {viewGroup};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3088989)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3088989);
                return;
            }
            View inflate = this.mInflater.inflate(R.layout.dialog_part_button_separator, viewGroup, false);
            inflate.findViewById(R.id.dialog_button_separator).setBackgroundDrawable(new ColorDrawable(this.mButtonSeparatorColor));
            viewGroup.addView(inflate);
        }

        /**
         * Order matters because a StateListDrawable uses the first entry whose states match.
         * Pressed wins over focused, and focused wins over the plain enabled state. A disabled
         * button matches none of the three entries.
         */
        private StateListDrawable getButtonBackground() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14218020)) {
                return (StateListDrawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14218020);
            }
            int[] iArr = {android.R.attr.state_pressed};
            int[] iArr2 = {android.R.attr.state_focused};
            int[] iArr3 = {android.R.attr.state_enabled};
            ColorDrawable colorDrawable = new ColorDrawable(this.mButtonBackgroundColorNormal);
            ColorDrawable colorDrawable2 = new ColorDrawable(this.mButtonBackgroundColorPressed);
            ColorDrawable colorDrawable3 = new ColorDrawable(this.mButtonBackgroundColorFocused);
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(iArr, colorDrawable2);
            stateListDrawable.addState(iArr2, colorDrawable3);
            stateListDrawable.addState(iArr3, colorDrawable);
            return stateListDrawable;
        }

        /**
         * Does not dismiss the dialog itself; closing after a button press is left to the
         * listener, which receives the dialog read from dialogRef.
         */
        @Override
        public void onClick(View view) {
            Object[] objArr = {view};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14772146)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14772146);
            } else if (this.mListener != null) {
                // Ids come from the add methods; a view with any other id is ignored.
                switch (view.getId()) {
                    case R.id.sdl__negative_button:
                        this.mListener.onNegativeButtonClicked(this.dialogRef.get());
                        return;
                    case R.id.sdl__neutral_button:
                        this.mListener.onNeutralButtonClicked(this.dialogRef.get());
                        return;
                    case R.id.sdl__positive_button:
                        this.mListener.onPositiveButtonClicked(this.dialogRef.get());
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Each constructor calls the superclass first, as Java requires, so the PatchProxy check runs
     * only after the base dialog exists. Unless PatchProxy takes the call, the constructor then
     * makes the dialog cancelable and closable by an outside touch.
     */
    public DispatchDialog(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DispatchDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9120787)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9120787);
            return;
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * create() uses this constructor with R.style.DialogStyle.
     */
    public DispatchDialog(Context context, int themeResId) {
        super(context, themeResId);
        Object[] objArr = {context, Integer.valueOf(themeResId)};
        ChangeQuickRedirect changeQuickRedirect = DispatchDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11900487)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11900487);
            return;
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public DispatchDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        Object[] objArr = {context, Byte.valueOf(cancelable ? (byte) 1 : (byte) 0), onCancelListener};
        ChangeQuickRedirect changeQuickRedirect = DispatchDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 722089)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 722089);
            return;
        }
        // Runs after the superclass has received the cancelable argument, so the dialog ends up
        // cancelable whatever value was passed.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
