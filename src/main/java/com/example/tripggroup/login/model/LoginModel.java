/*
 * A read-only holder that Gson fills from the saved userinfo JSON by field name. Renaming a field,
 * including the capitalised Id, stops that field from being filled.
 */
package com.example.tripggroup.login.model;

/**
 * 登录用户信息，字段名与登录接口返回的 data 一致
 */
public class LoginModel {

    private String Id;
    private String username;
    private String company_name;
    private String customer_fullName;

    public String getId() {
        return Id;
    }

    public String getUsername() {
        return username;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCustomer_fullName() {
        return customer_fullName;
    }
}
