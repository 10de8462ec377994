package com.evdanix.duiba.luntan.label.module

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.google.gson.reflect.TypeToken

/**
 * The type a cached label list answer is read back as.
 */
class LabelListCacheType : TypeToken<BaseModle<List<LabelLunTanHomeSearch>>>()
