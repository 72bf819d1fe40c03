/*
 * Three plain string fields with getters and setters. Nothing here checks flag, company_id or id
 * or gives them a meaning, and all start as null.
 */
package com.melnetor.e.valetbooking;

/**
 * 代订：被代订人信息
 */
public class ValetModel {
    private String flag;
    private String company_id;
    private String id;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
