/*
 * Shows payment options as a list pinned to the bottom of the screen at full display width, and
 * records which option the user taps. The caller fills the list with setPayTypes, shows the
 * dialog, and reads getSelectedPayInfo after it closes. Both a tap on an enabled row and the
 * cancel button close it through cancel(). The adapter's PayInfo list is shared state, and a row
 * tap rewrites the selected flag on its entries. A layout listener that runs once caps the dialog
 * height after the first layout pass. Each method first asks PatchProxy whether a patch replaces
 * it; if one does, the call is delegated and the normal body is skipped.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.PayInfo;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择支付方式的BottomDialog
 */
public class ChoosePayTypeDialog extends Dialog
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

    /**
     * Passed to every PatchProxy check in this class, which decides whether the patched path
     * replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Kept so that onStart can read the display width after construction.
     */
    public Context context;
    /**
     * Root view whose measured height onGlobalLayout compares with the 235dp cap.
     */
    public View barcodeContainer;
    public ListView payTypeList;
    public ChoosePayTypeAdapter adapter;
    /**
     * Set to the last enabled row the user tapped and null before any tap. Closing with the cancel
     * button leaves an earlier value in place, so callers see the previous pick rather than null.
     */
    public PayInfo selectedPayInfo;

    public ChoosePayTypeDialog(Context context, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme)},
                this, changeQuickRedirect,
                false, "dcdf5d21a6d378feb1d69ef683a0265c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(theme)},
                    this, changeQuickRedirect,
                    false, "dcdf5d21a6d378feb1d69ef683a0265c");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context},
                this, changeQuickRedirect,
                false, "2f1a0a321c28336e9d3af9150f0ce8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context},
                    this, changeQuickRedirect,
                    false, "2f1a0a321c28336e9d3af9150f0ce8fa");
            return;
        }

        this.context = context;
        // This must come before setContentView, because the platform throws if a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.barcode__dialogWindowAnim);
        setContentView(R.layout.barcode__dialog_choose_paytype);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        View titleCancel = findViewById(R.id.paytype_cancel);
        titleCancel.setOnClickListener(this);
        barcodeContainer = findViewById(R.id.barcode_container);
        payTypeList = (ListView) findViewById(R.id.paytype_list);
        // The adapter starts without data and renders nothing until setPayTypes hands it a list.
        adapter = new ChoosePayTypeAdapter(this.context);
        payTypeList.setAdapter(adapter);
        payTypeList.setOnItemClickListener(this);
        // Registers the height check; onGlobalLayout unregisters itself on its first call, so the
        // cap is applied once per dialog.
        payTypeList.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setPayTypes(LinkedList<PayInfo> payInfos) {
        if (PatchProxy.isSupport(new Object[]{payInfos},
                this, changeQuickRedirect,
                false, "0e30e2296df5696ba9c3819f81b7428f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payInfos},
                    this, changeQuickRedirect,
                    false, "0e30e2296df5696ba9c3819f81b7428f");
            return;
        }
        adapter.setPayInfos(payInfos);
    }

    public LinkedList<PayInfo> getPayTypes() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "44e00ff25a887ae4e67a17d9b1d813a6", 4611686018427387904L)) {
            return (LinkedList<PayInfo>) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false,
                    "44e00ff25a887ae4e67a17d9b1d813a6");
        }
        // adapter is null only when a patch skipped the body of initView, and then there is no
        // list to return.
        if (adapter == null) {
            return null;
        }
        return adapter.getPayInfos();
    }

    public PayInfo getSelectedPayInfo() {
        return selectedPayInfo;
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "d350ccb6b6bfdc6e26e36e2025e07c2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "d350ccb6b6bfdc6e26e36e2025e07c2b");
            return;
        }
        super.onStart();
        // Sets the width directly on the window's attributes in onStart, before the dialog's
        // window is attached with those attributes, so the bottom sheet spans the whole display
        // width.
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v},
                this, changeQuickRedirect,
                false, "f367ea969d1f37a8a5d545c60914593f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v},
                    this, changeQuickRedirect,
                    false, "f367ea969d1f37a8a5d545c60914593f");
            return;
        }
        // cancel button
        if (R.id.paytype_cancel == v.getId()) {
            // Cancelling here does not clear selectedPayInfo.
            cancel();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)},
                this, changeQuickRedirect,
                false, "96df389929524f0b5a14f8a2d325f637", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)},
                    this, changeQuickRedirect,
                    false, "96df389929524f0b5a14f8a2d325f637");
            return;
        }
        // Without a list there is nothing to select, so the tap is ignored and the dialog stays
        // open.
        if (adapter == null || adapter.getPayInfos() == null) {
            return;
        }
        // The row's tag must be the adapter's ViewHolder, because the tapped PayInfo is read from
        // it.
        ChoosePayTypeAdapter.ViewHolder viewHolder = (ChoosePayTypeAdapter.ViewHolder) view.getTag();
        // A disabled option is ignored, and the dialog stays open for another choice.
        if (!viewHolder.getPayInfo().isEnable()) {
            return;
        }

        // Because disabled rows have already returned, only the pay type matters here. For any
        // type other than "cardpay", every entry's flag is cleared and then the tapped one is set,
        // so exactly one entry is marked. A "cardpay" row is still recorded below, but the flags
        // are left as they were.
        if (!TextUtils.equals("cardpay", viewHolder.getPayInfo().getPayType()) || !viewHolder.getPayInfo().isEnable()) {
            List<PayInfo> payTypes = adapter.getPayInfos();
            for (int j = 0; j < payTypes.size(); j++) {
                payTypes.get(j).setSelected(false);
            }
            viewHolder.getPayInfo().setSelected(true);
        }
        selectedPayInfo = viewHolder.getPayInfo();
        // Closes the dialog through cancel as well, so any cancel listener fires both for a pick
        // and for the cancel button; selectedPayInfo tells them apart.
        cancel();
    }

    @Override
    public void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "a80aa71f89ec79c9a0ec7d7f26bd4052", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "a80aa71f89ec79c9a0ec7d7f26bd4052");
            return;
        }
        // The correctly spelled removal method exists only from API 16, so older devices need the
        // deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            payTypeList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            payTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        // 限定弹框高度不超过 235dp
        int maxHeight = TransferUtils.dip2px(getContext(), 235);
        // Only a container taller than the cap is shrunk, and the list absorbs the difference. For
        // example, if the cap is 705px and the header is 150px high, the list becomes 555px high.
        // requestLayout is needed because changing the height in the layout params alone does not
        // re-measure the view.
        if (barcodeContainer.getHeight() > maxHeight) {
            int listHeight = maxHeight - findViewById(R.id.barcode_header).getHeight();
            payTypeList.getLayoutParams().height = listHeight;
            payTypeList.requestLayout();
        }
    }
}
