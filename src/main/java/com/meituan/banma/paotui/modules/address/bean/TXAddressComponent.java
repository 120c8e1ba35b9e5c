/*
 * Serializable address breakdown into nation, province, city and district strings, reached from
 * TXResponse through TXResult.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class TXAddressComponent implements Serializable {
    public String nation;
    public String province;
    public String city;
    public String district;
}
