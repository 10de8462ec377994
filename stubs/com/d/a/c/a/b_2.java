package com.d.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 2's database annotation Column (com.lidroid.xutils.db.annotation.Column),
 * which the code uses under the relocated name com.d.a.c.a.b_2. xUtils 2 is not served.
 * Marks a field stored as a column; a() is the column name.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface b_2 {
    String a();
}
