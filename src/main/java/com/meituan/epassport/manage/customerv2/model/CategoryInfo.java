package com.meituan.epassport.manage.customerv2.model;

import java.io.Serializable;

/**
 * The ways that the account's owner may prove who they are: the legal person's name, whether it
 * is shown, and the verification modes offered to a company and to a person.
 */
public class CategoryInfo implements Serializable {
    public String legalPersonName;
    public boolean hideLegalPersonInfo;
    public String[] company;
    public String[] person;

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public boolean isHideLegalPersonInfo() {
        return hideLegalPersonInfo;
    }

    public String[] getCompany() {
        return company;
    }

    public String[] getPerson() {
        return person;
    }
}
