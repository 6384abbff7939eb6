/*
 * One photo specification, with an id, a display name and the name of a drawable used as its icon.
 */
package com.zallavia.autophoto.model;

/**
 * 证件照规格
 */
public class Specification {
    private int id;
    private String name;
    //首页图标的 drawable 名称
    private String icon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
