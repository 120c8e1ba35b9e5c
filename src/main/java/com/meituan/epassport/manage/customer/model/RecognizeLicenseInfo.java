package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** What the server read from an uploaded business licence: the business name, its legal person and the licence number. */
public class RecognizeLicenseInfo implements Serializable {
    public String name;
    public String legalPerson;
    public String number;

    public String getName() {
        return name;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public String getNumber() {
        return number;
    }
}
