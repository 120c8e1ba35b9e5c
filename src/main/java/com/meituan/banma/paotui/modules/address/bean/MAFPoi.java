/*
 * Serializable point-of-interest record with an id, a location string, a float distance, a name
 * and an address, kept by @Keep.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MAFPoi implements Serializable {
    public String id;
    public String location;
    public float distance;
    public String name;
    public String address;
}
