/* Stand-in for the app platform's region record (province, city or district; package not in the sources, not served). */
package com.sankuai.meituan.model.dao.region;

/** One region: its id, name and the id of the region it lies in (0 for a province). */
public class RegionDef {
    private final Long id;
    private final String name;
    private final long parentId;

    public RegionDef(long id, String name, long parentId) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }
}
