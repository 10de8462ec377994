package com.evdanix.posters.model

import java.io.Serializable

/**
 * 分享内容数据类
 */
data class ShareContentBean(
        var id: Int,//主键id
        var appId: Int,//业务类型Id
        var skuId: Int,//sku id
        var shareTypeId: Int,//分享类型id
        var txTitle: String,//标题
        var txContent: String,//分享内容
        var txLink: String,//分享链接
        var weiboLink: String,//微博链接
        var weiboContent: String,//分享内容
        var shareTypeName: String,//分享类型名字
        var userOriLink:Int,
        var appAdManageId:Int//广告管理id
): Serializable
