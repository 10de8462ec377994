/*
 * Callback interface that receives one Long value through onDelay.
 */
package com.evdanix.tool_core.base;

public interface DelayListener {
    void onDelay(Long aLong);
}
