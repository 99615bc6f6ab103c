package com.zenvobex.mobile.agms.model;

import java.io.Serializable;
import java.util.List;

/**
 * 可选择的项（部门带其人员）
 */
public class SelectModel implements Serializable {
    private String id;
    private String name;
    private boolean select;    //是否选中
    private List<ModelBaseUser> users;    //部门人员

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
