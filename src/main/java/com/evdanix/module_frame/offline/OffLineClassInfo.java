package com.evdanix.module_frame.offline;

/**
 * 修饰：离线缓存当前所属班级的信息，由班级页交给 OfflineFrameHelper 保存
 */
public class OffLineClassInfo {
}
