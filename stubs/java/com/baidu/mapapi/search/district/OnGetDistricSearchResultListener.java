/* Stand-in for the Baidu search SDK's district search listener (Baidu's servers, not served). */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
