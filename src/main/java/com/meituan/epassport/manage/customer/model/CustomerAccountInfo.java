package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;
import java.util.List;

/** The accounts that the customer-service lookup finds for a login, a customer or a phone. */
public class CustomerAccountInfo implements Serializable {
    public List<AccountInfo> customerAcctInfos;
    public String requestCode;

    public String getRequestCode() {
        return requestCode;
    }

    public List<AccountInfo> getCustomerAcctInfos() {
        return customerAcctInfos;
    }

    /** One found account and the customer (the business) that it belongs to. */
    public static class AccountInfo implements Serializable {
        public String acctId;
        public String login;
        public String phone;
        public String customerId;
        public String customerName;
        /** The customer's kind as decimal text; callers parse it to an int. */
        public String customerType;
        public boolean select;
        /** The account already has a request under review: it shows dimmed and can't be picked again. */
        public boolean submit;

        public String getAcctId() {
            return acctId;
        }

        public String getLogin() {
            return login;
        }

        public String getPhone() {
            return phone;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerType() {
            return customerType;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isSubmit() {
            return submit;
        }
    }
}
