/*
 * Carries the five string fields of a budget request through plain getters and setters. It holds
 * no logic, so any parsing of totalPrice or currentDate into numbers or dates is left to whoever
 * reads them.
 */
package com.melnetor.e.reserveCar.model;

/**
 * 预算请求参数
 */
public class BudgetModel {
    private String isCostcenter;
    private String con_id;
    private String types;
    /**
     * Stored exactly as given; nothing here checks its format or fills in a default.
     */
    private String currentDate;
    private String totalPrice;

    public String getIsCostcenter() {
        return isCostcenter;
    }

    public void setIsCostcenter(String isCostcenter) {
        this.isCostcenter = isCostcenter;
    }

    public String getCon_id() {
        return con_id;
    }

    public void setCon_id(String con_id) {
        this.con_id = con_id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
