/*
 * Holds the state of an account-recovery flow as public mutable fields: identifiers, the phone and
 * the request/response codes, credentials, a work type, a recovery category and legal-person name
 * data. Each field has a plain getter and setter with no checks, so null and empty values are
 * stored as given. Extending ViewModel lets the same instance be fetched per activity and outlive
 * configuration changes. Implementing Serializable lets a filled instance also be handed around as
 * a value, for example as the source object of a copy.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModel;

import com.meituan.epassport.manage.customer.WorkType;

import java.io.Serializable;

/**
 * The fields are public as well as wrapped by accessors, so callers may write them directly and
 * bypass the setters.
 */
public class FindAccountViewModel extends ViewModel implements Serializable {
    public String accountId;
    public String customerId;
    /**
     * An int that defaults to 0 until set; nothing here limits its range.
     */
    public int checkType;
    public String customerName;
    public String phone;
    public String requestCode;
    public String responseCode;
    public String password;
    public String login;
    public WorkType workType;
    /**
     * Kept as free text; no set of allowed categories is enforced in this class.
     */
    public String findCategory;

    //法人名称
    public String legalPersonName;

    //法人信息是否已打码
    public boolean hideLegalPersonInfo;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * The parameter is capitalised, but it still writes the field customerName through
     * this.customerName.
     */
    public void setCustomerName(String CustomerName) {
        this.customerName = CustomerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    public void setWorkType(WorkType workType) {
        this.workType = workType;
    }

    public WorkType getWorkType() {
        return workType;
    }

    public String getFindCategory() {
        return findCategory;
    }

    public void setFindCategory(String findCategory) {
        this.findCategory = findCategory;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public boolean isHideLegalPersonInfo() {
        return hideLegalPersonInfo;
    }

    public void setHideLegalPersonInfo(boolean hideLegalPersonInfo) {
        this.hideLegalPersonInfo = hideLegalPersonInfo;
    }

    /**
     * Builds a debug string of all thirteen fields, the password included, under the label
     * CustomerViewModel rather than the class name.
     */
    @Override
    public String toString() {
        return "CustomerViewModel{" + "accountId='" + accountId
                + "', login='" + login
                + "', checkType=" + checkType
                + ", customerId='" + customerId
                + "', customerName='" + customerName
                + "', phone='" + phone
                + "', requestCode='" + requestCode
                + "', responseCode='" + responseCode
                + "', workType=" + workType
                + "', findCategory=" + findCategory
                + "', legalPersonName=" + legalPersonName
                + "', hideLegalPersonInfo=" + hideLegalPersonInfo
                + "', password='" + password
                + "'}";
    }
}
