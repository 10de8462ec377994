/*
 * Carries a single value telling when an updated privacy agreement takes effect; it stays zero
 * until set.
 */
package com.evdanix.tool_core.entity;

/**
 * 隐私协议更新信息: effectiveDate 是更新生效的时间, 毫秒
 */
public class UpdateAgreeEntity {

    private long effectiveDate;

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }
}
