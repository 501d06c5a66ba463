package com.tools.component.httpclient;

/**
 * Where the HTTP client writes what it sends and receives.
 */
public interface HttpLog {
    void log(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable exception);
}
