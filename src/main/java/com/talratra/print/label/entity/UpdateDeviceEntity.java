package com.talratra.print.label.entity;

import api.ApiResult;

/**
 * Answer to reporting a connected printer; err_code "0" may carry a template for it.
 */
public class UpdateDeviceEntity extends ApiResult {

    private Template template;

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }
}
