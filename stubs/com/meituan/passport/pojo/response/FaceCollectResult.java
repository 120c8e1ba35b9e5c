/* Stand-in for the passport SDK's face-collection answer (package not in the sources, not served). */
package com.meituan.passport.pojo.response;

/** Whether the server asks the user to have a face photo taken after login, and what to show. */
public class FaceCollectResult {
    public Data data;

    public static class Data {
        public boolean show;
        public String content;
    }
}
