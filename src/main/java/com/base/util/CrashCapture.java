/*
 * Chains a crash hook in front of whatever default uncaught-exception handler was installed
 * before. init reads the current default once and installs a wrapper that calls the given handler
 * first, then the earlier default, so crashes still reach the earlier handler after the custom
 * report.
 */
package com.base.util;

/**
 * Installs a default uncaught-exception handler that reports to the given handler, then to the previous default.
 */
public class CrashCapture {

    public interface CrashHandler {
        void uncaughtException(Thread t, Throwable e);
    }

    public static void init(final CrashHandler handler) {
        // Captured once, at init time; calling init twice wraps the first wrapper, so both
        // handlers run, newest first.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The custom handler runs first; if it throws, the JVM ignores that exception and
                // the previous handler is not reached.
                handler.uncaughtException(t, e);
                // With no earlier default, only the custom handler sees the exception.
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
