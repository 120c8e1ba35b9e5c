package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;

/** The server's answer to a passing legal-person check: the code that the submit step sends back. */
public class LegalPersonResultInfo implements Serializable {
    public String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
