/*
 * Holds the six string fields of a policy check request behind getters and setters, with no checks
 * or defaults, so every field stays null until it is set.
 */
package com.melnetor.e.reserveCar.model;

/**
 * 政策验证请求参数
 */
public class PolicyModel {
    /**
     * The field names keep their underscores, so the accessor names follow them, as getProduct_id
     * and setUser_id.
     */
    private String product_id;
    private String cityName;
    private String checkRule;
    /**
     * Kept as a plain string; nothing here parses or validates its contents.
     */
    private String usrJson;
    private String rangeType;
    private String user_id;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCheckRule() {
        return checkRule;
    }

    public void setCheckRule(String checkRule) {
        this.checkRule = checkRule;
    }

    public String getUsrJson() {
        return usrJson;
    }

    public void setUsrJson(String usrJson) {
        this.usrJson = usrJson;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
