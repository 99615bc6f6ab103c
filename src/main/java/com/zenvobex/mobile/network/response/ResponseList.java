/*
 * Reply whose data field is a list of T. getList returns that same list object without copying it,
 * or null when the reply has no data.
 */
package com.zenvobex.mobile.network.response;

import java.util.ArrayList;

public class ResponseList<T> extends ResponseBase {
    private ArrayList<T> data;

    /**
     * 原样返回解析出的列表
     */
    @SuppressWarnings("unchecked")
    public <E> ArrayList<E> getList(Class<E> clazz) {
        return (ArrayList<E>) data;
    }
}
