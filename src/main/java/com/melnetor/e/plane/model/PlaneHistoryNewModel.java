/*
 * Bean that holds the flight date of one leg in the ticket search history.
 */
package com.melnetor.e.plane.model;

/**
 * 机票查询历史中的一段航程
 */
public class PlaneHistoryNewModel {
    private String flightDate;

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }
}
