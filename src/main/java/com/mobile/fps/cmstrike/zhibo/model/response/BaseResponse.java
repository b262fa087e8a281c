/*
 * Status fields shared by responses that extend it: a numeric result and a message.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class BaseResponse {
    public int result;
    public String msg;

}
