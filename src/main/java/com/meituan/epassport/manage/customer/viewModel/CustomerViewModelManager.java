package com.meituan.epassport.manage.customer.viewModel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.manage.customer.WorkType;

/**
 * Static access to the customer-service flow's state, one instance per activity, so that what one
 * step stores the next step of the same activity reads. The account step stores its values under
 * the names it knows them by and the later steps read them under theirs: the picked account's id
 * (acctId, read as accountId), the customer type that it picked (accountType, read as type,
 * stepType and customerType), the account's login (read as managerAccount), the typed name or
 * business number (read as customerName), the request code that the server issued for the account
 * (stored as mobile, read as customerToken) and the code that the risk or legal-person check
 * answered (stored as riskCode or responseCode, read as newPhone).
 */
public class CustomerViewModelManager {

    /** The state itself; ViewModelProviders keeps one per activity across configuration changes. */
    public static class CustomerViewModel extends ViewModel {
        public String accountId;
        public String customerId;
        public int type;
        public String login;
        public String nameOrEnterpriseNum;
        public String requestCode;
        public String responseCode;
        public String phoneNumber;
        public String password;
        public String pendingValue;
        public String customerRole;
        public String flowSource;
        public WorkType workType;
    }

    private static CustomerViewModel get(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(CustomerViewModel.class);
    }

    public static void setAcctId(FragmentActivity activity, String acctId) {
        get(activity).accountId = acctId;
    }

    public static String getAccountId(FragmentActivity activity) {
        return get(activity).accountId;
    }

    public static void setCustomerId(FragmentActivity activity, String customerId) {
        get(activity).customerId = customerId;
    }

    public static String getCustomerId(FragmentActivity activity) {
        return get(activity).customerId;
    }

    public static void setAccountType(FragmentActivity activity, int type) {
        get(activity).type = type;
    }

    public static int getType(FragmentActivity activity) {
        return get(activity).type;
    }

    public static int getStepType(FragmentActivity activity) {
        return get(activity).type;
    }

    public static String getCustomerType(FragmentActivity activity) {
        return String.valueOf(get(activity).type);
    }

    public static void setLogin(FragmentActivity activity, String login) {
        get(activity).login = login;
    }

    public static String getManagerAccount(FragmentActivity activity) {
        return get(activity).login;
    }

    public static void setNameOrEnterpriseNum(FragmentActivity activity, String value) {
        get(activity).nameOrEnterpriseNum = value;
    }

    public static String getCustomerName(FragmentActivity activity) {
        return get(activity).nameOrEnterpriseNum;
    }

    public static void setMobile(FragmentActivity activity, String requestCode) {
        get(activity).requestCode = requestCode;
    }

    public static String getCustomerToken(FragmentActivity activity) {
        return get(activity).requestCode;
    }

    public static void setRiskCode(FragmentActivity activity, String responseCode) {
        get(activity).responseCode = responseCode;
    }

    public static String getNewPhone(FragmentActivity activity) {
        return get(activity).responseCode;
    }

    public static String getPhoneNumber(FragmentActivity activity) {
        return get(activity).phoneNumber;
    }

    public static void setResponseCode(FragmentActivity activity, String responseCode) {
        get(activity).responseCode = responseCode;
    }

    public static void setPassword(FragmentActivity activity, String password) {
        get(activity).password = password;
    }

    public static void setPendingValue(FragmentActivity activity, String pendingValue) {
        get(activity).pendingValue = pendingValue;
    }

    public static String getCustomerRole(FragmentActivity activity) {
        return get(activity).customerRole;
    }

    public static String getFlowSource(FragmentActivity activity) {
        return get(activity).flowSource;
    }

    public static WorkType getWorkType(FragmentActivity activity) {
        return get(activity).workType;
    }
}
