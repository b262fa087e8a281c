/*
 * Loads the native ndenc library when the class is first used, and forwards get to its native
 * MonoJNICall with the package name and host.
 */
package com.mobile.fps.cmstrike.com.utils;

public class NdJni {
    static {
        System.loadLibrary("ndenc");
    }
    public static String get(String packetName,String host){
        return MonoJNICall(packetName,host);
    }

    public static  native String MonoJNICall(String packetName,String host);

}
