/*
 * Empty public class with no fields, methods or behavior.
 */
package com.base.activity;

public class CommonGoogleObbSDK  {
}
