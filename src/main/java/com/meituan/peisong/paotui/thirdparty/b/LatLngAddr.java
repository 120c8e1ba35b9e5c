/*
 * Serializable value holder for one point (latitude, longitude, an address and an index), with
 * getters, setters and a toString that prints all four fields.
 */
package com.meituan.peisong.paotui.thirdparty.b;

import java.io.Serializable;

// 坐标点及地址
public class LatLngAddr implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes.
     */
    private static final long serialVersionUID = 8403858082747310701L;
    public String addr;     // 地址
    /**
     * No constructor sets index; it stays 0 until setIndex is called.
     */
    public int index;
    public double lat;      // 纬度
    public double lng;      // 经度

    public LatLngAddr() {

    }

    /**
     * The parameter order is lat, lng, addr, and index is left at 0.
     */
    public LatLngAddr(double lat, double lng, String addr) {
        this.lat = lat;
        this.lng = lng;
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public String toString() {
        return "LatLngAddr{" +
                "addr='" + addr + '\'' +
                ", index=" + index +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
