/*
 * A plain Serializable holder for one selectable date or flight entry: departure and arrival
 * names, codes and times, a title date, a travel type and an icon resource id. It has no logic
 * beyond getters and setters, and nothing is validated. Being Serializable lets an instance be
 * carried through Java serialization, for example inside a Bundle.
 */
package com.melnetor.e.test.planechange.model;

import java.io.Serializable;

/*
机票改签选择的日期model
 */
public class ChangeCityModel implements Serializable{
    /**
     * Every String field stays null until its setter runs, and flagLogo stays 0.
     */
    private String time; //时间
    private String planeNum; //机票号
    private int flagLogo; //图标Resource
    private String fromTime; //起飞时间
    private String arriveTime; //到达时间
    private String titleDate; //日期
    private String fromName; //出发地
    private String arriveName; //目的地
    private String fromCode; //出发地code
    private String arriveCode;//目的地code
    private String travelType;//旅程类型(去程，返程，多程)

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlaneNum() {
        return planeNum;
    }

    public void setPlaneNum(String planeNum) {
        this.planeNum = planeNum;
    }

    /**
     * Returns 0 when setFlagLogo was never called, which is not a valid resource id.
     */
    public int getFlagLogo() {
        return flagLogo;
    }

    public void setFlagLogo(int flagLogo) {
        this.flagLogo = flagLogo;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getTitleDate() {
        return titleDate;
    }

    public void setTitleDate(String titleDate) {
        this.titleDate = titleDate;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getArriveName() {
        return arriveName;
    }

    public void setArriveName(String arriveName) {
        this.arriveName = arriveName;
    }

    public String getFromCode() {
        return fromCode;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public String getArriveCode() {
        return arriveCode;
    }

    public void setArriveCode(String arriveCode) {
        this.arriveCode = arriveCode;
    }

    /**
     * Free text with no checks, so callers must agree on the exact values they compare against.
     */
    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }
}
