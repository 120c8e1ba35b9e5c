/*
 * Holds the settings of a dialog as text: a title, content and vice content each with a click span
 * and URLs, a content gravity, and two button/action pairs with lDelayClose and rDelayClose. Every
 * value is a public String with no defaults or checks, so unset fields read as null and callers
 * may write fields directly instead of through the setters.
 */
package com.meituan.banma.router.banma;

import com.meituan.banma.base.common.model.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class DynDialogParams extends BaseBean{
    /**
     * Robust patch slot of the same form as in the router classes; no method of this class checks
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String content;
    /**
     * Kept as text; turning it into a layout gravity is left to whoever reads it.
     */
    public String contentGravity;
    /**
     * contentClickSpan goes with contentClickUrl and contentInnerUrl; the vice fields repeat the
     * same trio for the vice content.
     */
    public String contentClickSpan;
    public String contentClickUrl;
    public String contentInnerUrl;
    public String viceContent;
    public String viceContentClickSpan;
    public String viceContentClickUrl;
    public String viceInnerUrl;
    /**
     * lButton/lAction and rButton/rAction form two label-and-action pairs, each with its own
     * DelayClose field below.
     */
    public String lButton;
    public String lAction;
    public String rButton;
    public String rAction;
    /**
     * lDelayClose and rDelayClose have no getter or setter, so they are reached only as public
     * fields.
     */
    public String lDelayClose;
    public String rDelayClose;

    public String getContentInnerUrl() {
        return contentInnerUrl;
    }

    public void setContentInnerUrl(String contentInnerUrl) {
        this.contentInnerUrl = contentInnerUrl;
    }

    public String getViceInnerUrl() {
        return viceInnerUrl;
    }

    public void setViceInnerUrl(String viceInnerUrl) {
        this.viceInnerUrl = viceInnerUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentGravity() {
        return contentGravity;
    }

    public void setContentGravity(String contentGravity) {
        this.contentGravity = contentGravity;
    }

    public String getContentClickSpan() {
        return contentClickSpan;
    }

    public void setContentClickSpan(String contentClickSpan) {
        this.contentClickSpan = contentClickSpan;
    }

    public String getContentClickUrl() {
        return contentClickUrl;
    }

    public void setContentClickUrl(String contentClickUrl) {
        this.contentClickUrl = contentClickUrl;
    }

    public String getViceContent() {
        return viceContent;
    }

    public void setViceContent(String viceContent) {
        this.viceContent = viceContent;
    }

    public String getViceContentClickSpan() {
        return viceContentClickSpan;
    }

    public void setViceContentClickSpan(String viceContentClickSpan) {
        this.viceContentClickSpan = viceContentClickSpan;
    }

    public String getViceContentClickUrl() {
        return viceContentClickUrl;
    }

    public void setViceContentClickUrl(String viceContentClickUrl) {
        this.viceContentClickUrl = viceContentClickUrl;
    }

    /**
     * Accessor names keep the lowercase l of the field, giving getlButton rather than getLButton.
     */
    public String getlButton() {
        return lButton;
    }

    public void setlButton(String lButton) {
        this.lButton = lButton;
    }

    public String getlAction() {
        return lAction;
    }

    public void setlAction(String lAction) {
        this.lAction = lAction;
    }

    public String getrButton() {
        return rButton;
    }

    public void setrButton(String rButton) {
        this.rButton = rButton;
    }

    public String getrAction() {
        return rAction;
    }

    public void setrAction(String rAction) {
        this.rAction = rAction;
    }
}
