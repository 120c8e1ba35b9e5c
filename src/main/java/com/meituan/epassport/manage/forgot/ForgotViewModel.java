/*
 * Holds the values gathered across the forgot-password steps: account, SMS code, new password,
 * account info, ticket and phone number. Because it is a ViewModel, the values outlive a
 * configuration change of the screen that owns it. Every field is public and can also be written
 * through its setter. Nothing here checks or clears the values.
 */
package com.meituan.epassport.manage.forgot;

import android.arch.lifecycle.ViewModel;

import com.meituan.epassport.manage.forgot.model.AccInfo;

public class ForgotViewModel  extends ViewModel{

    public String account;

    public String smsCode;

    public String password;
    public AccInfo accInfo;


    public String ticket;

    public String phoneNumber;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public AccInfo getAccInfo() {
        return accInfo;
    }

    public void setAccInfo(AccInfo accInfo) {
        this.accInfo = accInfo;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
