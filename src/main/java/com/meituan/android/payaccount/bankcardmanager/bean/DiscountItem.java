/*
 * Describes one discount entry inside DiscountInfo.activities as four strings: a logo, a link, a
 * point name and a discount description. Every field starts null and is filled through the setters
 * or by assigning the public fields directly.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class DiscountItem implements Serializable{

    public static final long serialVersionUID = -4386712116381201906L;
    public String logo;
    public String link;
    public String pointName;
    public String discountDesc;

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public String getPointName() {
        return pointName;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }
}
