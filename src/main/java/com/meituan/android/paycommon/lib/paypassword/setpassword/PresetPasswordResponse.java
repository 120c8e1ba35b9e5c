/*
 * Plain holder of the set-password page texts, filled from the JSON it is parsed from. Every field
 * is public and has a setter; cancelAlert and warnDes have no getters, so code that reads them
 * uses the fields directly.
 */
package com.meituan.android.paycommon.lib.paypassword.setpassword;

import com.meituan.android.paybase.utils.JsonBean;
import java.io.Serializable;

/**
 * The texts of the set-password pages, handed to SetPasswordActivity as "page_text".
 */
@JsonBean
public class PresetPasswordResponse implements Serializable {
    /**
     * A fixed value lets a copy written into an Intent extra read back as this class even after
     * fields are added.
     */
    public static final long serialVersionUID = 1L;
    public String title;
    public String pageTip;
    public String subPageTip;
    public String nextPageTip;
    public String nextSubPageTip;
    public String submitText;
    /** What closing the page asks first, and the warnings under it. */
    public String cancelAlert;
    public String warnDes;

    /**
     * Sets only the cancelAlert field, which is also public and can be written directly.
     */
    public void setCancelAlert(String cancelAlert) {
        this.cancelAlert = cancelAlert;
    }

    public void setWarnDes(String warnDes) {
        this.warnDes = warnDes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getNextPageTip() {
        return nextPageTip;
    }

    public void setNextPageTip(String nextPageTip) {
        this.nextPageTip = nextPageTip;
    }

    public String getNextSubPageTip() {
        return nextSubPageTip;
    }

    public void setNextSubPageTip(String nextSubPageTip) {
        this.nextSubPageTip = nextSubPageTip;
    }

    public String getSubmitText() {
        return submitText;
    }

    public void setSubmitText(String submitText) {
        this.submitText = submitText;
    }
}
