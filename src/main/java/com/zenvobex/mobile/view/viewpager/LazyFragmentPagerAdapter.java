/*
 * Holds an empty marker interface, Laziable, that page classes can implement.
 */
package com.zenvobex.mobile.view.viewpager;

public class LazyFragmentPagerAdapter {
    /**
     * 页面延迟加载的标记
     */
    public interface Laziable {
    }
}
