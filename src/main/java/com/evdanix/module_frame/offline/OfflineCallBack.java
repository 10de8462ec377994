package com.evdanix.module_frame.offline;

/**
 * 修饰：离线缓存模块回调到宿主的接口，由 OfflineFrameHelper.init 注册
 */
public interface OfflineCallBack {
}
