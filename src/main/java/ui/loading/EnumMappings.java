/*
 * Tables that turn a BaseSubstituteEnum constant's ordinal into a fixed case number, for switch
 * statements over that enum. Ordinals are read when the class initializes, so each number stays
 * attached to the right constant even if the enum's order changes.
 */
package ui.loading;

import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum;

public final class EnumMappings {

    /**
     * Sized to the number of constants, so every ordinal is a valid index. For example, noCollect
     * reads 1 and noCache reads 2, while constants not assigned below keep 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BaseSubstituteEnum.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[BaseSubstituteEnum.noCollect.ordinal()] = 1;
        $EnumSwitchMapping$0[BaseSubstituteEnum.noCache.ordinal()] = 2;
        BaseSubstituteEnum noNet = BaseSubstituteEnum.noNet;
        $EnumSwitchMapping$0[noNet.ordinal()] = 3;
        $EnumSwitchMapping$0[BaseSubstituteEnum.loading.ordinal()] = 4;
        $EnumSwitchMapping$0[BaseSubstituteEnum.loadingFail.ordinal()] = 5;
        $EnumSwitchMapping$0[BaseSubstituteEnum.searchEmpty.ordinal()] = 6;
        $EnumSwitchMapping$0[BaseSubstituteEnum.topicEmpty.ordinal()] = 7;
        $EnumSwitchMapping$0[BaseSubstituteEnum.medalEmpty.ordinal()] = 8;
        $EnumSwitchMapping$0[BaseSubstituteEnum.personTopicEmpty.ordinal()] = 9;
        $EnumSwitchMapping$0[BaseSubstituteEnum.dataEmpty.ordinal()] = 10;
        $EnumSwitchMapping$0[BaseSubstituteEnum.personCollectEmpty.ordinal()] = 11;
        $EnumSwitchMapping$0[BaseSubstituteEnum.everyPractiseEmpty.ordinal()] = 12;
        $EnumSwitchMapping$0[BaseSubstituteEnum.loadingwithpage.ordinal()] = 13;
        // Second table in which only noNet is nonzero, at 1; it reuses the noNet local read above.
        $EnumSwitchMapping$1 = new int[BaseSubstituteEnum.values().length];
        $EnumSwitchMapping$1[noNet.ordinal()] = 1;
    }
}
