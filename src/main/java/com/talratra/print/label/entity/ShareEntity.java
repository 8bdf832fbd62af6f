package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * A template shared by code: the code text to hand on.
 */
public class ShareEntity extends ApiResult {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
