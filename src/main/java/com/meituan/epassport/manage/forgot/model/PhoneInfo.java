package com.meituan.epassport.manage.forgot.model;

import java.io.Serializable;

/** The masked phone number that an account's password-reset code goes to. */
public class PhoneInfo implements Serializable {
    public String maskMobile;

    public String getMaskMobile() {
        return maskMobile;
    }
}
