/*
 * Serializable wrapper whose single field is the TXAddressComponent.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TXResult implements Serializable {
    public TXAddressComponent address_component;
}
