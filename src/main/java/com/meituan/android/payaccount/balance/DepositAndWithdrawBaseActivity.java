/*
 * Shared screen for entering a balance amount: it reads a BalanceRoute from the launching Intent,
 * builds the amount keypad, confirm button, bank-card row, prompt row and contract checkbox, then
 * redraws them through refreshUi. Amount edits arrive through afterTextChanged and checkbox
 * toggles through onCheckedChanged, and both feed the current input to the subclass hooks
 * setConfirmBtnEnabled and setPrompt. A confirm tap starts the button's progress and then hands
 * over to clickConfirmBtn. Picking a card in the bank dialog either stores a quickbank Payment and
 * redraws, or passes a cardpay choice to onSelectedBinkNewCard. Pressing back reopens
 * BalanceActivity so it can refresh.
 */
package com.meituan.android.payaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.hellodialog.SelectBankDialog;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.widget.BalanceInputItem;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paybase.common.analyse.cat.CatUtils;
import com.meituan.android.paybase.utils.CashAmountArithUtils;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.UriUtils;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Subclasses must supply setPrompt, setConfirmBtnEnabled, onSelectedBinkNewCard and
 * clickConfirmBtn; clickPromptIcon and clickWithdrawAll do nothing unless overridden.
 */
public abstract class DepositAndWithdrawBaseActivity extends PayBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SelectBankDialog.SelectedBankOnCancelListener,
        BalanceInputItem.TextChangedListener {

    public static final String TAG = "DepositAndWithdrawBase";

    public static final boolean DEBUG = false;
    // 最小提现金额  0.00
    public static final String MIN_CASH_AMOUNT = "0.00";
    // 最小提现手续费 0.01
    public static final String MIN_SERVICE_CHARGE = "0.01";

    /**
     * Read by each PatchProxy.isSupport check below; when that check reports a replacement, the
     * method forwards its arguments through accessDispatch and returns without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //手机键盘输入框
    public BalanceInputItem balanceInputItem;
    //充值/提现按钮
    public ProgressButton confirmBtn;
    //银行卡选择项
    public LinearLayout selectBankContainer;
    //银行卡选择前缀
    public TextView selectPrefix;
    //绑定提现银行卡选择框
    public TextView selectResult;


    /**
     * Prompt row under the amount; a tap on promptIcon reaches clickPromptIcon through onClick.
     */
    public LinearLayout promptContainer;
    public TextView prompt;
    public ImageView promptIcon;
    //全部取出
    public TextView withdrawAll;

    //轻.贷勾选协议
    public LinearLayout qdbContractContainer;
    //勾选按钮
    public CheckBox qdbContractCheckbox;
    //勾选协议
    public TextView qdbContractContent;
    //balance 页面传递数据，回退时候不丢失
    @MTPayNeedToPersist
    public BalanceRoute balanceRoute;
    //默认绑定银行卡数据源
    @MTPayNeedToPersist
    public Payment payment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a482a516a0db97a65edbfde2c8cc3fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a482a516a0db97a65edbfde2c8cc3fbf");
            return;
        }
        // The route comes from the launching Intent under the key extra_balance_route and may be
        // null; each later use of it checks for null.
        balanceRoute = (BalanceRoute) getIntent().getSerializableExtra("extra_balance_route");
        super.onCreate(savedInstanceState);
        // Views are built only after super.onCreate has run.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c132213ed728e6132507e1403b904579", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c132213ed728e6132507e1403b904579");
            return;
        }

        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.payaccount_balance_deposit_and_withdraw_base);

        //键盘数字区域
        balanceInputItem = new BalanceInputItem(this, (LinearLayout) findViewById(R.id.root_view), (ScrollView) findViewById(R.id.scroll_view));
        ((LinearLayout) findViewById(R.id.input_container)).addView(balanceInputItem);
        // Registering here routes each amount change to afterTextChanged, which updates the button
        // state and the prompt.
        balanceInputItem.setTextChangedListener(this);
        //充值按钮
        confirmBtn = (ProgressButton) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);
        // Sets the button state from the starting input before the user types; at this point
        // qdbContractCheckbox and the views looked up below are still null, so a subclass rule
        // that reads them runs before they exist.
        setConfirmBtnEnabled(getInputContent());
        //银行卡选择栏
        selectBankContainer = (LinearLayout) findViewById(R.id.select_bank_container);
        selectPrefix = (TextView) findViewById(R.id.select_prefix);
        selectResult = (TextView) findViewById(R.id.select_result);
        // A tap on the shown card opens the card selector through onClick.
        selectResult.setOnClickListener(this);

        promptContainer = (LinearLayout) findViewById(R.id.prompt_container);
        prompt = (TextView) findViewById(R.id.prompt);
        promptIcon = (ImageView) findViewById(R.id.prompt_icon);
        promptIcon.setOnClickListener(this);
        withdrawAll = (TextView) findViewById(R.id.withdraw_all);
        withdrawAll.setOnClickListener(this);

        //轻.贷勾选协议
        qdbContractContainer = (LinearLayout) findViewById(R.id.qdb_contract_container);
        qdbContractCheckbox = (CheckBox) findViewById(R.id.qdb_contract_checkbox);
        qdbContractCheckbox.setOnCheckedChangeListener(this);
        qdbContractContent = (TextView) findViewById(R.id.qdb_contract_content);
        qdbContractContent.setOnClickListener(this);

        // Falls back to the route's hung card only when payment is still null, so a payment
        // already held is not replaced.
        if (balanceRoute != null && balanceRoute.getPaymentListPage() != null && this.payment == null) {
            this.payment = balanceRoute.getPaymentListPage().getHungCard();
        }
        // First draw; a null payment hides the card row and leaves the button text to the route's
        // bind-card text.
        refreshUi(payment);
    }

    /**
     * Refresh ui.
     *
     * @param payment the payment
     */
    public void refreshUi(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "8745f71ea640bb29381d6849df8bb0ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "8745f71ea640bb29381d6849df8bb0ea");
            return;
        }
        // Parts that depend on the input redraw only once the keypad exists, while the contract
        // row is updated either way. setConfirmBtnText reads the field payment rather than this
        // parameter, so the two agree only when callers pass this.payment, as the calls in this
        // class do.
        if (balanceInputItem != null) {
            dealWithSelectedBank(payment);
            setPrompt(getInputContent());
            setConfirmBtnText();
            setConfirmBtnEnabled(getInputContent());
        }
        setQdbContractVisibility();
    }

    /**
     * 是否显示协议
     */
    private void setQdbContractVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2c329c0aba51a317309171de840149f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2c329c0aba51a317309171de840149f");
            return;
        }

        // The container may be null before init has looked it up, so nothing is shown or hidden
        // then.
        if (qdbContractContainer != null) {

            // The contract row appears only when the route asks for a signature; a null route
            // hides it.
            if (balanceRoute != null && balanceRoute.getNeedSign()) {
                qdbContractContainer.setVisibility(View.VISIBLE);
                if (qdbContractContent != null) {
                    qdbContractContent.setText(balanceRoute.getContractTitle());
                    // An empty contract link is only reported as an event; the row stays visible,
                    // and a tap on its text then does nothing because onClick checks the same
                    // link.
                    if (TextUtils.isEmpty(balanceRoute.getContractUrl())) {
                        CatUtils.reportEvent("urlIsNull", "DepositAndWithdrawBaseActivity 协议链接为空");
                    }
                }
            } else {
                qdbContractContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f436664b6d82c4fbaf07a484d4917c6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f436664b6d82c4fbaf07a484d4917c6d");
            return;
        }

        // The card dialog opens only when route, card list page and current payment are all
        // present; otherwise the tap is ignored.
        if (v.getId() == R.id.select_result) {
            if (balanceRoute != null && balanceRoute.getPaymentListPage() != null && payment != null) {
                showSelectBankDialog(this, balanceRoute.getPaymentListPage(), payment);
                AnalyseUtils.logEvent("b_zipp07rz", (Map) null);
            }
        } else if (v.getId() == R.id.confirm_btn) {
            // Progress starts before the subclass handler runs; it ends through
            // stopConfirmBtnAnim, which onDestroy also calls.
            confirmBtn.startProgress();
            clickConfirmBtn();
        } else if (v.getId() == R.id.prompt_icon) {
            clickPromptIcon();
        } else if (v.getId() == R.id.withdraw_all) {
            clickWithdrawAll();
        } else if (v.getId() == R.id.qdb_contract_content) {
            // Opens the contract link only when it is non-empty, matching the event reported in
            // setQdbContractVisibility.
            if (balanceRoute != null && !TextUtils.isEmpty(balanceRoute.getContractUrl())) {
                UriUtils.open(this, balanceRoute.getContractUrl());

            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the patch arguments.
        if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be21dfad6de383b7641e6e84394ff9b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be21dfad6de383b7641e6e84394ff9b8");
            return;
        }

        // Toggling the contract box re-runs the enable rule with the current input, so a subclass
        // can make the button depend on the box being checked.
        if (buttonView.getId() == R.id.qdb_contract_checkbox) {
            setConfirmBtnEnabled(getInputContent());
        }
    }

    /**
     * 主要用于监听金额输入变化
     *
     * @param content
     */
    @Override
    public void afterTextChanged(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "4ae4f143c6dec9ff1c07a90ea0aeb822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "4ae4f143c6dec9ff1c07a90ea0aeb822");
            return;
        }

        // Runs on each amount change: the button state first, then the prompt text.
        setConfirmBtnEnabled(content);
        setPrompt(content);
    }

    /**
     * 金额项下方提示
     *
     * @param content
     */
    public abstract void setPrompt(String content);

    /**
     * Called from init, refreshUi, afterTextChanged and onCheckedChanged with the raw input, which
     * is an empty string when the keypad does not yet exist.
     */
    public abstract void setConfirmBtnEnabled(String content);

    /**
     * 选择弹框操作
     *
     * @param payment 支付方式
     */
    @Override
    public void onSelected(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "6b3dffe8d451aedff732ac2ebb0019dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "6b3dffe8d451aedff732ac2ebb0019dd");
            return;
        }
        // A cardpay choice goes to the subclass and is not stored as payment; a quickbank choice
        // replaces payment and triggers a redraw. A null payment or any other pay type leaves the
        // screen unchanged.
        if (payment != null && payment.getPayType().equals("cardpay")) {
            //添加新卡
            onSelectedBinkNewCard(payment);
        } else if (payment != null && payment.getPayType().equals("quickbank")) {
            this.payment = payment;
            refreshUi(this.payment);
        }
    }

    /**
     * 添加新卡，由子类实现
     *
     * @param paymentNewBankCard
     */
    public abstract void onSelectedBinkNewCard(Payment paymentNewBankCard);


    /**
     * 更新已绑定银行卡框
     *
     * @param payment
     */
    private void dealWithSelectedBank(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "f57ff890a986f66940317a9ce31e834d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "f57ff890a986f66940317a9ce31e834d");
            return;
        }

        // The label is the card name followed by its name extension when one exists, e.g. name "X
        // Bank" with extension "(1234)" shows "X Bank(1234)"; a null payment hides the whole card
        // row.
        if (payment != null) {
            String bankName = payment.getName();
            if (payment.getCardInfo() != null && !TextUtils.isEmpty(payment.getCardInfo().getNameExt())) {
                bankName = bankName + payment.getCardInfo().getNameExt();

            }
            selectResult.setText(bankName);
            selectBankContainer.setVisibility(View.VISIBLE);
        } else {
            selectBankContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示支付方式选择弹框
     *
     * @param activity    context
     * @param paymentList 提现备选银行卡组
     * @param selected    当前选定卡
     */
    private void showSelectBankDialog(FragmentActivity activity, MtPaymentListPage paymentList, Payment selected) {
        if (PatchProxy.isSupport(new Object[]{activity, paymentList, selected}, this, changeQuickRedirect, false, "9ecbebb44bcf063007b92393750b71fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, paymentList, selected}, this, changeQuickRedirect, false, "9ecbebb44bcf063007b92393750b71fa");
            return;
        }
        // Builds the dialog from the page's card list and the current card and shows it on this
        // activity's support fragment manager; onSelected and onClose are this activity's
        // SelectBankDialog.SelectedBankOnCancelListener callbacks.
        SelectBankDialogFragment selectBankDialogFragment = SelectBankDialogFragment.newInstance(paymentList, selected, SelectBankDialog.TitleType.CLOSE, true);
        selectBankDialogFragment.show(activity.getSupportFragmentManager());
    }

    /**
     * Closing the dialog leaves payment and the screen as they were.
     */
    @Override
    public void onClose() {

    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "721db2a483249e4a9806b10103e6f8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "721db2a483249e4a9806b10103e6f8da");
            return;
        }
        // Hides the keypad before leaving the page.
        if (balanceInputItem != null) {
            balanceInputItem.hideKeyboard();
        }
        // BalanceActivity is started with isPressBack set before super.onBackPressed finishes this
        // screen.
        startBalancePageForRefresh(true);
        super.onBackPressed();
    }

    public void setConfirmBtnText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9854e0c179d823ec3a6feb97c0b22b96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9854e0c179d823ec3a6feb97c0b22b96");
            return;
        }
        // Text from the current payment wins; with no payment the route's bind-card text is used,
        // and with neither the button keeps its current text.
        if (payment != null) {
            confirmBtn.setText(payment.getConfirmButtonText());
        } else if (balanceRoute != null) {
            confirmBtn.setText(balanceRoute.getBindcardButtonText());
        }
    }

    /**
     * Runs after the button's progress has started in onClick.
     */
    public abstract void clickConfirmBtn();

    /**
     * Empty by default; a subclass overrides it to react to the prompt icon.
     */
    public void clickPromptIcon() {

    }

    /**
     * Empty by default; a subclass overrides it to react to the withdraw-all tap.
     */
    public void clickWithdrawAll() {

    }

    /**
     * 刷新balanec页信息
     *
     * @param isPressBack
     */
    public void startBalancePageForRefresh(boolean isPressBack) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPressBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f13dafe254018924c23fd7d3a28b1e5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPressBack ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f13dafe254018924c23fd7d3a28b1e5c");
            return;
        }

        Intent intent = new Intent(this, BalanceActivity.class);
        // With SINGLE_TOP and CLEAR_TOP, if a BalanceActivity is already in the task, the
        // activities above it are cleared and that instance receives this Intent through
        // onNewIntent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra is added only for true, so for a false argument the key is absent rather than
        // false.
        if (isPressBack) {
            intent.putExtra("isPressBack", true);
        }
        startActivity(intent);
    }

    /**
     * 拿到Decimal格式的输入数字
     *
     * @return
     */
    public BigDecimal getInputAmount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ac9278231621a02b05946193de7ca7e", 4611686018427387904L)) {
            return (BigDecimal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ac9278231621a02b05946193de7ca7e");
        }
        // Converts the same raw string that getInputContent returns, so it reflects the keypad's
        // text at the moment of the call.
        return CashAmountArithUtils.toBigDecimal(getInputContent());
    }

    /**
     * 拿到原始输入字串
     *
     * @return
     */
    public String getInputContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f7f6f6fd76ef419deedb8216ee515f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f7f6f6fd76ef419deedb8216ee515f");
        }
        // Returns an empty string until init has created the keypad.
        return balanceInputItem != null ? balanceInputItem.getInputContent() : "";
    }

    /**
     * 设置银行卡选择左边文案
     *
     * @param prefix
     */
    public void setSelectPrefix(int prefix) {
        if (PatchProxy.isSupport(new Object[]{new Integer(prefix)}, this, changeQuickRedirect, false, "da21b06aff2940b9d951fc99ed1aa685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(prefix)}, this, changeQuickRedirect, false, "da21b06aff2940b9d951fc99ed1aa685");
            return;
        }
        if (selectPrefix != null) {
            // The prefix is a string resource id, resolved with getString; the call does nothing
            // before the view is looked up.
            selectPrefix.setText(getString(prefix));
        }
    }

    /**
     * 设置金额框标题
     */
    public void setInputTitle(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "927d4f53176e16a6f286f5d22ddc16d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, "927d4f53176e16a6f286f5d22ddc16d2");
            return;
        }
        if (balanceInputItem != null) {
            // The argument is a string resource id; the call does nothing before the keypad
            // exists.
            balanceInputItem.setTitle(getString(res));
        }

    }

    /**
     * 编辑输入区域，提供给外部定制赋值方法
     *
     * @param inputContent
     */
    public void setInputContent(String inputContent) {
        if (PatchProxy.isSupport(new Object[]{inputContent}, this, changeQuickRedirect, false, "7eeb4efc4a562fa1d415727347cf2df1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{inputContent}, this, changeQuickRedirect, false, "7eeb4efc4a562fa1d415727347cf2df1");
            return;
        }
        if (balanceInputItem != null) {
            // Lets a subclass fill the amount itself; the call does nothing before the keypad
            // exists.
            balanceInputItem.setContent(inputContent);
        }
    }

    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "916532f0b0c3459e44fef4756ba49aa3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "916532f0b0c3459e44fef4756ba49aa3");
            return;
        }
        if (balanceInputItem != null) {
            // Same keypad hiding as onBackPressed, for subclasses to call.
            balanceInputItem.hideKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "623fac3e8664b09d4c030d0cde2d8ecd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "623fac3e8664b09d4c030d0cde2d8ecd");
            return;
        }
        // References are cleared after super.onDestroy, and any running button progress is then
        // stopped.
        super.onDestroy();
        payment = null;
        balanceRoute = null;
        stopConfirmBtnAnim();
    }

    public void stopConfirmBtnAnim() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7db02fe07850bf92a211edef3b7e850", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7db02fe07850bf92a211edef3b7e850");
            return;
        }
        // Stops only when the button exists and is showing progress, so it can be called more than
        // once.
        if (confirmBtn != null && confirmBtn.isProgressing()) {
            confirmBtn.stopProgress();
        }
    }
}
