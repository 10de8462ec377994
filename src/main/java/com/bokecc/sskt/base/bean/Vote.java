/*
 * Declares the SINGLE (0) and Multiple (1) vote type constants next to a source-only VoteType
 * annotation. The annotation is dropped by the compiler, so it has no effect at runtime.
 */
package com.bokecc.sskt.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Vote {
    public static final int SINGLE = 0;
    public static final int Multiple = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface VoteType {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setType(int i) {

    }

    public void setState(int i) {

    }
}
