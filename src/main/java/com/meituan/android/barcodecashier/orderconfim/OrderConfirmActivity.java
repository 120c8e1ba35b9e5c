/*
 * Shows an order confirmation screen built from an OrderInfo and hands the pay button over to
 * PayerMediator. actionToSelf starts the screen for a result. onCreate takes the OrderInfo from
 * saved state or from the intent, and init fills the fixed rows and builds the discount rows in
 * code. The submit button starts a payment, onActivityResult forwards results to PayerMediator,
 * and the outcome arrives in onGotPayResult. Back opens a confirm dialog, and confirming it
 * returns RESULT_CANCELED. Every method except onPayPreExecute first asks PatchProxy whether a
 * replacement is registered; if one is, that replacement runs instead of the method's own body.
 */
package com.meituan.android.barcodecashier.orderconfim;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.base.BarCodeBaseActivity;
import com.meituan.android.barcodecashier.push.entity.OrderInfo;
import com.meituan.android.barcodecashier.push.entity.OrderItem;
import com.meituan.android.cashier.payer.PayFailInfo;
import com.meituan.android.cashier.payer.PayerMediator;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.android.paycommon.lib.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Acts as three listeners at once: the click listener of the submit button, the PayActionListener
 * that PayerMediator reports results to, and the handler for the dialog's confirm button.
 */
public class OrderConfirmActivity extends BarCodeBaseActivity implements View.OnClickListener, PayerMediator.PayActionListener,
        BasePayDialog.OnClickDialogButton {
    /**
     * Passed to PatchProxy.isSupport and accessDispatch by every guarded method in this class,
     * together with that method's own signature key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One key serves both as the intent extra and as the saved-state entry, so both branches in
     * onCreate read the value written by actionToSelf or by onSaveInstanceState.
     */
    public static final String PARAM_ORDER = "orderInfo";
    /**
     * Null when the extra or the saved entry is missing; init and onClick both check for null
     * before using it.
     */
    public OrderInfo mInfo;

    public static void actionToSelf(PayBaseActivity activity, OrderInfo orderInfo, int requestCode) {
        Object[] objArr = {activity, orderInfo, Integer.valueOf(requestCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Arguments are boxed into objArr. The target is null and the static flag is true because
        // this method is static; a registered replacement runs and the launch below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5e1443769b54790fce3341442da55f9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5e1443769b54790fce3341442da55f9e");
        } else if (activity != null && !activity.isActivityDestroyed()) {
            Intent intent = new Intent(activity, OrderConfirmActivity.class);
            // Stored as a Serializable extra and read back with getSerializableExtra in onCreate,
            // so OrderInfo has to stay serializable.
            intent.putExtra(PARAM_ORDER, orderInfo);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement runs, the method returns before super.onCreate, so the replacement
        // owns the whole creation step.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "275f923d02f062fcfde7357f70b35815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "275f923d02f062fcfde7357f70b35815");
            return;
        }
        super.onCreate(bundle);
        // The layout must be in place before init calls findViewById, or those lookups find
        // nothing.
        setContentView(R.layout.barcode__activity_order_confirm);
        // A null bundle means a fresh start, so the order comes from the launching intent. On
        // recreation the copy written by onSaveInstanceState is used and the intent is ignored.
        if (bundle == null) {
            if (getIntent() != null) {
                this.mInfo = (OrderInfo) getIntent().getSerializableExtra(PARAM_ORDER);
            }
        } else {
            this.mInfo = (OrderInfo) bundle.getSerializable(PARAM_ORDER);
        }
        init();
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4b7a5619c12a54f2318f7c0afee0d23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4b7a5619c12a54f2318f7c0afee0d23");
        } else {
            super.onResume();
        }
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bb465e780badeaa0f3ce06a1b87779fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bb465e780badeaa0f3ce06a1b87779fe");
        } else if (this.mInfo != null && this.mInfo.getOrderDetail() != null) {
            // The screen title comes from the order detail rather than from a fixed resource.
            getSupportActionBar().setTitle(this.mInfo.getOrderDetail().getTitle());
            OrderItem totalAmount = this.mInfo.getOrderDetail().getTotalAmount();
            // Each label/value row is filled only when its item exists, with getMessage on the
            // left and getTip on the right. A missing item leaves that row's layout text
            // unchanged.
            if (totalAmount != null) {
                ((TextView) findViewById(R.id.consume_name)).setText(totalAmount.getMessage());
                ((TextView) findViewById(R.id.consume_value)).setText(totalAmount.getTip());
            }
            OrderItem needpayAmount = this.mInfo.getOrderDetail().getNeedpayAmount();
            if (needpayAmount != null) {
                ((TextView) findViewById(R.id.paymoney_name)).setText(needpayAmount.getMessage());
                ((TextView) findViewById(R.id.paymoney_value)).setText(needpayAmount.getTip());
            }
            OrderItem payType = this.mInfo.getOrderDetail().getPayType();
            if (payType != null) {
                ((TextView) findViewById(R.id.paymode_name)).setText(payType.getMessage());
                ((TextView) findViewById(R.id.paymode_value)).setText(payType.getTip());
            }
            ((TextView) findViewById(R.id.title)).setText(this.mInfo.getOrderDetail().getSubject());
            // The button text comes from the order, and registering this activity routes taps to
            // onClick, which checks the R.id.submit id.
            Button button = (Button) findViewById(R.id.submit);
            ViewUtils.a(this, button);
            button.setText(this.mInfo.getOrderDetail().getBtnText());
            button.setOnClickListener(this);
            // The discount rows are appended to the layout's discount container after the fixed
            // rows are set.
            initDiscount((LinearLayout) findViewById(R.id.discount), this.mInfo.getOrderDetail().getDiscount());
        }
    }

    /**
     * Appends a divider, one row per item, then a spacer. For example, two items add four
     * children: divider, row 0 with no top padding, row 1 padded by the item margin, and the
     * spacer. An empty list adds only the divider and the spacer, and a null list adds nothing.
     */
    private void initDiscount(LinearLayout linearLayout, List<OrderItem> list) {
        Object[] objArr = {linearLayout, list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1707e3a6afe40ec2992cd5a714033b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1707e3a6afe40ec2992cd5a714033b00");
        } else if (list != null) {
            linearLayout.addView(initDivider());
            for (int i = 0; i < list.size(); i++) {
                LinearLayout discountRow = new LinearLayout(this);
                discountRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The first row gets no top padding because the divider's bottom margin already
                // separates it; later rows get the item margin as their top gap.
                if (i != 0) {
                    discountRow.setPadding(0, (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_item_margin), 0, 0);
                }
                discountRow.addView(initLeftTextView(list.get(i).getMessage()));
                discountRow.addView(initRightTextView(list.get(i).getTip()));
                linearLayout.addView(discountRow);
            }
            linearLayout.addView(initMargin());
        }
    }

    private View initDivider() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abca866b29a04360dec7bcbc55354a7b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abca866b29a04360dec7bcbc55354a7b");
        }
        View view = new View(this);
        // A hairline 1 pixel high that spans the container's full width, coloured by the
        // background set below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // Uses the same dimension that initMargin uses for its top padding, so the gap after the
        // divider matches the gap after the last row.
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_bottom);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(getResources().getColor(R.color.barcode__order_item_divider));
        return view;
    }

    private View initMargin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b5c51f24c7796ab32280bc17fab5ee9", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b5c51f24c7796ab32280bc17fab5ee9");
        }
        // An empty FrameLayout whose only size comes from its top padding, so it adds a fixed
        // blank gap below the discount rows.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.setPadding(0, (int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_bottom), 0, 0);
        return frameLayout;
    }

    /**
     * Wrap-content width with no weight keeps the label at its natural width, which leaves the
     * rest of the row to the tip view.
     */
    private TextView initLeftTextView(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f9ddf358788aebc5ed8e796b49b74882", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f9ddf358788aebc5ed8e796b49b74882");
        }
        TextView originalTextView = getOriginalTextView(text);
        originalTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return originalTextView;
    }

    private TextView initRightTextView(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8b08a9c5737f34bbc60d5f31820d91b", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8b08a9c5737f34bbc60d5f31820d91b");
        }
        TextView originalTextView = getOriginalTextView(text);
        // A width of 0 with weight 1 gives the tip all the row width left after the label and the
        // left margin. Long tips are cut with an ellipsis at the end instead of pushing the label
        // aside.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_margin_left), 0, 0, 0);
        originalTextView.setLayoutParams(layoutParams);
        // The tip text hugs the right edge of its row.
        originalTextView.setGravity(Gravity.END);
        originalTextView.setEllipsize(TextUtils.TruncateAt.END);
        return originalTextView;
    }

    /**
     * Shared base for both discount text views, so the left and right columns use the same colour
     * and text size.
     */
    private TextView getOriginalTextView(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0b46c34b93e92ff47745f7fb78d3509", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0b46c34b93e92ff47745f7fb78d3509");
        }
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.paybase__text_color_3));
        // Pixels match what getDimension returns; a scaled unit here would
        // apply density scaling a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.barcode__activity_order_confirm_discount_text_size));
        textView.setText(text);
        return textView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "06a42bac655e3d31b5bf4e5b8ec2ef60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "06a42bac655e3d31b5bf4e5b8ec2ef60");
            return;
        }
        super.onSaveInstanceState(bundle);
        // Written after super so the base class state is saved as well. If mInfo is null, null is
        // stored and the recreated screen shows no order data.
        bundle.putSerializable(PARAM_ORDER, this.mInfo);
    }

    // Asks for confirmation before leaving; the actual back navigation happens in onClickButton.
    @Override
    public void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b52cfb8dea74d8286915fb5281336ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b52cfb8dea74d8286915fb5281336ca");
        } else {
            // super.onBackPressed is not called here, so the back key alone never closes the
            // screen; it only shows the dialog, and leaving is left to onClickButton.
            new PayDialog.Builder(this).c(getString(R.string.barcode__dialog_cancel_pay)).a(getString(R.string.barcode__btn_confirm), this).b(getString(R.string.barcode__btn_notnow), null).a(false).b(true).a().show();
        }
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "22e88ad152ac281a7ba3bb79c4e06000", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "22e88ad152ac281a7ba3bb79c4e06000");
        } else if (R.id.submit == view.getId() && this.mInfo != null) {
            // The pay type and URL come from the order, and tradeNo is inherited from the base
            // activity. Passing this as the listener makes the outcome come back through
            // onGotPayResult.
            PayerMediator.getInstance().startPay(this, this.mInfo.getPayType(), this.mInfo.getUrl(), this.tradeNo, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "116a9d33ee6c55e5b98047e4836e0fb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "116a9d33ee6c55e5b98047e4836e0fb0");
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result, whatever its requestCode, is forwarded to PayerMediator after super has
        // handled it.
        PayerMediator.getInstance().consumeActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Object[] objArr = {menu};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "545914e4d142f728f839c3e4b4ce74e8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "545914e4d142f728f839c3e4b4ce74e8")).booleanValue();
        }
        // Returning true makes the inflated menu visible; onOptionsItemSelected hands every item
        // to the superclass.
        getMenuInflater().inflate(R.menu.barcode__menu_order_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Object[] objArr = {menuItem};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27e1e993b86abc0ff623324194c73b28", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27e1e993b86abc0ff623324194c73b28")).booleanValue();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cb31523819f2f6ee059e4e668fe87f74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cb31523819f2f6ee059e4e668fe87f74");
            return;
        }
        // The caller learns that the user left without paying.
        setResult(RESULT_CANCELED);
        // Calls the superclass directly, skipping this class's onBackPressed, which would
        // otherwise open the dialog again instead of closing the screen.
        super.onBackPressed();
    }

    @Override
    public void onPayPreExecute(String payType) {
    }

    // status: 1 success, 0 failure, -1 cancelled
    @Override
    public void onGotPayResult(String payType, int status, PayFailInfo payFailInfo) {
        Object[] objArr = {payType, Integer.valueOf(status), payFailInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef671287ac5343d717c4fc42c591eaf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef671287ac5343d717c4fc42c591eaf1");
        } else if (status == 1) {
            onPaySuccess(payType);
        } else if (status == 0) {
            onPayFail(payType, payFailInfo != null ? payFailInfo.getMessage() : "");
        } else if (status == -1 && !TextUtils.equals("quickbank", payType)) {
            onPayCancel(payType);
        }
    }
}
