/* Stand-in for the Baidu search SDK's SearchResult (Baidu's servers, not served): the error of an answer. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        SEARCH_SERVER_INTERNAL_ERROR
    }
}
