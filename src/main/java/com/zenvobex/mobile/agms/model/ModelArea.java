/*
 * An area node whose children are further ModelArea nodes, forming a tree of areas.
 */
package com.zenvobex.mobile.agms.model;

import java.util.List;

/**
 * 地区及其下级
 */
public class ModelArea extends ModelAreaBase {
    private List<ModelArea> children;    //下级地区

    public List<ModelArea> getChildren() {
        return children;
    }
}
