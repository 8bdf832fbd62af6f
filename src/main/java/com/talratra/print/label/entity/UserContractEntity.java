/*
 * Holds the user agreement or privacy text in one content string, which is null until set.
 */
package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * The user agreement or privacy text.
 */
public class UserContractEntity extends ApiResult {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
