/*
 * Holds a feedback prompt: a tip string, a type string and a list of FeedbackItem choices,
 * serializable and JSON-mapped by field name. Only getSelectList goes through PatchProxy; when no
 * redirect applies, it returns the stored list.
 */
package com.meituan.android.payaccount.paymanager.bean;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;

@JsonBean
public class UserFeedback implements Serializable {

    public UserFeedback(){
    }
    /**
     * Within this class, only getSelectList consults this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -3755081928502126732L;
    public String tip;
    public String type;
    /**
     * May be null when the payload has no list or nothing was set.
     */
    public ArrayList<FeedbackItem> selectList;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<FeedbackItem> getSelectList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UserFeedback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "236588ac211e0c0cd88e6d5f2902fe24", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "236588ac211e0c0cd88e6d5f2902fe24");
        }
        CollectionUtils.isEmpty(selectList);
        // Returns the live list, not a copy, so callers see null when none was set.
        return selectList;
    }

    public void setSelectList(ArrayList<FeedbackItem> selectList) {
        this.selectList = selectList;
    }

}
