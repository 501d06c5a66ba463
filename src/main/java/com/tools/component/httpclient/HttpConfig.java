package com.tools.component.httpclient;

import android.util.Log;

/**
 * Settings of the HTTP client: time-outs and the log. The build methods change this config and
 * return it, so calls can be chained.
 */
public class HttpConfig {

    private static final HttpConfig DEFAULT = new HttpConfig();

    /** The config shared by callers that have none of their own. */
    public static HttpConfig getDefault() {
        return DEFAULT;
    }

    private int mConnectTimeout = 15 * 1000;
    private int mReadTimeout = 30 * 1000;
    private HttpLog mLog = new HttpLog() {
        @Override
        public void log(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            Log.e(tag, message, exception);
        }
    };

    public HttpConfig buildLog(HttpLog log) {
        if (log != null) {
            mLog = log;
        }
        return this;
    }

    public HttpConfig buildConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public HttpLog getLog() {
        return mLog;
    }
}
