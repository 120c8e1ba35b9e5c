/*
 * Models one bound card as shown on the detail page: its id, tail number, bank name, per-time and
 * per-day amount limits, display styling, a nested CardTip and binding prompts. Every field is
 * public and has a matching getter and setter, so data can be set either way. Java serialization
 * of a card also writes its CardTip, which is why that class is Serializable too.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import com.meituan.android.payaccount.bankcardmanager.bean.CardTip;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

@JsonBean
public class BankCard implements Serializable{

    /**
     * Changing this value makes previously serialized cards fail to deserialize.
     */
    public static final long serialVersionUID = 1770760928847343226L;

    /**
     * This is a primitive int, so an unset id reads as 0 rather than null.
     */
    public int bankcardId;
    /**
     * It is held as a String, so leading zeros are kept as received.
     */
    public String tailNo;
    public String bankName;
    /**
     * Both limits are floats, so large or fractional amounts can lose precision, and this class
     * does not fix their unit.
     */
    public float maxAmountPerTime;
    public float maxAmountPerDay;
    public String cardType;
    public String icon;
    public String watermark;
    public int cardMark;
    public String backgroundColor; // 卡背景色
    /**
     * This can be null, because nothing here creates a default tip.
     */
    public CardTip cardTips;
    public String bankcardTag; // 卡标签
    /**
     * Unlike cardType, which is a String, this type value is an int and defaults to 0 when unset.
     */
    public int cardEnum; // 类型
    public String pageTip;
    public String bindBtnTip;
    public String bindUrl; // 绑卡 链接

    public int getBankcardId() {
        return bankcardId;
    }

    public void setBankcardId(int bankcardId) {
        this.bankcardId = bankcardId;
    }

    public String getTailNo() {
        return tailNo;
    }

    public void setTailNo(String tailNo) {
        this.tailNo = tailNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public float getMaxAmountPerTime() {
        return maxAmountPerTime;
    }

    public void setMaxAmountPerTime(float maxAmountPerTime) {
        this.maxAmountPerTime = maxAmountPerTime;
    }

    public float getMaxAmountPerDay() {
        return maxAmountPerDay;
    }

    public void setMaxAmountPerDay(float maxAmountPerDay) {
        this.maxAmountPerDay = maxAmountPerDay;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getCardMark() {
        return cardMark;
    }

    public void setCardMark(int cardMark) {
        this.cardMark = cardMark;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public CardTip getCardTips() {
        return cardTips;
    }

    /**
     * The parameter is named cardTip, but it sets the cardTips field.
     */
    public void setCardTips(CardTip cardTip) {
        this.cardTips = cardTip;
    }

    public String getBankcardTag() {
        return bankcardTag;
    }

    public void setBankcardTag(String bankcardTag) {
        this.bankcardTag = bankcardTag;
    }

    public int getCardEnum() {
        return cardEnum;
    }

    public void setCardEnum(int cardEnum) {
        this.cardEnum = cardEnum;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip( String pageTip ) {
        this.pageTip = pageTip;
    }

    public String getBindBtnTip() {
        return bindBtnTip;
    }

    public void setBindBtnTip( String bindBtnTip ) {
        this.bindBtnTip = bindBtnTip;
    }

    public String getBindUrl() {
        return bindUrl;
    }

    public void setBindUrl( String bindUrl ) {
        this.bindUrl = bindUrl;
    }
}
