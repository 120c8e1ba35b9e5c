package com.meituan.ssologin.entity.response;

/** The state, ticket and page of an assisted (helped by a colleague) login. */
public class AssociateAssistedRequestCodeResponseVO extends SsoResponse<AssociateAssistedRequestCodeResponseVO.Data> {
    public static class Data {
        public int status;
        public String ticket;
        public String url;

        public int getStatus() {
            return status;
        }

        public String getTicket() {
            return ticket;
        }

        public String getUrl() {
            return url;
        }
    }
}
