package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * Answer to saving a template: its server id.
 */
public class SaveTemplateData extends ApiResult {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
