/*
 * A choosable item, used for a department with its staff list; the select flag is the only field
 * with a setter.
 */
package com.zenvobex.mobile.agms.model;

import com.zenvobex.mobile.bean.ModelBase;

import java.util.List;

/**
 * 可选择的项（部门带其人员）
 */
public class SelectModel extends ModelBase {
    /**
     * Defaults to false, so a new item starts unselected.
     */
    private boolean select;    //是否选中
    private List<ModelBaseUser> users;    //部门人员

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ModelBaseUser> getUsers() {
        return users;
    }
}
