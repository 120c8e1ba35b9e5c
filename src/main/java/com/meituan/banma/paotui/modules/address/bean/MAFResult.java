/*
 * Serializable result holding a count plus separate lists of MAFAdmin entries and MAFPoi entries.
 */
package com.meituan.banma.paotui.modules.address.bean;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MAFResult implements Serializable {
    public int count;
    public List<MAFAdmin> addr_info;
    public List<MAFPoi> pois;
}
