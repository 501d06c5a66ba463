// Stand-in for xUtils3's org.xutils.db.annotation.Column: marks a field that DbManager stores as
// a column. Fields marked isId together form the table's primary key; a row saved again with the
// same key replaces the stored one.
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean isId() default false;
}
