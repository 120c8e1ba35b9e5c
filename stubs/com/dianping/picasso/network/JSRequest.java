/* Stand-in for the Picasso renderer's JS download request (a renderer is not rebuilt here). */
package com.dianping.picasso.network;

import java.util.HashMap;
import java.util.Map;

public class JSRequest {
    public String url;
    public Map<String, String> headers = new HashMap<>();
}
