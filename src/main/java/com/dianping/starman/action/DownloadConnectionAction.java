/*
 * Describes a connection that takes request headers, is opened by connect to give a Connected view
 * of response headers, body stream and status checks, and is released with close.
 */
package com.dianping.starman.action;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface DownloadConnectionAction {
    Connected connect() throws Exception;
    void setHeaders(String name, List<String> VALUES);
    void setHeader(String name, String VALUES);
    void close();

    interface Connected{
        Map<String, List<String>> getHeaders();
        InputStream getInputStream() throws IOException;
        boolean isSuccessful();
        boolean isNotModified();
        boolean isPartial();
    }

}
