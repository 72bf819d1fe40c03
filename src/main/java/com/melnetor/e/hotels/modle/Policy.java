/*
 * Data holder for a policy check response that nests itself. result, reason and totalArray are
 * lists of Policy, so one type describes both the whole response and each entry in it. All values
 * are strings or lists with plain getters and setters; Tcams_Id and Tcams_Reson are public fields
 * without accessors.
 */
package com.melnetor.e.hotels.modle;

import java.util.ArrayList;

/**
 * 政策验证结果：整体结论，及各条结果（flagStatus 2）与超标原因（flagStatus 1）
 */
public class Policy {
    /**
     * Outcomes such as isPass, isOk and flagStatus are kept as strings, so checks use string
     * equality, for example "2".equals(getFlagStatus()).
     */
    private String isPass;
    private String msg;
    private String isMvp;
    private String requestParam;
    private String modle;
    private String isOk;
    private String flagStatus;
    /**
     * Each list stays null until set, so callers check for null before iterating.
     */
    private ArrayList<Policy> result;
    private ArrayList<Policy> reason;
    private ArrayList<Policy> totalArray;
    /**
     * Read and written directly, outside the getter and setter pattern the other fields use.
     */
    public String Tcams_Id;
    public String Tcams_Reson;

    public String getIsPass() {
        return isPass;
    }

    public void setIsPass(String isPass) {
        this.isPass = isPass;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsMvp() {
        return isMvp;
    }

    public void setIsMvp(String isMvp) {
        this.isMvp = isMvp;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getModle() {
        return modle;
    }

    public void setModle(String modle) {
        this.modle = modle;
    }

    public String getIsOk() {
        return isOk;
    }

    public void setIsOk(String isOk) {
        this.isOk = isOk;
    }

    public String getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(String flagStatus) {
        this.flagStatus = flagStatus;
    }

    public ArrayList<Policy> getResult() {
        return result;
    }

    public void setResult(ArrayList<Policy> result) {
        this.result = result;
    }

    public ArrayList<Policy> getReason() {
        return reason;
    }

    public void setReason(ArrayList<Policy> reason) {
        this.reason = reason;
    }

    public ArrayList<Policy> getTotalArray() {
        return totalArray;
    }

    public void setTotalArray(ArrayList<Policy> totalArray) {
        this.totalArray = totalArray;
    }
}
