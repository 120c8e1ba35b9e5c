/* Stand-in for the Picasso renderer's loaded-JS model (a renderer is not rebuilt here): layout JS
 * by name. */
package com.dianping.picasso.cache;

import java.util.HashMap;
import java.util.Map;

public class PicassoJSModel {
    public Map<String, String> js = new HashMap<>();
}
