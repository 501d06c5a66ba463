package com.tools.component.httpclient.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a request class: url is the path on the server (appended to the server address), okClass
 * the reply class a caller may expect (NULL when the caller names it itself).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestConfig {
    String url();

    Class<?> okClass() default NULL.class;
}
