/* Stand-in for the map renderer's native map (a renderer is not rebuilt): it keeps the images that
   the map code adds and removes, by id, and draws nothing. */
package com.meituan.mtmap.rendersdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class NativeMap {
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    public void addImage(String id, int width, int height, float scale, byte[] pixels) {
        images.put(id, pixels);
    }

    public void removeImage(String id) {
        images.remove(id);
    }

    public boolean hasImage(String id) {
        return images.containsKey(id);
    }
}
