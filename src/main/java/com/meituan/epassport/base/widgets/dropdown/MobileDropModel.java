package com.meituan.epassport.base.widgets.dropdown;

/** A country calling code in the drop-down: its label, its short name ("+86") and its number. */
public class MobileDropModel extends BaseDropModel {
    private final String name;
    private final int interCode;

    public MobileDropModel(String label, String name, int interCode) {
        super(label);
        this.name = name;
        this.interCode = interCode;
    }

    public String getName() {
        return name;
    }

    public int getInterCode() {
        return interCode;
    }
}
