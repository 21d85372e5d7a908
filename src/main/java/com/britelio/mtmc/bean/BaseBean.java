/*
 * Mutable serializable record holding an int id, a name and a price string in zhekouqu. Being
 * Serializable, it can be put in an Intent extra.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 首页菜单项(id 为图标资源) 和附加项目(name, zhekouqu 为价格)
 */
public class BaseBean implements Serializable {

    /**
     * GvMainAdapter passes this to setImageResource, so for menu entries it must be a drawable
     * resource id.
     */
    private int id;
    private String name;
    private String zhekouqu;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZhekouqu() {
        return zhekouqu;
    }

    public void setZhekouqu(String zhekouqu) {
        this.zhekouqu = zhekouqu;
    }
}
