/*
 * An EventBus event carrying a type string and an optional code. The one-argument constructor
 * leaves code at 0, which the web container treats as WeChat payment success.
 */
package com.melnetor.e.apicloud.Bean;

/**
 * EventBus 消息：类型与结果码
 */
public class MessageEvent {
    private final String message;
    private int code;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
