/*
 * Department record whose four String fields have package access and getters but no setters, so
 * code outside this package can read them but cannot assign them; toString prints all four.
 */
package com.rennevia.aihealthysleep.aisleep.main.bean;

public class DepartmentInfo {

    String deptId;

    String orgId;

    String parentId;

    String deptName;

    public String getDeptId() {
        return deptId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public String toString() {
        return "DepartmentInfo{" +
                "deptId='" + deptId + '\'' +
                ", orgId='" + orgId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", deptName='" + deptName + '\'' +
                '}';
    }
}
