/*
 * Serializable holder for one Picasso script: its name, its JSON data, and the layout string that
 * PicassoLoader fills in after fetching.
 */
package com.sankuai.conch.discount.dynamiclayout;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class PicassoData implements Serializable {
    public static final long serialVersionUID = 1L;
    public String jsName;
    public String jsonData;
    public String layoutString;
}
