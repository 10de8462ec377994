package com.d.a.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for xUtils 2's database annotation Id (com.lidroid.xutils.db.annotation.Id),
 * which the code uses under the relocated name com.d.a.c.a.e_2. xUtils 2 is not served.
 * Marks the field that is the table's integer primary key.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface e_2 {

}
