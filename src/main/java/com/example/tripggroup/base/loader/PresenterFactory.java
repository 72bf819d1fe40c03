/*
 * The single creation hook that the presenter loader calls when it holds no presenter yet.
 */
package com.example.tripggroup.base.loader;

/**
 * 创建 Presenter
 */
public interface PresenterFactory<P> {
    P create();
}
