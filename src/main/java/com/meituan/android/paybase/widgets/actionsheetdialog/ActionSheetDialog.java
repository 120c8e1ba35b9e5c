/*
 * Shows a bottom-anchored, full-width dialog that lists ActionItem rows under an optional title,
 * with a cancel button below. The constructor builds the window and views. setItems gives the list
 * to an ActionSheetAdapter and wires a row click to report the position and item to the caller's
 * listener, then dismiss. The cancel button cancels the dialog instead. show hides the title when
 * none was set, onStart re-applies the screen width, and Builder collects settings in an
 * ActionSheetParams that create applies in a fixed order.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.paybase.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView titleView;
    public TextView cancelView;
    public ListView listView;
    public ActionSheetAdapter adapter;
    /**
     * Kept so that updateTitleVisibility can test it at show time; only setTitleText writes it.
     */
    public CharSequence title;
    public Context context;

    public ActionSheetDialog(Context context) {
        // The super call must come first in a constructor, so the style is applied before
        // PatchProxy gets its chance; the view setup runs only when PatchProxy does not take the
        // call.
        super(context, R.style.paybase__action_sheet_panel);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "136c42a1914c2179b35ab919bce4b0aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "136c42a1914c2179b35ab919bce4b0aa");
        } else {
            initView(context);
        }
    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4726e1658f1f2096fd3a117bcc3a1db6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4726e1658f1f2096fd3a117bcc3a1db6");
            return;
        }
        this.context = context;
        // Makes the window as wide as the display in pixels; onStart repeats this on every start.
        getWindow().getAttributes().width = this.context.getResources().getDisplayMetrics().widthPixels;

        // The platform requires window features to be requested before any content is set, so this
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.LEFT);
        getWindow().setWindowAnimations(R.style.paybase__action_sheet_dialog_window_anim);
        // Inflating against the decor view with attachToRoot false resolves the root's layout
        // params without attaching it; setContentView attaches it next.
        ViewGroup content = (ViewGroup) getLayoutInflater().inflate(R.layout.paybase__action_sheet_dialog,
                (ViewGroup) getWindow().getDecorView(), false);
        content.getLayoutParams();
        setContentView(content);
        // Order matters: on the platform Dialog, setCanceledOnTouchOutside(true) also turns
        // cancelable back on, so the call after this one decides the final state.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        //noinspection ConstantConditions
        titleView = (TextView) findViewById(R.id.action_sheet_title);
        cancelView = (TextView) findViewById(R.id.action_sheet_cancel);
        // Routes cancel-button taps to onClick, which is the only view registered with this
        // listener.
        cancelView.setOnClickListener(this);
        //noinspection ConstantConditions
        listView = (ListView) findViewById(R.id.action_sheet_content_list);
        // Starts empty; rows appear only after setItems passes a list to it.
        adapter = new ActionSheetAdapter(this.context);
        listView.setAdapter(adapter);
    }

    public void setItems(final List<ActionItem> items, final OnItemClickListener listener) {
        Object[] objArr = {items, listener};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ee3107e8799a324b637f804c054c51d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ee3107e8799a324b637f804c054c51d0");
            return;
        }
        // The adapter and the click handler below hold the same list reference, so a clicked
        // position maps to the row that was drawn.
        adapter.setItems(items);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object[] objArr22 = {parent, view, Integer.valueOf(position), id};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr22, this, changeQuickRedirect2, false, "fd7de0bf86b32ba6b8107bf011d3938a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr22, this, changeQuickRedirect2, false, "fd7de0bf86b32ba6b8107bf011d3938a");
                    return;
                }
                // The listener runs before dismiss, so it sees the dialog still showing. dismiss
                // fires an OnDismissListener but not the OnCancelListener, which only the cancel
                // button path reaches.
                ActionItem item = items.get(position);
                listener.onItemChosen(position, item);
                ActionSheetDialog.this.dismiss();
            }
        });
    }

    public void setTitleText(CharSequence text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a21f8419e08a8b033abcfce8035b0354", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a21f8419e08a8b033abcfce8035b0354");
            return;
        }
        // Stored as well as displayed, because show decides the title's visibility from this value
        // rather than from the view.
        title = text;
        titleView.setText(title);
    }

    public void setCancelText(CharSequence text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b817e007281abd45a3466c8a19c1c13a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b817e007281abd45a3466c8a19c1c13a");
            return;
        }
        // Changes only the button label; the button keeps cancelling the dialog through onClick.
        cancelView.setText(text);
    }

    @Override
    public void show() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0b1dd62524da0265970597bea38d8872", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0b1dd62524da0265970597bea38d8872");
            return;
        }
        // Visibility is settled before super.show so that the first layout already hides or shows
        // the title row.
        updateTitleVisibility();
        super.show();
    }

    private void updateTitleVisibility() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "30fec5d0e07c8cab5739c2a9e6c18319", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "30fec5d0e07c8cab5739c2a9e6c18319");
            return;
        }
        // TextUtils.isEmpty treats both null and a zero-length title as empty, so either case
        // collapses the title view to GONE.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68ba9752d493f991b1124f6cf140f802", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68ba9752d493f991b1124f6cf140f802");
            return;
        }
        super.onStart();
        // Runs after super.onStart on each start, so every showing re-reads the current display
        // width in pixels.
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = ActionSheetDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "296c65c95c8d38878445495ba9fe44d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "296c65c95c8d38878445495ba9fe44d1");
            return;
        }
        if (v == cancelView) {
            // cancel fires any OnCancelListener and then dismisses, unlike a row click, which only
            // dismisses.
            cancel();
        }
    }

    /**
     * Callback for a row tap; it receives the row position and the ActionItem taken from the list
     * given to setItems.
     */
    public interface OnItemClickListener {
        void onItemChosen(int position, ActionItem actionItem);
    }

    /**
     * Collects settings in an ActionSheetParams; each setter returns this so calls can be chained
     * before create.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public ActionSheetParams params;

        public Builder(Context context) {
            Object[] objArr = {context};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40c59570dba477c5dd20a6eb05777ac9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40c59570dba477c5dd20a6eb05777ac9");
                return;
            }
            // A fresh params object per builder, so two builders never share settings.
            params = new ActionSheetParams();
            params.context = context;
        }

        public Builder setItems(List<ActionItem> items) {
            params.items = items;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            params.itemClickListener = listener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            params.cancelListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on every call from the current params. Fields never set in params
         * stay null and are passed through as they are.
         */
        public ActionSheetDialog create() {
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "39bd79ad91f6d5068e04ed0858112cb6", 4611686018427387904L)) {
                return (ActionSheetDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "39bd79ad91f6d5068e04ed0858112cb6");
            }
            ActionSheetDialog dialog = new ActionSheetDialog(params.context);
            // A null title here leaves the title view hidden when show runs.
            dialog.setTitleText(params.title);
            if (!TextUtils.isEmpty(params.message)) {
                // The message becomes the cancel button's label only when non-empty; otherwise the
                // layout's own label stays.
                dialog.setCancelText(params.message);
            }
            // Items and listener are applied together, because the click handler needs both.
            dialog.setItems(params.items, params.itemClickListener);
            dialog.setOnDismissListener(params.dismissListener);
            dialog.setOnCancelListener(params.cancelListener);
            return dialog;
        }

    }

}
