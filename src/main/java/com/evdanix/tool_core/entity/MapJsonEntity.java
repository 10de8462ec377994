package com.evdanix.tool_core.entity;

/**
 * 下载到本地的 map json 文件的解析结果; MapFileDownloader 只用它检查文件能否解析
 */
public class MapJsonEntity {

    @Override
    public String toString() {
        return "MapJsonEntity{}";
    }
}
