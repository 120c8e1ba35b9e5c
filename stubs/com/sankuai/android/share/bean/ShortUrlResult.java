// Stand-in for the share library's short-link answer bean (its package is not in the project and no
// registry serves it): the service's code and message, and each url with its short form.
package com.sankuai.android.share.bean;

import java.util.List;

public class ShortUrlResult {
    public int code;
    public String message;
    public List<Urls> data;

    public static class Urls {
        public String originUrl;
        public String shortUrl;
    }
}
