/*
 * A plain, mutable holder for one row of the verification list, with no logic beyond getters and
 * setters. itemType picks how the row is drawn, and the four strings carry what that row shows.
 */
package com.meituan.epassport.manage.customerv2.model;

/** One row of the verification list: a title (type 1) or a verification mode (type 2). */
public class VerificationAdapterInfo {
    /**
     * Nothing here checks the value, so a row keeps whatever number it is given, even one outside
     * the two kinds named above.
     */
    public int itemType;
    /**
     * Each string is null until its setter runs, so a title row can leave the mode fields unset
     * and a mode row can leave the title unset.
     */
    public String findCategoryMode;
    public String findCategoryModeName;
    public String findCategoryName;
    public String findCategoryHint;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getFindCategoryMode() {
        return findCategoryMode;
    }

    public void setFindCategoryMode(String findCategoryMode) {
        this.findCategoryMode = findCategoryMode;
    }

    public String getFindCategoryModeName() {
        return findCategoryModeName;
    }

    public void setFindCategoryModeName(String findCategoryModeName) {
        this.findCategoryModeName = findCategoryModeName;
    }

    public String getFindCategoryName() {
        return findCategoryName;
    }

    public void setFindCategoryName(String findCategoryName) {
        this.findCategoryName = findCategoryName;
    }

    public String getFindCategoryHint() {
        return findCategoryHint;
    }

    public void setFindCategoryHint(String findCategoryHint) {
        this.findCategoryHint = findCategoryHint;
    }
}
