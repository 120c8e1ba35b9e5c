package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** A business customer as the qualification step submits it: its name, its legal person and its licence number. */
public class CustomerTo implements Serializable {
    public String name;
    public String legalPersonName;
    public String licenseNo;

    public CustomerTo(String name, String legalPersonName, String licenseNo) {
        this.name = name;
        this.legalPersonName = legalPersonName;
        this.licenseNo = licenseNo;
    }

    public String getName() {
        return name;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public String getLicenseNo() {
        return licenseNo;
    }
}
