/*
 * Adds a version code, a URL and a content string to the common ApiResult fields; it has no logic
 * beyond getters and setters.
 */
package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * The newest app version the server offers.
 */
public class CheckUpdateData extends ApiResult {

    /**
     * Stays 0 unless set.
     */
    private int versionCode;
    private String url;
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
