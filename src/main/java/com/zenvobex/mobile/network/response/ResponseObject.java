/*
 * Reply whose data field holds a single object of type T, which getObject returns as parsed.
 */
package com.zenvobex.mobile.network.response;

public class ResponseObject<T> extends ResponseBase {
    private T data;

    public T getObject(Class<T> clazz) {
        return data;
    }
}
