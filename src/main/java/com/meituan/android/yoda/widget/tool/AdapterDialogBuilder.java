/*
 * Builds an AlertDialog whose custom content is one vertical LinearLayout: setTitle, setItems and
 * addButton each add a view to it, and build hands that layout to the wrapped AlertDialog.Builder
 * and creates the dialog. List rows come from DialogListAdapter inside a RecyclerView, and a row
 * click reports the row's index to the caller's DialogInterface.OnClickListener. Sizes and colors
 * are static values computed once when the class loads. Most methods and constructors first ask
 * PatchProxy.isSupport, with their class's changeQuickRedirect, whether to run
 * PatchProxy.accessDispatch in place of their own body.
 */
package com.meituan.android.yoda.widget.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Setters return this so calls can be chained; build should come last, because the content layout
 * is handed to the dialog builder only there.
 */
@SuppressWarnings({"CanBeFinal", "WeakerAccess"})
public final class AdapterDialogBuilder {
    // One static field shared by all instances, passed to PatchProxy.isSupport at the top of each
    // patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;

    // resources
    public static final int dialogPadding;
    // Color ints parsed once from hex strings: title text color here, row text color on the next
    // line.
    public static final int titleColor;
    public static final int itemTextColor;
    public static final int itemPaddingHorizontal;
    public static final int itemPaddingVertical;

    // sdk widget
    public Context context;
    // Owns the dialog settings; receives contentLayout only in build.
    public AlertDialog.Builder dialogBuilder;
    // Children keep the order title, list, buttons, whatever order the setters are called in,
    // because of the insert indexes they use.
    public LinearLayout contentLayout;
    // Stays null until setTitle runs; setItems reads it to decide where the list goes.
    public TextView titleView;

    static {
        // Adding 0.5 before the int cast rounds a positive pixel value to the nearest whole pixel,
        // so 52.6 becomes 53 while a plain cast would give 52.
        dialogPadding = (int) (Utils.dp2px(20.0F) + 0.5);
        titleColor = Color.parseColor("#333333");
        itemTextColor = Color.parseColor("#717171");
        // Same rounding for the row padding, 20dp on the sides and 12dp above and below.
        itemPaddingHorizontal = (int) (Utils.dp2px(20.0F) + 0.5);
        itemPaddingVertical = (int) (Utils.dp2px(12.0F) + 0.5);
    }

    // These getters are read by DialogListAdapter when it styles each row.
    public static int getDialogPadding() {
        return dialogPadding;
    }

    public static int getItemTextColor() {
        return itemTextColor;
    }

    public static int getItemPaddingHorizontal() {
        return itemPaddingHorizontal;
    }

    public static int getItemPaddingVertical() {
        return itemPaddingVertical;
    }

    public AdapterDialogBuilder(Activity activity) {
        Object[] objects = {activity};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "47f917625f6c1880ab4086ea369a75a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "47f917625f6c1880ab4086ea369a75a7");
        } else {
            // With setCancelable(true) the back key can cancel the dialog.
            dialogBuilder = new AlertDialog.Builder(activity).setCancelable(true);
            contentLayout = new LinearLayout(activity);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            // The activity is kept as the context for the title, list and button views built by
            // the later setters.
            this.context = activity;
        }
    }

    public static AdapterDialogBuilder create(Activity activity) {
        Object[] objects = {activity};
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, true, "e4d92370a3ec4fb8c145bd9de35e4e68", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, true, "e4d92370a3ec4fb8c145bd9de35e4e68");
        }
        // Without a dispatched patch this is the same as calling the constructor.
        return new AdapterDialogBuilder(activity);
    }

    public AdapterDialogBuilder setTitle(String title) {
        Object[] objects = {title};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "39b54abc0177871824bacbdaeda43f6f", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "39b54abc0177871824bacbdaeda43f6f");
        } else {
            // Each call builds a new view and replaces the reference, so the field points to the
            // most recently added title.
            titleView = new AppCompatTextView(context);
            titleView.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            titleView.setTextColor(titleColor);
            // Index 0 puts the title above any list or buttons added before it.
            contentLayout.addView(titleView, 0);
            return this;
        }
    }

    public AdapterDialogBuilder setItems(String[] items, DialogInterface.OnClickListener onClickListener) {
        Object[] objects = {items, onClickListener};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "2c6b09ee7412d7bf34f0a4b8d90ca666", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "2c6b09ee7412d7bf34f0a4b8d90ca666");
        } else {
            // A null or empty array adds no view and still returns this, so the dialog simply has
            // no list.
            if (items != null && items.length > 0) {
                final RecyclerView listView = new RecyclerView(context);
                listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                listView.setAdapter(new DialogListAdapter(context, items, onClickListener));
                listView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), Utils.dp2px(0.3F)));
                listView.setItemAnimator(new DefaultItemAnimator());
                // Full width so rows stretch across the dialog; height wraps the rows.
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With a title at index 0 the list goes to index 1, right under it; without one it
                // goes to index 0, so a title added later is still inserted above it.
                contentLayout.addView(listView, titleView == null ? 0 : 1, layoutParams);
            }
            return this;
        }
    }

    public AdapterDialogBuilder addButton(String name, View.OnClickListener listener) {
        Object[] objects = {name, listener};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "eb9fe61875daac0a08482882e2cb808e", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "eb9fe61875daac0a08482882e2cb808e");
        } else {
            // Inflated without a parent; the LayoutParams built below are supplied when the view
            // is added.
            @SuppressLint("InflateParams") TextView button = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, null, false);
            button.setText(name);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Text color comes from the shared UI configuration singleton rather than from the
            // layout.
            button.setTextColor(UIConfigEntrance.getInstance().getButtonTextColor());
            button.setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // In the vertical layout this gravity aligns the button to the right edge.
            buttonLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            button.setClickable(true);
            button.setOnClickListener(listener);
            // -1 appends the button after all other children
            contentLayout.addView(button, -1, buttonLayoutParams);
            return this;
        }
    }

    public AlertDialog build() {
        Object[] objects = {};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "66b7c90771d5d0f8096a6a967d9e096e", 4611686018427387904L)) {
            return (AlertDialog) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "66b7c90771d5d0f8096a6a967d9e096e");
        } else {
            // Must run before create so the created dialog shows the content layout.
            dialogBuilder.setView(contentLayout);
            return dialogBuilder.create();
        }
    }


    // Holds the row TextView, which is also the item view passed to the superclass.
    private static final class ViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            Object[] objects = {textView};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "f7c0da91ce4be50c3007e8cc458fd4c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "f7c0da91ce4be50c3007e8cc458fd4c1");
            } else {
                this.textView = textView;
            }
        }
    }

    // Adapts the items array to one single-line TextView row per entry and forwards clicks to the
    // DialogInterface listener.
    static final class DialogListAdapter extends RecyclerView.Adapter<ViewHolder> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Context context;
        public String[] items;
        /**
         * May be null; clicks are then ignored.
         */
        public DialogInterface.OnClickListener listener;

        public DialogListAdapter(Context context,
                                 String[] items,
                                 DialogInterface.OnClickListener listener) {
            Object[] objects = {context, items, listener};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9d93378a138737eedcd93465a3f83afa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9d93378a138737eedcd93465a3f83afa");
            } else {
                this.context = context;
                this.items = items;
                this.listener = listener;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        public ViewHolder inflateItemView(ViewGroup parent, int viewType) {
            Object[] objects = {parent, viewType};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "a269b1741449293f5c74838d1272785b", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "a269b1741449293f5c74838d1272785b");
            } else {
                // Passing the parent with attachToRoot false lets the inflater give the row
                // LayoutParams from the RecyclerView without attaching it.
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.yoda_button_effective_other_confirm, parent, false);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Single line with END ellipsizing cuts long item text at one line with a trailing
                // ellipsis.
                textView.setSingleLine();
                textView.setPadding(AdapterDialogBuilder.getDialogPadding(), 0, AdapterDialogBuilder.getDialogPadding(), 0);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(AdapterDialogBuilder.getItemTextColor());
                // The item paddings set here are the padding each row ends up with.
                textView.setPadding(AdapterDialogBuilder.getItemPaddingHorizontal(), AdapterDialogBuilder.getItemPaddingVertical(),
                        AdapterDialogBuilder.getItemPaddingHorizontal(), AdapterDialogBuilder.getItemPaddingVertical());
                return new ViewHolder(textView);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(ViewHolder holder, final int position) {
            Object[] objects = {holder, position};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "9afc6847e79700e029fcc19625f541aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "9afc6847e79700e029fcc19625f541aa");
            } else {
                // Position always lies in range because getItemCount returns items.length.
                holder.textView.setText(items[position]);
                ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
                // Fresh params are made only when none exist; otherwise the width is forced to
                // MATCH_PARENT so the whole row width is clickable.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                holder.textView.setLayoutParams(layoutParams);
                // The listener is reset on every bind, so a recycled view reports the position it
                // currently shows.
                holder.textView.setOnClickListener(v -> notifyItemClicked(position, v));
            }
        }

        private void notifyItemClicked(int clicked, View view) {

            Object[] objects = {clicked, view};
            if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "3ccb29a5899c0c7e21d927d286a3e3f5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "3ccb29a5899c0c7e21d927d286a3e3f5");
            } else {
                if (listener != null) {
                    // The listener gets null as the dialog and the row index as which, so for the
                    // second row which is 1.
                    listener.onClick(null, clicked);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Only reached for arrays that setItems accepted, which are non-null and non-empty.
            return items.length;
        }
    }
}
