/*
 * Builds a dialog pinned to the bottom of the screen that lists text choices along with a title
 * and cancel text. The constructor sets up the window once and connects a ListView to an
 * EnhanceActionSheetAdapter. setItems then passes the strings and the click listener through that
 * adapter. setTitleText and setCancelText write into views of the same layout. Each time the
 * dialog starts, onStart sets the window width to the screen width. Each method first lets
 * PatchProxy take over the call.
 */
package com.sankuai.ehwebview.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.R;
import com.sankuai.ehwebview.view.adapter.EnhanceActionSheetAdapter;

public class EnhanceActionSheetDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in initView and kept for the dialog's life. setItems reuses it instead of
     * making a new adapter.
     */
    public EnhanceActionSheetAdapter adapter;
    /**
     * Kept so onStart can read the screen width from its resources.
     */
    public Context context;
    public ListView listView;

    /**
     * themeResId reaches Dialog before initView runs, so the theme governs the window set up
     * there.
     */
    public EnhanceActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        Object[] objArr = {context, Integer.valueOf(themeResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b800097bb0db640a16d33fd87c68f77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b800097bb0db640a16d33fd87c68f77");
            return;
        }
        // Because initView runs in the constructor, the views exist before any caller sets items,
        // title or cancel text.
        initView(context);
    }

    private void initView(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "73621c8febbecc83d82982c18d281afb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "73621c8febbecc83d82982c18d281afb");
            return;
        }
        this.context = context;
        // Window.FEATURE_NO_TITLE must come before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Gravity.BOTTOM pins the sheet to the screen's lower edge.
        getWindow().setGravity(Gravity.BOTTOM);
        // The animations from this style play when the sheet appears and when it closes.
        getWindow().setWindowAnimations(R.style.eh_action_sheet_dialog_window_anim);
        setContentView(R.layout.eh_action_sheet_dialog);
        // setCanceledOnTouchOutside(true) on the next line turns cancelable back on. After both
        // lines, a back press and an outside touch each cancel the sheet.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        // The lookup comes after setContentView; before that call, findViewById would return null.
        this.listView = (ListView) findViewById(R.id.action_sheet_content_list);
        this.adapter = new EnhanceActionSheetAdapter(this.context);
        this.listView.setAdapter(this.adapter);
    }

    public void setItems(String[] items, AdapterView.OnItemClickListener onItemClickListener) {
        Object[] objArr = {items, onItemClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "58e381b9a9a43fe51ca474ce0822ed67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "58e381b9a9a43fe51ca474ce0822ed67");
            return;
        }
        // The listener's position argument indexes items. A null array shows an empty list.
        this.adapter.setItems(items);
        // A null listener clears any earlier one, and taps on rows then do nothing.
        this.listView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Looks the title view up on every call. This works at any time after construction, because
     * the content view is set in the constructor.
     */
    public void setTitleText(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "854f27badf7dbe38c678b11b041b9de3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "854f27badf7dbe38c678b11b041b9de3");
            return;
        }
        ((TextView) findViewById(R.id.action_sheet_title)).setText(title);
    }

    /**
     * Changes only the label. This class attaches no click handling to the cancel view.
     */
    public void setCancelText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b94b9c968f6e0526fa644f9fc5d4a5a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b94b9c968f6e0526fa644f9fc5d4a5a7");
            return;
        }
        ((TextView) findViewById(R.id.action_sheet_cancel)).setText(text);
    }

    @Override
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "de985a12b739caa33c7d461301fde4f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "de985a12b739caa33c7d461301fde4f8");
            return;
        }
        super.onStart();
        // Dialog.show calls onStart before it adds the window with this same attributes object, so
        // changing its width here takes effect. A 1080-pixel-wide screen gives a 1080-pixel sheet.
        getWindow().getAttributes().width = this.context.getResources().getDisplayMetrics().widthPixels;
    }
}
