/*
 * Serializable data holder for one action-sheet entry: a display name, a link and a special-action
 * string. ActionSheetAdapter shows its name as a row label, and ActionSheetDialog hands the chosen
 * instance back to the caller's item listener.
 */
package com.meituan.android.paybase.widgets.actionsheetdialog;

import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class ActionItem implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    // region fields and constants

    public static final long serialVersionUID = -2071819420580563743L;

    /**
     * Only this field reaches the screen: the adapter copies it into each row's TextView.
     */
    public String name;

    public String link;

    public String specialAction;

    public ActionItem() {
    }

    public ActionItem(String name, String link, String specialAction) {
        Object[] objArr = {name, link, specialAction};
        ChangeQuickRedirect changeQuickRedirect = ActionItem.changeQuickRedirect;
        // When PatchProxy reports support for this constructor, the call goes to accessDispatch
        // and the three assignments below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a1dce00bfc60879cf43d7c77a342b3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a1dce00bfc60879cf43d7c77a342b3b");
            return;
        }
        this.name = name;
        this.link = link;
        this.specialAction = specialAction;
    }

    // endregion

    // region getters and setters

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getSpecialAction() {
        return specialAction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSpecialAction(String specialAction) {
        this.specialAction = specialAction;
    }

    // endregion
}
