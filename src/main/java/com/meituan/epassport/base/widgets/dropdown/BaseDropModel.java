/*
 * Simplest drop-down item: it stores the label passed to its constructor and returns that label
 * from getLabel.
 */
package com.meituan.epassport.base.widgets.dropdown;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseDropModel implements DropModelInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String label;

    public BaseDropModel(String label){
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, 15046114)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, 15046114);
            return;
        }
        this.label = label;
    }

    @Override
    public String getLabel(){
        return label;
    };
}
