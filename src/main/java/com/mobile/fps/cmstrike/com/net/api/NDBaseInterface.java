/*
 * An empty public class with no fields, methods or declared supertype.
 */
package com.mobile.fps.cmstrike.com.net.api;

public class NDBaseInterface {
}
