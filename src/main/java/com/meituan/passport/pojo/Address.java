/*
 * Holds one saved delivery address as a plain bean. Each region level is kept twice, as a numeric
 * id and its display name, each with its own setter, so a change of region needs both calls to
 * keep the id and name in step. Serialization carries every field except defaultChanged.
 */
package com.meituan.passport.pojo;

import java.io.Serializable;

/** A delivery address of the signed-in user, as the passport server keeps it. */
public class Address implements Serializable {
    private long id;
    private String name;
    private String phoneNumber;
    /**
     * Region id, 0 (the long default) until it is set or read in; the same holds for city and
     * district.
     */
    private long province;
    private String provinceName;
    private long city;
    private String cityName;
    private long district;
    private String districtName;
    private String address;
    private String zipCode;
    /**
     * The default flag itself, unlike defaultChanged, which only records that a save changed it.
     */
    private boolean isDefault;
    /**
     * Transient, so Java serialization skips it: a copy read back from a stream has it false
     * whatever the original held.
     */
    private transient boolean defaultChanged;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getProvince() {
        return province;
    }

    public void setProvince(long province) {
        this.province = province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getDistrict() {
        return district;
    }

    public void setDistrict(long district) {
        this.district = district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /** Whether saving changed the address's default flag (set for the address list that gets it back). */
    public boolean isDefaultChanged() {
        return defaultChanged;
    }

    public void setDefaultChanged(boolean defaultChanged) {
        this.defaultChanged = defaultChanged;
    }
}
