package com.d.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 2's database annotation Table (com.lidroid.xutils.db.annotation.Table),
 * which the code uses under the relocated name com.d.a.c.a.h. xUtils 2 is not served.
 * Marks the table a class is stored in; a() is the table name.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface h {
    String a();
}
