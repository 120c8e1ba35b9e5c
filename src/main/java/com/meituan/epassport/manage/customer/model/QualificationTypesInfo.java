package com.meituan.epassport.manage.customer.model;

import java.io.Serializable;
import java.util.Map;

/** The kinds of certificate a business customer can be found by: id to shown name. */
public class QualificationTypesInfo implements Serializable {
    public Map<String, String> qualificationTypes;

    public Map<String, String> getQualificationTypes() {
        return qualificationTypes;
    }
}
