/*
 * Callers receive only the position and must map it to an item themselves.
 */
package com.evdanix.library.share.selfshare;

/**
 * 自定义分享项被点击时回调，参数是该项在分享面板中的位置
 */
public interface SelfCallback {

    void callBack(int index);
}
