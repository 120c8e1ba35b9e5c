package com.meituan.ssologin.entity.request;

/** Asks for the code of an assisted (helped by a colleague) login. */
public class AssociateAssistedRequestCodeRequestDTO {
    public String appKey;
    public String clientId;

    public AssociateAssistedRequestCodeRequestDTO(String appKey, String clientId) {
        this.appKey = appKey;
        this.clientId = clientId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientId() {
        return clientId;
    }
}
