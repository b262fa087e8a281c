/*
 * Declares an empty interface with no constants or methods.
 */
package com.mobile.fps.cmstrike.com.config;

public interface ThirdSDKConfig {
}
