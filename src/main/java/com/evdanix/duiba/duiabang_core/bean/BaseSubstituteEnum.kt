package com.evdanix.duiba.duiabang_core.bean

/**
 * What a page shows in place of its content (BaseOuterLayer.showSubstitute): loading, a failure,
 * no network, or one of the empty states.
 */
enum class BaseSubstituteEnum {
    noCollect,
    noCache,
    noNet,
    loading,
    loadingFail,
    searchEmpty,
    topicEmpty,
    medalEmpty,
    personTopicEmpty,
    dataEmpty,
    personCollectEmpty,
    everyPractiseEmpty,
    loadingwithpage
}
