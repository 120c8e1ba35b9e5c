// Stand-in for the IM SDK's trace (an IM provider's SDK that no registry serves): the id that ties the work of one call together.
package com.sankuai.xm.base.trace;

public class TraceInfo {
    private final String traceId;

    public TraceInfo(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
