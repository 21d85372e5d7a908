/*
 * Read-only serializable role made of an int id and a display name.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 角色, id 为编辑权限时的 roleId
 */
public class RolesBean implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
