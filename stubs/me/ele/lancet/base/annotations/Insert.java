// Stand-in for Lancet (me.ele.lancet.base.annotations): a hook inserted into the named method of the
// target class. Kept in the class files only; nothing weaves it here.
package me.ele.lancet.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD})
public @interface Insert {
    String value();

    boolean mayCreateSuper() default false;
}
