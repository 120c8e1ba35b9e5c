/*
 * Holds one bound bank card as a serializable JSON bean: display name, tail number, card id, icon
 * and an int selected flag that pairs with the two constants declared below.
 */
package com.sankuai.facepay.open.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class FacePayBankcard implements Serializable {
    public static final long serialVersionUID = -8890522195921146072L;

    public static final int FACE_PAY_BANKCARD_NOT_SELECTED = 0;
    public static final int FACE_PAY_BANKCARD_SELECTED = 1;


    public String name;
    public String tailNo;
    public long cardId;
    public String icon;
    /**
     * Compared against FACE_PAY_BANKCARD_NOT_SELECTED (0) and FACE_PAY_BANKCARD_SELECTED (1); a
     * new instance starts at 0, the not-selected value.
     */
    public int selected;

    public FacePayBankcard() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTailNo() {
        return tailNo;
    }

    public void setTailNo(String tailNo) {
        this.tailNo = tailNo;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Builds name(tailNo), so name "Card" and tailNo "1234" give "Card(1234)"; a null field
     * appears as the text null.
     */
    public String getDescription() {
        return (name + "(" + tailNo + ")");
    }


}
