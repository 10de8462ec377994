/*
 * Wraps a single int count taken from the constructor's value argument.
 */
package com.bokecc.sskt.base.bean;

public class Counter {
    private int count;

    public Counter(int value, String label, String labels) {
        this.count = value;
    }
}
