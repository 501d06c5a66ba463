package com.tools.component.httpclient.message;

/**
 * The empty reply class: used where a request names no reply class of its own.
 */
public final class NULL {
    private NULL() {
    }
}
