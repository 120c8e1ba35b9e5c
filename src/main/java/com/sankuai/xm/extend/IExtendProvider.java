package com.sankuai.xm.extend;

/**
 * What the app hands the IM SDK, registered as a service of the environment: its settings store,
 * platform facts, monitoring and log.
 */
public interface IExtendProvider {
    ILocalConfig getLocalConfig();

    IPlatformHelper getPlatformHelper();

    IDataReporter getDataReporter();

    ILogger getLogger();
}
