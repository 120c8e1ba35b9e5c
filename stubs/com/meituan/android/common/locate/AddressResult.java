// Stand-in for the location SDK's geocoded address (a location provider's SDK that no registry
// serves): the city of a place, by id and name.
package com.meituan.android.common.locate;

public class AddressResult {
    private final int cityId;
    private final String city;

    public AddressResult(int cityId, String city) {
        this.cityId = cityId;
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCity() {
        return city;
    }
}
