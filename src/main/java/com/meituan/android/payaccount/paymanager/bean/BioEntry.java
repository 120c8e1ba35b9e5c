package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

/** The biometric (fingerprint, face) entry of the pay settings page: a settings row. */
@JsonBean
public class BioEntry extends AdditionalSetting {
    private static final long serialVersionUID = 1L;
}
