package com.evdanix.duiadown.model;

import android.content.Context;

import com.evdanix.textdown.DownTaskEntity;

/**
 * The downloader of one download type (CC replay packages, recorded lessons), driven by
 * DuiaDownTools.
 */
public interface IDuiaDownProxy {
    void init();

    void addDown(DownTaskEntity taskEntity);

    void changeStatus(DownTaskEntity taskEntity, int status);

    void clickAction(Context ctx, DownTaskEntity taskEntity);

    void delete(DownTaskEntity taskEntity);
}
