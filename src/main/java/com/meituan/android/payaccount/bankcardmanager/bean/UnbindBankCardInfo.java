/*
 * Data for unbinding a bank card, parsed from JSON: a link, a prompt tip with left and right
 * button texts, a foreign-card flag, and a page title, tip and sub-tip. Every field except link is
 * read from a snake-case key through @SerializedName.
 */
package com.meituan.android.payaccount.bankcardmanager.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

@JsonBean
public class UnbindBankCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String link;
    @SerializedName("prompt_tip")
    private String promptTip;
    /**
     * left_btn and right_btn hold only the button labels; nothing here says what each button does.
     */
    @SerializedName("left_btn")
    private String leftBtn;
    @SerializedName("right_btn")
    private String rightBtn;
    /**
     * This is a primitive boolean, so a missing or null foreign_card key leaves it false rather
     * than null.
     */
    @SerializedName("foreign_card")
    private boolean foreignCard;
    @SerializedName("page_title")
    private String pageTitle;
    /**
     * page_tip and sub_page_tip are two separate texts. Either may be null when the JSON leaves it
     * out.
     */
    @SerializedName("page_tip")
    private String pageTip;
    @SerializedName("sub_page_tip")
    private String subPageTip;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPromptTip() {
        return promptTip;
    }

    public void setPromptTip(String promptTip) {
        this.promptTip = promptTip;
    }

    public String getLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtn(String leftBtn) {
        this.leftBtn = leftBtn;
    }

    public String getRightBtn() {
        return rightBtn;
    }

    public void setRightBtn(String rightBtn) {
        this.rightBtn = rightBtn;
    }

    public boolean isForeignCard() {
        return foreignCard;
    }

    public void setForeignCard(boolean foreignCard) {
        this.foreignCard = foreignCard;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTip() {
        return pageTip;
    }

    public void setPageTip(String pageTip) {
        this.pageTip = pageTip;
    }

    public String getSubPageTip() {
        return subPageTip;
    }

    public void setSubPageTip(String subPageTip) {
        this.subPageTip = subPageTip;
    }
}
