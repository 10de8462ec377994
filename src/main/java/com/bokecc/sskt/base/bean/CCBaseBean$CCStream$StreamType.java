/*
 * Declares a package-private marker annotation that the compiler discards after compilation.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@interface CCBaseBean$CCStream$StreamType {
}
