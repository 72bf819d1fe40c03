/*
 * Plain data holder with a getter and setter for each field and no logic. Every field is a string
 * except lessMoney.
 */
package com.melnetor.e.common.models;

/**
 * 申请单类型与预算的结果
 */
public class CommonModel {
    /**
     * The string fields stay null until set; nothing here checks or converts their values.
     */
    private String canMulty;
    private String code;
    private String msg;
    private String result;
    private String budget_id;
    /**
     * An int, so it holds whole numbers only; it reads 0 until it is set.
     */
    private int lessMoney;
    private String isMVP;

    public String getCanMulty() {
        return canMulty;
    }

    public void setCanMulty(String canMulty) {
        this.canMulty = canMulty;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getBudget_id() {
        return budget_id;
    }

    public void setBudget_id(String budget_id) {
        this.budget_id = budget_id;
    }

    public int getLessMoney() {
        return lessMoney;
    }

    public void setLessMoney(int lessMoney) {
        this.lessMoney = lessMoney;
    }

    public String getIsMVP() {
        return isMVP;
    }

    public void setIsMVP(String isMVP) {
        this.isMVP = isMVP;
    }
}
