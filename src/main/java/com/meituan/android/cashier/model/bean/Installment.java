/*
 * Holds the installment part of a cashier response as a Serializable bean that Gson fills. It
 * carries an open-installment flag, the selected period, the list of Period choices, an Agreement
 * and a RepayHelp. Values arrive through Gson or the setters. needOpenInstallmentPay() turns the
 * int flag into a boolean, and getPeriods() passes the list through CollectionUtils.a before
 * returning it. Both of those first ask PatchProxy whether changeQuickRedirect redirects them.
 */
package com.meituan.android.cashier.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

@JsonBean
public class Installment implements Serializable {

    public static final long serialVersionUID = 1575866880020035246L;

    /**
     * Raw flag from JSON; only 1 counts as true in needOpenInstallmentPay(), so 0, 2 or -1 all
     * read as false.
     */
    @SerializedName("need_open_periodpay")
    public int needOpenInstallmentPay;
    @SerializedName("selected_period")
    public int selectedPeriod;
    public List<Period> periods;
    @SerializedName("agreements")
    public Agreement agreement;
    @SerializedName("repay_help")
    public RepayHelp repayHelp;

    /**
     * Static, so neither Java serialization nor Gson's default field rules carry it; PatchProxy
     * reads it to decide whether a method is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean needOpenInstallmentPay() {
        // If PatchProxy reports a redirect for this method, the dispatched result is returned and
        // the comparison below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "9f7e3c4a685d8bcc310e9dce9dd4b3af", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "9f7e3c4a685d8bcc310e9dce9dd4b3af");
        }
        // Example: a JSON value of 1 gives true, and 0 gives false.
        return needOpenInstallmentPay == 1;
    }

    /**
     * Returns the raw int, unlike needOpenInstallmentPay(), which returns a boolean.
     */
    public int getNeedOpenInstallmentPay() {
        return needOpenInstallmentPay;
    }

    public void setNeedOpenInstallmentPay(int needOpenInstallmentPay) {
        this.needOpenInstallmentPay = needOpenInstallmentPay;
    }

    public int getSelectedPeriod() {
        return selectedPeriod;
    }

    public void setSelectedPeriod(int selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    public List<Period> getPeriods() {
        // Same redirect check as needOpenInstallmentPay(); when it applies, the list from
        // accessDispatch replaces the local field.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e8de7e60780ef1a1b96d7eb10f4d85bd", 4611686018427387904L)) {
            return (List<Period>) PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, false, "e8de7e60780ef1a1b96d7eb10f4d85bd");
        }
        // The list is handed to CollectionUtils.a first, and then the field reference itself is
        // returned.
        CollectionUtils.a(periods);
        return periods;
    }

    public void setPeriods(List<Period> periods) {
        this.periods = periods;
    }

    public Agreement getAgreement() {
        return agreement;
    }

    public void setAgreement(Agreement agreement) {
        this.agreement = agreement;
    }

    public RepayHelp getRepayHelp() {
        return repayHelp;
    }

    public void setRepayHelp(RepayHelp repayHelp) {
        this.repayHelp = repayHelp;
    }

}
