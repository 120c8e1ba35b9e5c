package com.meituan.ssologin.entity.request;

import com.meituan.ssologin.entity.RiskRuleLoginContext;

/** Finishes a login that waited for a to-do check (its lt and st tickets). */
public class CheckTodoRequest {
    public String lt;
    public String st;
    public RiskRuleLoginContext context;

    public CheckTodoRequest(String lt, String st, RiskRuleLoginContext context) {
        this.lt = lt;
        this.st = st;
        this.context = context;
    }

    public String getLt() {
        return lt;
    }

    public String getSt() {
        return st;
    }

    public RiskRuleLoginContext getContext() {
        return context;
    }
}
