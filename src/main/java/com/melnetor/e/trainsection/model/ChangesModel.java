/*
 * Holds the two string ids of the person whose ticket is being changed, through getters and
 * setters only; both stay null until set.
 */
package com.melnetor.e.trainsection.model;

/**
 * 改签人信息
 */
public class ChangesModel {
    private String changePersonId;
    private String changeClientId;

    public String getChangePersonId() {
        return changePersonId;
    }

    public void setChangePersonId(String changePersonId) {
        this.changePersonId = changePersonId;
    }

    public String getChangeClientId() {
        return changeClientId;
    }

    public void setChangeClientId(String changeClientId) {
        this.changeClientId = changeClientId;
    }
}
