package com.melnetor.e.reserveCar.model;

/**
 * 用车关联的航班信息
 */
public class CarUserFlightModel {
}
