package com.meituan.banma.paotui.database;

/**
 * One shown order notice, stored by OrderRecordDao: which order, of which client type, in which
 * status and at which status time.
 */
public class OrderRecord {
    public Long id;
    public String orderId;
    public int cliType;
    public int status;
    public int updateTime;

    public OrderRecord(Long id, String orderId, int cliType, int status, int updateTime) {
        this.id = id;
        this.orderId = orderId;
        this.cliType = cliType;
        this.status = status;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getCliType() {
        return cliType;
    }

    public int getStatus() {
        return status;
    }

    public int getUpdateTime() {
        return updateTime;
    }
}
