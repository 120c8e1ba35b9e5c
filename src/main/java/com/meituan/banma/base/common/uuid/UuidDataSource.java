/*
 * Storage contract for the UUID: current value, fallback value and write-back.
 */
package com.meituan.banma.base.common.uuid;

public interface UuidDataSource {

    String getUuid();

    String loadFallbackUuid();

    void setUuid(String uuid);
}
