/*
 * Shows a bottom-sheet prompt for a bill that has already been ordered, and lets the user open the
 * existing order or orders, close the prompt, or place the order again. newInstance puts the bill
 * and related orders straight into fields; onSaveInstanceState writes them to the bundle, and
 * onCreate reads them back only for fields that are still null after recreation. onViewCreated
 * binds the views and fills the notice. It then shows either one order's time and status or a list
 * button, depending on how many related orders exist, and makes the sheet open expanded. The host
 * context, when it implements the listener interface, is captured in onAttach and receives the
 * bill on confirm.
 */
package com.meituan.banma.errand.quickpublish.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.quickpublish.R;
import com.meituan.banma.errand.quickpublish.bean.OrderDetail;
import com.meituan.banma.errand.quickpublish.model.QuickUrlUtils;
import com.meituan.banma.errand.quickpublish.utility.QuickCommonUtil;
import com.meituan.banma.errand.quickpublish.utility.Stats;
import com.meituan.peisong.paotui.capture.bean.BillBean;

import java.util.ArrayList;

/**
 * 一键下单弹框
 */
public class QuickConfirmOrderDialog extends BottomSheetDialogFragment {
    /**
     * Bill being offered for a repeat order; supplies daySn for the notice and is the value handed
     * to the listener on confirm.
     */
    @Nullable
    public BillBean bill;
    /**
     * Existing orders for this bill; a size above one selects list mode, otherwise element 0
     * drives the single-order view and navigation.
     */
    @Nullable
    public ArrayList<OrderDetail> relatedOrders;
    /**
     * Context stored in onAttach and used for stats reporting; onDetach clears only the listener,
     * so this field keeps its value after detach.
     */
    @Nullable
    public Context context;

    /**
     * View references are set by bindViews during onViewCreated and are null before that.
     */
    public TextView noticeText;
    public View orderInfoContainer;
    public TextView orderStatusText;
    public TextView orderTimeText;
    public TextView gotoOrderButton;
    /**
     * Assigned only when the attaching context implements the interface, and cleared in onDetach,
     * so a confirm after detach skips the callback.
     */
    @Nullable
    public QuickOrderConfirmListener listener;

    /**
     * Data travels in fields, not fragment arguments, so after recreation it comes back only
     * through onSaveInstanceState and onCreate.
     */
    public static QuickConfirmOrderDialog newInstance(@NonNull BillBean bill, @NonNull ArrayList<OrderDetail> orders) {
        QuickConfirmOrderDialog dialog = new QuickConfirmOrderDialog();
        dialog.bill = bill;
        dialog.relatedOrders = orders;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is nothing to restore; the fields already hold what newInstance
        // set.
        if (savedInstanceState == null) {
            return;
        }
        try {
            // Only fields that are still null are restored, so values set by newInstance take
            // precedence over the bundle.
            if (bill == null) {
                bill = (BillBean) savedInstanceState.getSerializable(KEY_BILL_BEAN);
            }
            if (relatedOrders == null) {
                //noinspection unchecked
                relatedOrders = (ArrayList<OrderDetail>) savedInstanceState.getSerializable(KEY_RELATED_ORDERS);
            }
        } catch (Exception e) {
            // A failed cast or read is only logged and leaves the fields null; the null checks in
            // onViewCreated and the click handlers then skip the dependent work.
            CLogUtils.log(QuickConfirmOrderDialog.class.getSimpleName(), "onCreate error => " + e.getLocalizedMessage());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.errand_qp_dialog_quick_confirm_order, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) {
            return;
        }
        try {
            // Null fields are not written, so on restore the key is missing and the field stays
            // null.
            if (bill != null) {
                outState.putSerializable(KEY_BILL_BEAN, bill);
            }
            if (relatedOrders != null) {
                outState.putSerializable(KEY_RELATED_ORDERS, relatedOrders);
            }
        } catch (Exception e) {
            CLogUtils.log(QuickConfirmOrderDialog.class.getSimpleName(), "onSaveInstanceState error => " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // 设置提醒
        if (bill != null) {
            // daySn is formatted as an integer after '#'; for example, daySn 12 produces a notice
            // that starts with "#12" and asks whether to order again.
            noticeText.setText(String.format("#%d已经下过单，是否下单？", bill.daySn));
        }

        // 已关联订单列表
        if (relatedOrders != null) {
            // 是否多个已关联订单
            if (relatedOrders.size() > 1) {
                // With two or more orders, INVISIBLE hides the detail block but keeps its layout
                // space, so the sheet height does not change between modes.
                gotoOrderButton.setText("查看订单列表");
                orderInfoContainer.setVisibility(View.INVISIBLE);
            } else { // 单个已关联订单
                OrderDetail order = relatedOrders.get(0);
                gotoOrderButton.setText("查看详情");
                orderInfoContainer.setVisibility(View.VISIBLE);
                // createTime is multiplied by 1000 before formatting, treating it as seconds; for
                // example, 1600000000 becomes 1600000000000 ms, which is then shown as yyyy-MM-dd
                // HH:mm.
                String time = QuickCommonUtil.formatTimestamp(order.createTime * 1000L, "yyyy-MM-dd HH:mm");
                orderTimeText.setText("发单：" + time);
                orderStatusText.setText("状态：" + order.getOrderStatusString());
            }
        }

        setCancelable(true); // 触屏关闭
        setupBottomSheet();
    }

    /**
     * Caches the views and wires the three buttons to goToOrderDetail, cancel and confirm;
     * onViewCreated calls this first because the text setters that follow use these fields.
     */
    private void bindViews(View rootView) {
        noticeText = rootView.findViewById(R.id.quick_order_info_notice);
        orderInfoContainer = rootView.findViewById(R.id.order_info_container);
        orderTimeText = rootView.findViewById(R.id.order_time);
        orderStatusText = rootView.findViewById(R.id.order_status);
        gotoOrderButton = rootView.findViewById(R.id.btn_goto_order);

        gotoOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToOrderDetail();
            }
        });
        rootView.findViewById(R.id.btn_cancel_quick_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        rootView.findViewById(R.id.btn_confirm_quick_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * 单个已关联订单，跳转到订单详情
     * 多个已关联订单，跳转到订单列表
     */
    public void goToOrderDetail() {
        // Dismisses first, then uses getContext() to launch the next screen; it returns without
        // navigating when the orders are missing or the fragment is already detached.
        dismiss();
        Context context = getContext();
        if (relatedOrders == null || context == null) {
            return;
        }
        // Uses the same size rule as onViewCreated, so the destination matches the button label
        // the user saw.
        if (relatedOrders.size() > 1) {
            //打开关联订单列表
            Stats.reportEvent(this.context, "b_8uofge5t", "paotui_b_okordlst_sw");
            context.startActivity(RelatedQuickOrderListActivity.createIntent(context, relatedOrders));
        } else {
            //打开订单详情
            Stats.reportEvent(this.context, "b_0uyvlqz4", "paotui_b_okordlst_sw");
            OrderDetail orderDetail = relatedOrders.get(0);
            // Opens the first order by its id with type 1 through QuickUrlUtils.
            QuickUrlUtils.openUrlWithType(context, orderDetail.orderId, 1);
        }
    }

    public void cancel() {
        dismiss();
    }

    /**
     * 再次重新下单
     */
    public void confirm() {
        // The listener call needs both a listener and a bill, while the stats branch needs only
        // relatedOrders, so the event can be reported even when no callback fires.
        dismiss();
        if (listener != null && bill != null) {
            listener.onConfirm(bill);
        }
        if (relatedOrders == null) {
            return;
        }
        if (relatedOrders.size() > 1) {
            Stats.reportEvent(this.context, "b_ds5gra7a", "paotui_b_okordlst_sw");
        } else {
            Stats.reportEvent(this.context, "b_5w88gl5x", "paotui_b_okordlst_sw");
        }
    }

    /**
     * Every close path (goToOrderDetail, cancel, confirm) goes through this override, so a failing
     * dismiss never propagates into a click handler.
     */
    @Override
    public void dismiss() { // 捕捉异常
        try {
            super.dismiss();
        } catch (Exception ign) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof QuickConfirmOrderDialog.QuickOrderConfirmListener) {
            listener = (QuickConfirmOrderDialog.QuickOrderConfirmListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Reports an exposure event each time the dialog resumes, with separate events for single and
     * multiple related orders; nothing is reported when relatedOrders is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (relatedOrders == null) {
            return;
        }
        if (relatedOrders.size() > 1) {
            Stats.reportEventDetailed(AppUtil.a((Object) context), "b_m0s3yek8", "paotui_b_okordlst_sw");
        } else {
            Stats.reportEventDetailed(AppUtil.a((Object) context), "b_6g8gjfw5", "paotui_b_okordlst_sw");
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) { // 捕捉异常
        // If super.show throws, the error is dropped and the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception ign) {
        }
    }

    /**
     * The state change is deferred to an OnShowListener because the design_bottom_sheet container
     * is looked up only once the dialog is showing; a missing container or a failed cast leaves
     * the default collapsed state.
     */
    private void setupBottomSheet() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // dialog默认状态由折叠，变为展开
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    FrameLayout bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(android.support.design.R.id.design_bottom_sheet);
                    if (bottomSheet == null) {
                        return;
                    }
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    // 设置dialog默认状态为展开
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } catch (Exception ignored) { // 捕捉异常
                }
            }
        });
    }

    /**
     * Implemented by the host context to receive the bill when the user confirms a repeat order;
     * package-private, so only types in this package can implement it.
     */
    interface QuickOrderConfirmListener {
        void onConfirm(BillBean bill);
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; both must use the same key for a
     * value to be restored.
     */
    private static final String KEY_BILL_BEAN = "key_bill_bean";
    private static final String KEY_RELATED_ORDERS = "key_related_orders";
}
