package com.sankuai.xm.integration;

/**
 * Marks an integration that the app supplies to the IM SDK (declared in the manifest's meta-data
 * and resolved by ProxyManager).
 */
public interface IIntegrable {
}
