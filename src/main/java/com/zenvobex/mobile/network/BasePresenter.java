/*
 * Contract for a presenter whose view of type V is attached with attachView and detached with
 * detachView.
 */
package com.zenvobex.mobile.network;

public interface BasePresenter<V> {
    void attachView(V view);

    void detachView();
}
