package com.meituan.android.paybase.idcard.bean;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The identity card part of an authentication's info: the real name that the user's card must
 * carry.
 */
@JsonBean
public class IdentityCardInfo implements Serializable {
    public static final long serialVersionUID = 1L;

    public String userName;

    public String getUserName() {
        return userName;
    }
}
