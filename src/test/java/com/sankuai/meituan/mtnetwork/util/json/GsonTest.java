/*
 * Checks that JsonUtil.fromJson2 reads a boolean found where a String field belongs as an empty
 * string and still parses the fields that follow it.
 */
package com.sankuai.meituan.mtnetwork.util.json;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GsonTest {
    static class Item {
        String name;
        String city;
    }

    @Test
    public void aBooleanWhereAStringBelongsLeavesTheFollowingFieldsRead() {
        Item item = JsonUtil.fromJson2("{\"name\":true,\"city\":\"Beijing\"}", Item.class);

        assertEquals("", item.name);
        assertEquals("Beijing", item.city);
    }
}
