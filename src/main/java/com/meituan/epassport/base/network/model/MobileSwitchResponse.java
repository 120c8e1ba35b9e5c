package com.meituan.epassport.base.network.model;

import java.util.List;

/**
 * A phone login's answer: a token, or the accounts bound to the phone to choose from.
 */
public class MobileSwitchResponse extends TokenBaseModel {
    private List<NeedAcctSwitch> needAcctSwitch;

    public List<NeedAcctSwitch> getNeedAcctSwitch() {
        return needAcctSwitch;
    }
}
