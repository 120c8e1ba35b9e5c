package com.meituan.android.pay.activity;

import com.meituan.android.pay.model.bean.BankInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What the pay screen keeps while the pay password is checked or set: the step's answer and the
 * parameters of its request.
 */
public class PasswordInfo implements Serializable {
    public BankInfo bankInfo;
    public HashMap<String, String> params;
    public HashMap<String, String> extraParams;
}
