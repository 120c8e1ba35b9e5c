/*
 * Holds the pay server's answer to a pay step as a flat set of optional parts, each read through a
 * getter and null, false or 0 when the answer leaves it out. In the code here, the bank-factor
 * page reads its title, factors, button text and submit URL, and both pay steps hand the whole
 * object to PayCallbacks.onDataLoaded. It is Serializable, which lets VerifyBankInfoFragment take
 * it from its fragment arguments.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The pay server's answer to each step of the pay flow: what to show next (cash desk, a guide, an error guide, the bank factors to fill...) or that the order is paid, with the page's texts and where to submit.
 */
@JsonBean
public class BankInfo implements Serializable {
    private String pageMessage;
    private ConfirmDialog confirmDialog;
    /**
     * False unless the answer sets it; isPayed exposes it.
     */
    private boolean payed;
    private UpdateSoterKey updateSoterKey;
    /**
     * An int, so a missing value reads as 0.
     */
    private int verifySoterStatus;
    private NoPasswordPay noPasswordPay;
    private CashDesk cashDesk;
    private PayErrorGuide payErrorGuide;
    private PayErrorGuide prepayErrorGuide;
    private RealNameGuide realNameGuide;
    private Promotion promotion;
    private String resultUrl;
    private AlertPage noPasswordGuice;
    private SetPasswordProcessInfo passwordProcessInfo;
    private String bindCardMessage;
    private CheckPayPassword checkPayPasswordInfo;
    /**
     * Groups of factors. VerifyBankInfoFragment shows every factor of every group in order, one
     * field each, and a null or empty list shows none.
     */
    private List<List<BankFactor>> factors;
    private AlertPage cardUpdateAlert;
    private boolean needRefresh;
    /**
     * The same page type as the cash desk's payment list and as the page the select-bank dialog
     * lists.
     */
    private MtPaymentListPage banks;
    private FingerprintPay fingerprintPay;
    private AlertPage adjustNoPasswordCredit;
    private Prepay prepay;
    private AlertPage pointDeductAlert;
    /**
     * A string map, null when the answer has none.
     */
    private HashMap<String, String> outerParams;
    private String loadingText;
    private String loadingDisplayStyle;
    private boolean open;
    private boolean openNoPasswordPaySuccess;
    private boolean adjustNoPasswordPaySuccess;
    private boolean binded;
    /**
     * Where VerifyBankInfoFragment sends the field values.
     */
    private String submitUrl;
    /**
     * Shown as the title at the top of the bank-factor page.
     */
    private String pageTitle;
    private String pageTip;
    private String submitText;
    private String cancelAlert;
    private String attachParams;
    private boolean cardBinPage;
    private boolean canUploadImg;
    /**
     * Used as the label of the bank-factor page's submit button.
     */
    private String buttonText;
    private BankLimit supportBanks;
    /**
     * An int, so a missing value reads as 0.
     */
    private int cardBinLength;
    private AlertPage cardBinFail;
    private ForeignCardGuide foreignCardGuide;

    public String getPageMessage() {
        return pageMessage;
    }

    public ConfirmDialog getConfirmDialog() {
        return confirmDialog;
    }

    public boolean isPayed() {
        return payed;
    }

    public UpdateSoterKey getUpdateSoterKey() {
        return updateSoterKey;
    }

    public int getVerifySoterStatus() {
        return verifySoterStatus;
    }

    public NoPasswordPay getNoPasswordPay() {
        return noPasswordPay;
    }

    public CashDesk getCashDesk() {
        return cashDesk;
    }

    public PayErrorGuide getPayErrorGuide() {
        return payErrorGuide;
    }

    public PayErrorGuide getPrepayErrorGuide() {
        return prepayErrorGuide;
    }

    public RealNameGuide getRealNameGuide() {
        return realNameGuide;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public AlertPage getNoPasswordGuice() {
        return noPasswordGuice;
    }

    public SetPasswordProcessInfo getPasswordProcessInfo() {
        return passwordProcessInfo;
    }

    public String getBindCardMessage() {
        return bindCardMessage;
    }

    public CheckPayPassword getCheckPayPasswordInfo() {
        return checkPayPasswordInfo;
    }

    public List<List<BankFactor>> getFactors() {
        return factors;
    }

    public AlertPage getCardUpdateAlert() {
        return cardUpdateAlert;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public MtPaymentListPage getBanks() {
        return banks;
    }

    public FingerprintPay getFingerprintPay() {
        return fingerprintPay;
    }

    public AlertPage getAdjustNoPasswordCredit() {
        return adjustNoPasswordCredit;
    }

    public Prepay getPrepay() {
        return prepay;
    }

    public AlertPage getPointDeductAlert() {
        return pointDeductAlert;
    }

    public HashMap<String, String> getOuterParams() {
        return outerParams;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public String getLoadingDisplayStyle() {
        return loadingDisplayStyle;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isOpenNoPasswordPaySuccess() {
        return openNoPasswordPaySuccess;
    }

    public boolean isAdjustNoPasswordPaySuccess() {
        return adjustNoPasswordPaySuccess;
    }

    public boolean isBinded() {
        return binded;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getSubmitText() {
        return submitText;
    }

    public String getCancelAlert() {
        return cancelAlert;
    }

    public String getAttachParams() {
        return attachParams;
    }

    public boolean isCardBinPage() {
        return cardBinPage;
    }

    public boolean canUploadImg() {
        return canUploadImg;
    }

    public String getButtonText() {
        return buttonText;
    }

    public BankLimit getSupportBanks() {
        return supportBanks;
    }

    public int getCardBinLength() {
        return cardBinLength;
    }

    public AlertPage getCardBinFail() {
        return cardBinFail;
    }

    public ForeignCardGuide getForeignCardGuide() {
        return foreignCardGuide;
    }

    /**
     * The only setter, so pageMessage is the one part that code can change after parsing.
     */
    public void setPageMessage(String pageMessage) {
        this.pageMessage = pageMessage;
    }
}
