package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** The legal person of the customer tied to a request code, as the server shows it (the full name). */
public class LegalPersonInfo implements Serializable {
    public String name;

    public String getName() {
        return name;
    }
}
