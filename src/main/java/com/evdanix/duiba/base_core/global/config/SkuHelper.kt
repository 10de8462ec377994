package com.evdanix.duiba.base_core.global.config

/**
 * sku 相对应的数据管理类
 */
object SkuHelper {

    /**
     * Stays -1 until assigned. Push tags and login extras use it unchecked.
     */
    var SKU_ID_CURRENT = -1 //默认值为-1
    var SKU_NAME = "" //sku 名字
    var GROUP_ID = -1 //groupId

}
