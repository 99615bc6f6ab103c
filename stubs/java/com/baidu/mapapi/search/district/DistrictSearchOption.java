/* Stand-in for the Baidu search SDK's DistrictSearchOption (Baidu's servers, not served): city and district names. */
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String city;
    String district;

    public DistrictSearchOption cityName(String city) {
        this.city = city;
        return this;
    }

    public DistrictSearchOption districtName(String district) {
        this.district = district;
        return this;
    }
}
