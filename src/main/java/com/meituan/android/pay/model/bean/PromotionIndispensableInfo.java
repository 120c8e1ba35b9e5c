/*
 * Contents of the promotion's transInfo block: a final amount and a page title as strings, and an
 * integer window timeout. Promotion.shouldDisplay requires this object to be non-null but reads
 * none of its values.
 */
package com.meituan.android.pay.model.bean;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class PromotionIndispensableInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -57486216740411887L;

    public String finalMoney;

    public String pageTitle;

    /**
     * A primitive int, so an absent key leaves 0. It is separate from Promotion.windowTimeout, and
     * each is read from its own JSON object.
     */
    public int windowTimeout;

    public int getWindowTimeout() {
        return windowTimeout;
    }

    public void setWindowTimeout(int windowTimeout) {
        this.windowTimeout = windowTimeout;
    }

    public String getFinalMoney() {
        return finalMoney;
    }

    public void setFinalMoney(String finalMoney) {
        this.finalMoney = finalMoney;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a1673c83a057abe2dfa5480ae6562ed4",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a1673c83a057abe2dfa5480ae6562ed4");
        }
        // finalMoney and pageTitle are single-quoted, while windowTimeout is printed as a bare
        // number.
        return "PromotionIndispensableInfo{" + "finalMoney='" + finalMoney + '\'' + ", pageTitle='"
                + pageTitle
                + '\''
                + ", windowTimeout="
                + windowTimeout
                + '}';
    }
}
