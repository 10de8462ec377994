/*
 * Declares a public source-only marker annotation that leaves no trace in compiled classes.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ChatMsg$ChatType {
}
