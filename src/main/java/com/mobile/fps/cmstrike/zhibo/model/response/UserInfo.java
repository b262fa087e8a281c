/*
 * User-info response adding nothing to General's counters and status fields.
 */
package com.mobile.fps.cmstrike.zhibo.model.response;

public class UserInfo extends General {

}
