/*
 * Forwards monitoring reports (CAT records, categorised data maps, named traces and traffic byte
 * counts) to the IDataReporter that the registered IExtendProvider supplies. That reporter is
 * looked up lazily and cached in a static field. Every method is fire-and-forget. If no reporter
 * is available, it logs an error and returns. Anything the reporter throws is caught as Throwable
 * and logged, so callers never see a failure.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.base.EnvContext;
import com.sankuai.xm.extend.IDataReporter;
import com.sankuai.xm.extend.IExtendProvider;
import com.sankuai.xm.log.BaseLog;
import com.sankuai.xm.monitor.cat.CATInfo;

import java.util.Map;

public class DataReporterWrapper implements IDataReporter {
    /**
     * Cached delegate. It is looked up again on each call until a provider returns a non-null
     * reporter.
     */
    public volatile static IDataReporter reporter = null;// 缓存实例对象
    public static DataReporterWrapper instance = null; // 缓存实例对象

    public static DataReporterWrapper getInstance() {
        if (instance == null) {
            synchronized (DataReporterWrapper.class) {
                if (instance == null) {
                    instance = new DataReporterWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * Lazy lookup. Once a reporter is cached, EnvContext is not asked again.
     */
    private IDataReporter getReporter() {
        if (reporter == null) {
            IExtendProvider provider = EnvContext.getInstance().getService(IExtendProvider.class);
            if (provider != null)
                reporter = provider.getDataReporter();
        }
        return reporter;
    }

    @Override
    public void reportCat(CATInfo info) {
        try {
            IDataReporter reporter = getReporter();
            if (reporter == null) {
                // Every report method logs this same text, so the log does not show which report
                // was dropped.
                BaseLog.logError("DataReportCatWrapper::report sTarget null");
                return;
            }
            reporter.reportCat(info);
        } catch (Throwable e) {
            // Catching Throwable rather than Exception means Errors raised inside the reporter are
            // swallowed here as well.
            BaseLog.logThrowable(e, "DataReporterWrapper");
        }
    }

    @Override
    public void reportData(String category, Map<String, Object> datas) {
        try {
            IDataReporter reporter = getReporter();
            if (reporter == null) {
                BaseLog.logError("DataReportCatWrapper::report sTarget null");
                return;
            }
            reporter.reportData(category, datas);
        } catch (Throwable e) {
            BaseLog.logThrowable(e, "DataReporterWrapper");
        }
    }

    @Override
    public void reportTrace(String traceName) {
        try {
            IDataReporter reporter = getReporter();
            if (reporter == null) {
                BaseLog.logError("DataReportCatWrapper::report sTarget null");
                return;
            }
            reporter.reportTrace(traceName);
        } catch (Throwable e) {
            BaseLog.logThrowable(e, "DataReporterWrapper");
        }
    }

    @Override
    public void reportTrace(String traceName, Map<String, Object> tagValueContext) {
        try {
            IDataReporter reporter = getReporter();
            if (reporter == null) {
                BaseLog.logError("DataReportCatWrapper::report sTarget null");
                return;
            }
            reporter.reportTrace(traceName, tagValueContext);
        } catch (Throwable e) {
            BaseLog.logThrowable(e, "DataReporterWrapper");
        }
    }

    @Override
    public void reportTraffic(long sendBytes, long recvBytes) {
        try {
            IDataReporter reporter = getReporter();
            if (reporter == null) {
                BaseLog.logError("DataReportCatWrapper::report sTarget null");
                return;
            }
            // Both counts are passed through unchanged, with no check on sign or size.
            reporter.reportTraffic(sendBytes, recvBytes);
        } catch (Throwable e) {
            BaseLog.logThrowable(e, "DataReporterWrapper");
        }
    }
}
