/*
 * Single callback that delivers one CarUserFlightModel result.
 */
package com.melnetor.e.reserveCar.business;

import com.melnetor.e.reserveCar.model.CarUserFlightModel;

/**
 * Describe 航班信息获取
 */
public interface OnFlightBack {
    void doResult(CarUserFlightModel detailInfoModel);
}
