/*
 * A mutable holder whose public fields are also exposed through getters and setters, and both
 * paths change the same value. Unset fields keep Java's zero values, so a new instance sits at 0,0
 * and isValid is false for it. isValid and fromGps are derived checks, and toString prints a short
 * summary for logs.
 */
package com.meituan.banma.locate.bean;

/**
 * One location fix as the locators deliver it: coordinates in degrees, the source ("tencent",
 * "meituan", "gps"), and the cell and Wi-Fi details that the reports carry.
 */
public class LocationInfo {
    /**
     * Latitude in degrees; when both it and longitude are exactly 0, isValid treats the fix as
     * missing.
     */
    public double latitude;
    public double longitude;
    /**
     * Printed by toString as "acc=".
     */
    public float accuracy;
    public float speed;
    public float bearing;
    public double altitude;
    public double direction;
    public boolean hasAccuracy;
    public boolean hasSpeed;
    /**
     * Printed by toString as "time=", with no conversion.
     */
    public long time;
    public String provider;
    public String providerMethod;
    public String address;
    public String city;
    /**
     * Stays 0 unless set; printed by toString as "err=".
     */
    public int errorCode;
    public String errorMsg;
    /**
     * Printed first in toString.
     */
    public String locationFrom;
    public String tencentNetworkError;
    public String cellFeature;
    public long cellAge;
    /** The age of the second cell of the fix. */
    public long cell2Age;
    public long wifiAge;
    public long wifiAvgAge;
    public int gpsCount;
    public int gpsAvgRssi;
    public boolean isMock;
    public boolean isOnceLocation;

    /** A fix is valid when it has coordinates other than 0,0. */
    public boolean isValid() {
        // Only the exact point 0,0 fails: latitude 0 with longitude 116.4 still counts as valid.
        return latitude != 0 || longitude != 0;
    }

    /** True for a satellite fix. */
    public boolean fromGps() {
        // The match ignores case, so "GPS" counts as well, and a null provider gives false.
        return "gps".equalsIgnoreCase(provider);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    /**
     * Altitude and direction have setters but no getters, so callers read them through the public
     * fields.
     */
    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public boolean isHasAccuracy() {
        return hasAccuracy;
    }

    public void setHasAccuracy(boolean hasAccuracy) {
        this.hasAccuracy = hasAccuracy;
    }

    public boolean isHasSpeed() {
        return hasSpeed;
    }

    public void setHasSpeed(boolean hasSpeed) {
        this.hasSpeed = hasSpeed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getProviderMethod() {
        return providerMethod;
    }

    public void setProviderMethod(String providerMethod) {
        this.providerMethod = providerMethod;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getLocationFrom() {
        return locationFrom;
    }

    public void setLocationFrom(String locationFrom) {
        this.locationFrom = locationFrom;
    }

    public void setTencentNetworkError(String tencentNetworkError) {
        this.tencentNetworkError = tencentNetworkError;
    }

    public String getCellFeature() {
        return cellFeature;
    }

    public void setCellFeature(String cellFeature) {
        this.cellFeature = cellFeature;
    }

    public long getCellAge() {
        return cellAge;
    }

    public void setCellAge(long cellAge) {
        this.cellAge = cellAge;
    }

    /**
     * Sets the field that has no getter; it is read through the public field cell2Age.
     */
    public void setCell2Age(long cell2Age) {
        this.cell2Age = cell2Age;
    }

    public long getWifiAge() {
        return wifiAge;
    }

    /**
     * wifiAge has only this getter; it is set through the public field.
     */
    public long getWifiAvgAge() {
        return wifiAvgAge;
    }

    public void setWifiAvgAge(long wifiAvgAge) {
        this.wifiAvgAge = wifiAvgAge;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public int getGpsAvgRssi() {
        return gpsAvgRssi;
    }

    public void setGpsAvgRssi(int gpsAvgRssi) {
        this.gpsAvgRssi = gpsAvgRssi;
    }

    @Override
    public String toString() {
        // Covers only the source, provider, coordinates, accuracy, time and error code, for
        // example "LocationInfo{tencent network 39.9,116.4 acc=25.0 time=0 err=0}". Null strings
        // print as "null".
        return "LocationInfo{" + locationFrom + " " + provider + " " + latitude + "," + longitude + " acc=" + accuracy
                + " time=" + time + " err=" + errorCode + "}";
    }
}
