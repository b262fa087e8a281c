/*
 * Shared constants for the Http helper: timeouts in milliseconds, the 200 status and the platform
 * query value, plus a callback shape for success, timeout and other failures.
 */
package com.mobile.fps.cmstrike.com.net.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public interface NDHttpConfig {

    String HTTP="http://";
    String HTTPS="https";
    int HTTP_TIME_OUT=12000;
    int HTTP_TIME_OUT2=15000;

    int HTTP_OK=200;

    String PLATFORM="android";

    HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Delegates every check to the platform's default verifier, so it accepts exactly the
        // hosts that verifier accepts.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public interface HttpCallback {
        void success(String result);
        void timeOut(String apiUrl);
        void unknowFail();
    }

}
