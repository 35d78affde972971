/*
 * Holds the version, change notes and package URL that Gson parses from the server's update JSON;
 * it has no setters, and a key missing from the JSON leaves its field null.
 */
package com.garvanix.ynkfdx.update;

/**
 * 服务器上的最新版本信息
 */
public class UpdateInfo {
    private String version;     //版本号
    private String description; //更新说明
    private String url;         //安装包地址

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UpdateInfo{version=" + version + ", description=" + description + ", url=" + url + "}";
    }
}
