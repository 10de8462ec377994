/*
 * A public-class record whose fields all start null and are set by assignment after construction.
 */
package com.torvofen.app.bean

import java.io.Serializable

/**
 * Serializable allows Java object serialization, and every field type here is serializable too.
 */
class PubicClassBean :Serializable{
    var courseId:Int?=null      //课程Id
    var sectionId:Int?=null      //章节Id
    var courseName: String? = null      //课程名称
    var teacherName: String? = null      //直播老师
    var teacherHeadImg: String? = null      //直播老师头像
    var courseStartTime: String? = null      //直播开始时间
    var courseEndTime: String? = null      //直播结束时间
    var liveroomId: String? = null      //直播间号码
    var subscribeNum: Int? = null      //预约人数
}
