/*
 * Lazily creates one shared wrapper around a Facebook app-events logger and forwards event names
 * to it.
 */
package com.syrozo;

import com.facebook.appevents.AppEventsLogger;

public class LoggerUtil {
    private static LoggerUtil loggerUtil;
    private static AppEventsLogger logger;

    private LoggerUtil() {
    }

    public static LoggerUtil getInst() {
        // Rebuilds both the wrapper and the logger if either is null; the logger is made from
        // SwayApplication's context on that call.
        if (logger == null || loggerUtil == null) {
            loggerUtil = new LoggerUtil();
            logger = AppEventsLogger.newLogger(SwayApplication.getContext());
        }
        return loggerUtil;
    }

    public void logEvent(String logEvent) {
        logger.logEvent(logEvent);
    }


}
