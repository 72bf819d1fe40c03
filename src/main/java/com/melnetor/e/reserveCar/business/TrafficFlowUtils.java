/*
 * Factory that returns a new TrafficFlow on every call, so callers never share its identity
 * fields.
 */
package com.melnetor.e.reserveCar.business;

/**
 * Describe 用来获取实例化对象
 */

public class TrafficFlowUtils {

    public static TrafficFlow trafficFlow() {
        return new TrafficFlow();
    }
}
