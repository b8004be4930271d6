/*
 * Logs an uncaught throwable through CrashLogger, then passes the same thread and throwable to the
 * default handler that was installed when this instance was created.
 */
package com.android.baseline.crash;

import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 异常捕获
 */
public final class CrashHandler implements UncaughtExceptionHandler {
    
    /**
     * Read once, when the instance is constructed, so it keeps the default handler of that moment;
     * if none was set it is null and handling ends after logging.
     */
    private UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 记录异常日志
     * @param exception
     * @return 记录成功返回true
     */
    private boolean logException(Throwable exception) {
        // An Exception thrown while logging is printed and swallowed, so a failure yields false
        // instead of a new throw inside the crash path.
        boolean handled = false;
        try {
            CrashLogger.log("UncaughtException", exception);
            handled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler always runs after logging, so the chain continues.
        logException(ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }

    }
}
