/*
 * Holds the contents of a withdrawal dialog in a Serializable bean filled from JSON: a title, a
 * message, a highlighted message object, a list of buttons and a from string. The constructor
 * starts the button list as an empty ArrayList.
 */
package com.meituan.android.payaccount.balance.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonBean
public class WithdrawExceedDialogInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -6650879925033163093L;

    @SerializedName("title")
    public String title;
    /**
     * The JSON key message_link maps to a WithdrawExceedDialogHighlightedMsg object.
     */
    @SerializedName("message_link")
    public WithdrawExceedDialogHighlightedMsg highlightedMsg;
    /**
     * Filled from the singular JSON key button.
     */
    @SerializedName("button")
    public List<WithdrawExceedDialogButton> buttons;
    @SerializedName("message")
    public String message;
    @SerializedName("from")
    public String from;

    /**
     * Gives buttons an empty list, so a new instance has no buttons rather than null. When the
     * patch path runs, the return skips this step and buttons stays null.
     */
    public WithdrawExceedDialogInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac1301f28f2a75c36ea147236bad88ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac1301f28f2a75c36ea147236bad88ee");
            return;
        }

        buttons = new ArrayList<>();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public WithdrawExceedDialogHighlightedMsg getHighlightedMsg() {
        return highlightedMsg;
    }

    public void setHighlightedMsg(WithdrawExceedDialogHighlightedMsg highlightedMsg) {
        this.highlightedMsg = highlightedMsg;
    }

    public List<WithdrawExceedDialogButton> getButtons() {
        return buttons;
    }

    /**
     * Stores the list reference as passed, null included, which replaces the constructor's empty
     * default.
     */
    public void setButtons(List<WithdrawExceedDialogButton> buttons) {
        this.buttons = buttons;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
