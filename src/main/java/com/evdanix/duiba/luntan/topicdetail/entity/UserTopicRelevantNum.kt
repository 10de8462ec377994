package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * Counts for the month given in mon; every field is a plain Int total.
 */
data class UserTopicRelevantNum (
        val mon: Int, //月份
        val topicNum: Int, //帖子数量
        val replyNum: Int,   //回复帖子数量
        val shareTopicNum: Int,    //分享的帖子数量
        val shareReplyNum: Int,   //分享贴所回复的贴数量
        val collectNum: Int,      //收藏的帖子数量
        val collectShareNum: Int     //收藏并分享的贴数量
)
