/*
 * Read-only serializable record of a version string, a url and a title. Since version is a plain
 * string, any comparison is left to the caller.
 */
package com.britelio.mtmc.bean;

import java.io.Serializable;

/**
 * 版本信息: version 为服务器版本号, url 为安装包地址
 */
public class VersionBean implements Serializable {

    private String version;
    private String url;
    private String title;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
