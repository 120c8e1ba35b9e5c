package com.sankuai.xm.extend;

import com.sankuai.xm.monitor.cat.CATInfo;

import java.util.Map;

/**
 * Where the IM SDK's monitoring data goes. Implement it to report them.
 */
public interface IDataReporter {
    void reportCat(CATInfo info);

    void reportData(String category, Map<String, Object> datas);

    void reportTrace(String traceName);

    void reportTrace(String traceName, Map<String, Object> tagValueContext);

    void reportTraffic(long sendBytes, long recvBytes);
}
