/*
 * Group of contacts mapped from the grouped contact JSON: unit name, member count as text, and the
 * ChildBean items, any of which is null if its key is missing.
 */
package com.garvanix.ynkfdx.main.tongxunlu.bean;

import java.util.List;

/**
 * 通讯录分组：单位名称、人数、组内联系人
 */
public class GroupBean {
    private String schoolname;
    private String childnum;
    private List<ChildBean> items;

    public String getSchoolname() {
        return schoolname;
    }

    public String getChildnum() {
        return childnum;
    }

    public List<ChildBean> getItems() {
        return items;
    }
}
