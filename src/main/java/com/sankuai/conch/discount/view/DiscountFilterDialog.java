/*
 * Shows a bottom-anchored filter dialog with two exclusive choices, all banks versus followed
 * banks and any time versus today, and saves them through SPUtils only when the user confirms. The
 * constructor calls initView, which reads the stored choices, forces the all-banks choice when
 * Utils reports an empty bank list, and paints both pairs through updateBankSelection and
 * updateTimeSelection. Those two methods route into updateItemStyle and keep allBankSelected and
 * allTimeSelected in step with what is highlighted. onClick drives every later change: confirm
 * writes both flags and sets confirmed, while close and back clear it, so callers read isConfirmed
 * after the dialog goes away. When no banks are stored, the followed-banks entry hands off to
 * OnOpenBankFilterListener instead of selecting.
 */
package com.sankuai.conch.discount.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.analyse.AnalyseUtils;
import com.sankuai.conch.discount.common.utils.SPUtils;
import com.sankuai.conch.discount.common.utils.Utils;

/**
 * Each method body starts with a PatchProxy.isSupport check; when it reports true, the call goes
 * to PatchProxy.accessDispatch with the same arguments and the rest of the body, including any
 * field updates, is skipped.
 */
public class DiscountFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Static redirect object passed to every PatchProxy.isSupport and accessDispatch call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set from the constructor's context in initView and used by updateItemStyle to load drawables
     * and colors, so the context passed in must be an Activity or the cast fails with
     * ClassCastException.
     */
    public Activity activity;
    //点击打开关注银行的监听
    public OnOpenBankFilterListener openBankFilterListener;
    //点击确定按钮之后  可以保存本次筛选
    public boolean confirmed;//是否点击了确认按钮
    /**
     * True when the all-banks item is highlighted; only updateBankSelection writes it, and onClick
     * saves it under isAllBankSelected on confirm.
     */
    public boolean allBankSelected;
    public boolean allTimeSelected;//是否选择了不限时间
    /**
     * The four layouts form two exclusive pairs, bank (all or some) and time (all or today); the
     * TextViews below are restyled together with them.
     */
    public LinearLayout selectAllLayout;
    public LinearLayout selectSomeLayout;
    public LinearLayout selectTimeAllLayout;
    public LinearLayout selectTimeTodayLayout;
    public TextView selectAllBankText;
    public TextView selectSomeBankText;
    public TextView selectTimeAllText;
    public TextView selectTimeTodayText;

    /**
     * themeResId goes to the Dialog superclass; both flags start true here, but initView then
     * overwrites them from the stored values.
     */
    public DiscountFilterDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(themeResId)}, this,
                changeQuickRedirect, false, "5f386db22a97a91d2956bf9898f1a546", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(themeResId)}, this,
                    changeQuickRedirect, false, "5f386db22a97a91d2956bf9898f1a546");
            return;
        }
        this.allTimeSelected = true;
        this.allBankSelected = true;
        this.confirmed = false;
        initView(context);
    }

    /**
     * Builds the content view and restores the last confirmed choices; the findViewById results
     * are used without checks, so the layout must contain every id listed here.
     */
    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7b101044ef71b48f6202fa212517a074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7b101044ef71b48f6202fa212517a074");
            return;
        }
        this.activity = (Activity) context;
        // requestWindowFeature has to run before setContentView, which is why the no-title request
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        View contentView = getLayoutInflater().inflate(R.layout.conch_discount_filter_dialog, null);
        // A minimum width far beyond any screen makes the content take the full width the window
        // allows.
        contentView.setMinimumWidth(10000);
        setContentView(contentView);
        // The back key still closes the dialog through onBackPressed, but touches outside it do
        // not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
        selectSomeLayout = (LinearLayout) findViewById(R.id.select_some_layout);
        selectTimeAllLayout = (LinearLayout) findViewById(R.id.select_time_all);
        selectTimeTodayLayout = (LinearLayout) findViewById(R.id.select_time_today);
        selectAllBankText = (TextView) findViewById(R.id.select_all_bank);
        selectSomeBankText = (TextView) findViewById(R.id.select_some_bank);
        selectTimeAllText = (TextView) findViewById(R.id.select_time_all_textview);
        selectTimeTodayText = (TextView) findViewById(R.id.select_time_today_textview);
        // Worked case: if the stored isAllBankSelected is false and banks are on file, the
        // followed-banks item is highlighted; if the bank list is empty, the all-banks item is
        // highlighted and allBankSelected becomes true whatever was stored.
        if (Utils.isBankListEmpty(this.getContext())) {
            updateBankSelection(true);
        } else {
            updateBankSelection(isAllBankSelected());
        }
        updateTimeSelection(isAllTimeSelected());
        // One listener handles all seven clickable views, and onClick tells them apart by view id.
        findViewById(R.id.conch_discount_dialog_close).setOnClickListener(this);
        findViewById(R.id.open_select_bank).setOnClickListener(this);
        findViewById(R.id.conch_discount_dialog_confirm).setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
        selectSomeLayout.setOnClickListener(this);
        selectTimeAllLayout.setOnClickListener(this);
        selectTimeTodayLayout.setOnClickListener(this);
    }

    /**
     * Paints one choice item: selected gets conch_select_bg with white text, unselected gets
     * conch_not_select_bg with the theme green text. Resources are looked up on every call through
     * activity, which initView must already have set.
     */
    private void updateItemStyle(LinearLayout layout, TextView textView, boolean selected) {
        if (PatchProxy.isSupport(new Object[]{layout, textView,
                new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db8b6d1a126fcc0f24d948ffe03f059f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layout, textView,
                    new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "db8b6d1a126fcc0f24d948ffe03f059f");
            return;
        }
        Drawable selectBg = activity.getResources().getDrawable(R.drawable.conch_select_bg);
        Drawable noSelectBg = activity.getResources().getDrawable(R.drawable.conch_not_select_bg);
        int whiteColor = activity.getResources().getColor(R.color.conch_white);
        int greenColor = activity.getResources().getColor(R.color.conch_common_theme_green);
        if (selected) {
            layout.setBackground(selectBg);
            textView.setTextColor(whiteColor);
        } else {
            layout.setBackground(noSelectBg);
            textView.setTextColor(greenColor);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "673cc017cfd9d41c5b8fc310c6be3bc6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "673cc017cfd9d41c5b8fc310c6be3bc6");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Routes each click by view id. Choice items change only the highlight and the in-memory
     * flags; nothing is stored until confirm, so closing or backing out leaves the saved values as
     * they were for the next dialog built.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6ddde22bc76b15b230c45ba9113bff1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6ddde22bc76b15b230c45ba9113bff1c");
            return;
        }
        int id = view.getId();
        if (id == R.id.conch_discount_dialog_close) {
            cancel();
            confirmed = false;//点了X则重置条件
        } else if (id == R.id.conch_discount_dialog_confirm) {
            // Confirm is the only place the choices are saved; the keys match the ones read by
            // isAllTimeSelected and isAllBankSelected.
            SPUtils.putValue(getContext(), "isAllTimeSelected", allTimeSelected);
            SPUtils.putValue(getContext(), "isAllBankSelected", allBankSelected);
            // confirmed is set before cancel() so that anything reacting to the dialog closing can
            // tell a confirmation from a dismissal through isConfirmed.
            confirmed = true;
            cancel();
        } else if (id == R.id.open_select_bank) {
            AnalyseUtils.logEvent("b_hky52saj", "DiscountFilterDialog", "点击设置关注银行", "click");
            // openBankFilterListener is used without a null check, so setOnOpenBankFilterListener
            // must be called before this item or the followed-banks item can be clicked.
            openBankFilterListener.onOpenBankFilter();
        } else if (id == R.id.select_all_layout) {
            AnalyseUtils.logEvent("b_rtukkwpp", "DiscountFilterDialog", "点击全部银行", "click");
            updateBankSelection(true);
        } else if (id == R.id.select_some_layout) {
            AnalyseUtils.logEvent("b_u6nckx2g", "DiscountFilterDialog", "点击我关注的银行", "click");
            // With no followed banks there is nothing to filter by, so the user is sent to set
            // them up and the current selection stays unchanged.
            if (Utils.isBankListEmpty(this.getContext())) {
                openBankFilterListener.onOpenBankFilter();
            } else {
                updateBankSelection(false);
            }
        } else if (id == R.id.select_time_all) {
            AnalyseUtils.logEvent("b_fc0q3w4r", "DiscountFilterDialog", "点击不限时间", "click");
            updateTimeSelection(true);
        } else if (id == R.id.select_time_today) {
            AnalyseUtils.logEvent("b_1f9v9p3a", "DiscountFilterDialog", "点击今天", "click");
            updateTimeSelection(false);
        }
    }

    /**
     * Highlights exactly one of the two bank items and records the result in allBankSelected; true
     * picks all banks, false picks followed banks.
     */
    public void updateBankSelection(boolean allBank) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allBank ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3e7f66ab09c58fd016c6ca1eb1443bd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allBank ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3e7f66ab09c58fd016c6ca1eb1443bd8");
            return;
        }
        if (allBank) {
            updateItemStyle(selectAllLayout, selectAllBankText, true);
            updateItemStyle(selectSomeLayout, selectSomeBankText, false);
            allBankSelected = true;
        } else {
            updateItemStyle(selectAllLayout, selectAllBankText, false);
            updateItemStyle(selectSomeLayout, selectSomeBankText, true);
            allBankSelected = false;
        }
    }

    /**
     * Same pattern as updateBankSelection for the time pair: true highlights any time, false
     * highlights today, and allTimeSelected follows.
     */
    public void updateTimeSelection(boolean allTime) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eaa41368c9a693e116e9852e6fda8250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allTime ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eaa41368c9a693e116e9852e6fda8250");
            return;
        }

        if (allTime) {
            updateItemStyle(selectTimeAllLayout, selectTimeAllText, true);
            updateItemStyle(selectTimeTodayLayout, selectTimeTodayText, false);
            allTimeSelected = true;
        } else {
            updateItemStyle(selectTimeAllLayout, selectTimeAllText, false);
            updateItemStyle(selectTimeTodayLayout, selectTimeTodayText, true);
            allTimeSelected = false;
        }
    }

    /**
     * Reads the last confirmed time choice, passing true as the default value to SPUtils.
     */
    private boolean isAllTimeSelected() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "83be0203ed4e9f69971a538851c0d8d6", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "83be0203ed4e9f69971a538851c0d8d6");
        }
        return (boolean) SPUtils.getValue(getContext(), "isAllTimeSelected", Boolean.class, true);
    }

    /**
     * Reads the last confirmed bank choice, passing true as the default value; initView ignores it
     * when the bank list is empty.
     */
    private boolean isAllBankSelected() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "e78716bca625452725f56e295c7f491a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "e78716bca625452725f56e295c7f491a");
        }
        return (boolean) SPUtils.getValue(getContext(), "isAllBankSelected", Boolean.class, true);
    }

    /**
     * Stores the single callback used by the open-bank button and by the followed-banks item when
     * no banks exist; a later call replaces it.
     */
    public void setOnOpenBankFilterListener(OnOpenBankFilterListener onOpenBankAccountListener) {
        this.openBankFilterListener = onOpenBankAccountListener;
    }

    public interface OnOpenBankFilterListener {
        void onOpenBankFilter();
    }


    /**
     * True from a confirm click until close or back clears it; show() does not reset it.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Clears confirmed before the superclass handles back, which cancels the dialog because
     * setCancelable(true) was set in initView.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fbdb8c26d41c0c3dd482324cc2c20d04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fbdb8c26d41c0c3dd482324cc2c20d04");
            return;
        }
        confirmed = false;//点击回退键，条件重置
        super.onBackPressed();
    }

    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c8f75c9ae640ab308191120a2c7069dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c8f75c9ae640ab308191120a2c7069dd");
            return;
        }
        super.show();
        // Logs a view event for the dialog after super.show() has put it on screen; a redirected
        // call skips both.
        AnalyseUtils.logMapEvent("DiscountFilterDialog", null);
    }
}
