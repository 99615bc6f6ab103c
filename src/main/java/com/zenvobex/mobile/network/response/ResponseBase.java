/*
 * Fields common to every server reply: a success flag and a message. They have no setters, so they
 * are filled only by deserialization.
 */
package com.zenvobex.mobile.network.response;

/**
 * 服务器应答的公共部分
 */
public class ResponseBase {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
