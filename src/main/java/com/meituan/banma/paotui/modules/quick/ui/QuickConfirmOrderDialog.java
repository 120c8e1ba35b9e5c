/*
 * Shows a bottom-sheet prompt, built from a bill's daySn and a list of related orders, that lets
 * the user go to those orders, cancel, or confirm anyway. A caller builds it with newInstance,
 * which stores the bill and orders directly in fields; onSaveInstanceState and onCreate carry them
 * across recreation through the saved Bundle. onViewCreated binds views through ButterKnife, fills
 * texts depending on whether there is more than one related order, and sets a show listener for
 * the sheet. Confirmation goes to the host Context when it implements QuickOrderConfirmListener,
 * taken in onAttach and dropped in onDetach, and the handlers record Stats events.
 */
package com.meituan.banma.paotui.modules.quick.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.paotui.R;
import com.meituan.banma.paotui.bean.OrderDetail;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.Stats;
import com.meituan.peisong.paotui.capture.bean.BillBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class QuickConfirmOrderDialog extends BottomSheetDialogFragment
{
    /**
     * Static redirect read by every PatchProxy check in this class; when a check reports a
     * replacement, the call runs through accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These five view fields are filled by ButterKnife.inject in onViewCreated and set back to
     * null by ButterKnife.reset in onDestroyView, so they are only usable while the view exists.
     */
    public TextView quickOrderNoticeView;
    public View relatedOrderInfoContainer;
    public TextView relatedOrderTime;
    public TextView relatedOrderStatus;
    public TextView gotoOrderButton;
    /**
     * Set by newInstance or restored in onCreate; when null the notice keeps its inflated text and
     * a confirm click forwards nothing.
     */
    private BillBean billBean;
    /**
     * More than one entry selects list mode, otherwise the first entry drives detail mode, in the
     * view, the goto handler, onResume and the Stats calls; null skips all of those branches.
     */
    private ArrayList<OrderDetail> relatedOrders;
    /**
     * Host Context cast in onAttach when it implements the interface and cleared in onDetach;
     * while null a confirm click only dismisses and logs.
     */
    private QuickOrderConfirmListener confirmListener;
    /**
     * Context from onAttach, used for the Stats calls; unlike confirmListener it is not cleared on
     * detach.
     */
    private Context context;

    public QuickConfirmOrderDialog()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "52a158999c64312f435b727766b48eac", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "52a158999c64312f435b727766b48eac", new Class[0], Void.TYPE);
        }
    }

    /**
     * Passes the data through fields rather than fragment arguments, so an instance recreated by
     * the system starts with both null until onCreate reads them back from saved state. Either
     * argument may be null.
     */
    public static QuickConfirmOrderDialog newInstance(BillBean billBean, ArrayList<OrderDetail> relatedOrders)
    {
        if (PatchProxy.isSupport(new Object[]{billBean, relatedOrders}, null, patchRedirect, true, "560e8faea51814fcd405207e1f7d32b8", 4611686018427387904L, new Class[]{BillBean.class, ArrayList.class}, QuickConfirmOrderDialog.class))
        {
            return (QuickConfirmOrderDialog) PatchProxy.accessDispatch(new Object[]{billBean, relatedOrders}, null, patchRedirect, true, "560e8faea51814fcd405207e1f7d32b8", new Class[]{BillBean.class, ArrayList.class}, QuickConfirmOrderDialog.class);
        }
        else
        {
            QuickConfirmOrderDialog result = new QuickConfirmOrderDialog();
            result.billBean = billBean;
            result.relatedOrders = relatedOrders;
            return result;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "202195e4dd5fae4da04d5deb91b0925f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "202195e4dd5fae4da04d5deb91b0925f", new Class[]{Bundle.class}, Void.TYPE);
        }
        else
        {
            super.onCreate(savedInstanceState);
            // Only a recreated fragment gets saved state; a field that is already non-null is kept
            // rather than overwritten.
            if (savedInstanceState != null)
            {
                try
                {
                    // Keys must match those written in onSaveInstanceState; a missing key yields
                    // null, and a stored value of the wrong type raises ClassCastException, which
                    // the catch logs, leaving that field null.
                    if (this.billBean == null) this.billBean = (BillBean) savedInstanceState.getSerializable("key_bill_bean");
                    if (this.relatedOrders == null) this.relatedOrders = (ArrayList<OrderDetail>) savedInstanceState.getSerializable("key_related_orders");
                } catch (Exception e)
                {
                    LogUtils.log("QuickConfirmOrderDialog", "onCreate error => " + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates dialog_quick_confirm_order without attaching it to container; the layout must
        // hold every id the view injector looks up.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "b39247b34b7fa766b6c1fcfd40084df5", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "b39247b34b7fa766b6c1fcfd40084df5", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.dialog_quick_confirm_order, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        if (PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, "8677a7aa652f6fce97ce87516cb5eef6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{outState}, this, patchRedirect, false, "8677a7aa652f6fce97ce87516cb5eef6", new Class[]{Bundle.class}, Void.TYPE);
        }
        else
        {
            super.onSaveInstanceState(outState);
            if (outState != null)
            {
                try
                {
                    // Only non-null values are written, so an absent bill or order list comes back
                    // as a missing key and thus null in onCreate; the OrderDetail entries must be
                    // serializable for the list to be saved.
                    if (this.billBean != null) outState.putSerializable("key_bill_bean", this.billBean);
                    if (this.relatedOrders != null) outState.putSerializable("key_related_orders", this.relatedOrders);
                } catch (Exception e)
                {
                    LogUtils.log("QuickConfirmOrderDialog", "onSaveInstanceState error => " + e.getLocalizedMessage());
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "5eb14bfa6a6ce7f185f650108d621a23", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "5eb14bfa6a6ce7f185f650108d621a23", new Class[]{View.class, Bundle.class}, Void.TYPE);
        }
        else
        {
            super.onViewCreated(view, savedInstanceState);
            // Must come before any view field is used below; it fills the five view fields and
            // wires the three buttons.
            ButterKnife.inject(this, view);
            if (billBean != null)
            {
                // daySn fills the %d placeholder, so a daySn of 12 gives text starting with #12.
                quickOrderNoticeView.setText(String.format("#%d已经下过单，是否下单？", billBean.daySn));
            }
            if (relatedOrders != null)
            {
                // With several orders the goto button reads as a list link and the single-order
                // details are hidden with INVISIBLE, which keeps their space in the layout;
                // otherwise the details of relatedOrders.get(0) are shown.
                if (relatedOrders.size() > 1)
                {
                    // 多订单
                    gotoOrderButton.setText("查看订单列表");
                    relatedOrderInfoContainer.setVisibility(View.INVISIBLE);
                }
                else
                {
                    // 单个订单
                    OrderDetail orderDetail = relatedOrders.get(0);
                    gotoOrderButton.setText("查看详情");
                    relatedOrderInfoContainer.setVisibility(View.VISIBLE);
                    // createTime is multiplied by 1000L, giving milliseconds in long arithmetic,
                    // e.g. 90 becomes 90000, before being formatted with the given pattern.
                    String timeStr = CommonUtil.formatTime(orderDetail.createTime * 1000L, "yyyy-MM-dd HH:mm");
                    relatedOrderTime.setText("发单：" + timeStr);
                    relatedOrderStatus.setText("状态：" + orderDetail.getOrderStatusString());
                }
            }
            // Back press or an outside touch may close the sheet; that path calls none of the
            // click handlers, so no click event is logged.
            setCancelable(true);
            // Registers the show listener now, while the dialog exists but has not yet been shown,
            // so it runs on the first show.
            expandBottomSheetOnShow();
        }
    }

    // 跳转到关联订单：多个订单打开列表，单个订单打开详情。
    public void onGotoOrderButtonClicked()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5475d08494c811a8894a169d0985180a", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5475d08494c811a8894a169d0985180a", new Class[0], Void.TYPE);
            return;
        }
        // Dismisses first, then navigates with the fragment's current Context, while the Stats
        // calls use the context field from onAttach; each branch logs its own event id.
        dismiss();
        Context ctx = getContext();
        if (relatedOrders != null)
        {
            if (relatedOrders.size() > 1)
            {
                Stats.logClick(context, "b_8uofge5t", "paotui_b_okordlst_sw");
                // Several orders open RelatedQuickOrderListActivity with the whole list; a single
                // order opens its detail through QuickUrlUtils using the first entry's orderId.
                ctx.startActivity(RelatedQuickOrderListActivity.createIntent(ctx, relatedOrders));
            }
            else
            {
                Stats.logClick(context, "b_0uyvlqz4", "paotui_b_okordlst_sw");
                QuickUrlUtils.openOrderDetail(ctx, relatedOrders.get(0).orderId, 1);
            }
        }
    }

    public void onCancelButtonClicked()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51109eb984d618e3aaab357e55b15ed2", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51109eb984d618e3aaab357e55b15ed2", new Class[0], Void.TYPE);
        }
        else
        {
            // Only closes the sheet: no listener call and no Stats event.
            dismiss();
        }
    }

    public void onConfirmButtonClicked()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b71ce8bda929f8c3042d88151be3a1a9", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b71ce8bda929f8c3042d88151be3a1a9", new Class[0], Void.TYPE);
            return;
        }
        // Dismisses before notifying. The bill is forwarded only when both the listener and the
        // bill exist, while the Stats event is logged whenever relatedOrders is non-null,
        // independent of that check.
        dismiss();
        if (confirmListener != null && billBean != null)
        {
            confirmListener.onConfirm(billBean);
        }
        if (relatedOrders != null)
        {
            if (relatedOrders.size() > 1)
            {
                Stats.logClick(context, "b_ds5gra7a", "paotui_b_okordlst_sw");
            }
            else
            {
                Stats.logClick(context, "b_5w88gl5x", "paotui_b_okordlst_sw");
            }
        }
    }

    @Override
    public void dismiss()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cee8b2afaa7965340c7f878d3961cb66", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cee8b2afaa7965340c7f878d3961cb66", new Class[0], Void.TYPE);
            return;
        }
        // Exceptions from the superclass dismiss are caught and discarded, so the click handlers
        // still go on to navigate, notify or log if dismissing fails.
        try
        {
            super.dismiss();
        } catch (Exception e)
        {
        }
    }

    @Override
    public void onDestroyView()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8d9b7fc7983a20d930b8b517f82ccf54", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8d9b7fc7983a20d930b8b517f82ccf54", new Class[0], Void.TYPE);
            return;
        }
        // super runs first, then reset nulls the view fields through the injector; a later
        // onViewCreated injects them again.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onAttach(Context context)
    {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "4fbfc6f8a29a79c2bb0c220d95868746", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "4fbfc6f8a29a79c2bb0c220d95868746", new Class[]{Context.class}, Void.TYPE);
        }
        else
        {
            super.onAttach(context);
            // Keeps the Context for Stats and takes the host as listener only when it implements
            // QuickOrderConfirmListener; otherwise confirmListener keeps its current value, null
            // by default or after onDetach.
            this.context = context;
            if (context instanceof QuickOrderConfirmListener)
            {
                confirmListener = (QuickOrderConfirmListener) context;
            }
        }
    }

    @Override
    public void onDetach()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5504caf47b2b0ffad60d690aab1ecc82", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5504caf47b2b0ffad60d690aab1ecc82", new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        // After detaching, a confirm click forwards nothing.
        confirmListener = null;
    }

    @Override
    public void onResume()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0a38c98fc702c36688ce7c633d151956", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0a38c98fc702c36688ce7c633d151956", new Class[0], Void.TYPE);
        }
        else
        {
            super.onResume();
            // Logs a view event on each resume, with an id chosen by whether there are several
            // related orders or one; nothing is logged when relatedOrders is null.
            if (relatedOrders != null)
            {
                if (relatedOrders.size() > 1)
                {
                    Stats.logView(AppUtil.generatePageInfoKey(context), "b_m0s3yek8", "paotui_b_okordlst_sw");
                }
                else
                {
                    Stats.logView(AppUtil.generatePageInfoKey(context), "b_6g8gjfw5", "paotui_b_okordlst_sw");
                }
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, patchRedirect, false, "b03fb35dae8667f240f19568a80f0e88", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, patchRedirect, false, "b03fb35dae8667f240f19568a80f0e88", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        // Exceptions from super.show are caught and ignored, so a failed show returns normally
        // with no sheet on screen.
        try
        {
            super.show(manager, tag);
        } catch (Exception e)
        {

        }
    }

    // 弹窗显示时将底部面板完全展开
    private void expandBottomSheetOnShow()
    {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a31d58d7f67f4962410bf81b08043b22", 4611686018427387904L, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a31d58d7f67f4962410bf81b08043b22", new Class[0], Void.TYPE);
            return;
        }
        // getDialog may return null, in which case no show listener is registered.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onShow(DialogInterface dialog2)
                {
                    if (PatchProxy.isSupport(new Object[]{dialog2}, this, patchRedirect, false, "652330899aacd41432eef2fc6a903e1c", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE))
                    {
                        PatchProxy.accessDispatch(new Object[]{dialog2}, this, patchRedirect, false, "652330899aacd41432eef2fc6a903e1c", new Class[]{DialogInterface.class}, Void.TYPE);
                        return;
                    }
                    // The cast and lookup run inside try, so a dialog that is not a
                    // BottomSheetDialog, or any other exception, leaves the sheet untouched;
                    // design_bottom_sheet is the id the design library gives the sheet's
                    // container.
                    try
                    {
                        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog2;
                        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                        if (bottomSheet != null)
                        {
                            BottomSheetBehavior.from(bottomSheet).b(3);
                        }
                    } catch (Exception e)
                    {
                    }
                }
            });
        }
    }

    /**
     * Callback through which the host Context receives the bill on confirm; onAttach uses it only
     * if the host implements it.
     */
    interface QuickOrderConfirmListener
    {
        void onConfirm(BillBean billBean);
    }
}
