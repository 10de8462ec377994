package com.evdanix.tool_core.entity;

/**
 * 城市/地图 json 文件的版本信息: 下载地址 url (相对 ketang 服务地址) 和版本号 version
 */
public class CityVersion {

    private String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
