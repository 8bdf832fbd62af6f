/*
 * Holds one page of cloud templates as TemplateEntity rows; the list is null when the answer does
 * not fill it.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * One page of cloud templates.
 */
public class TemplatePageEntity extends ApiResult {

    private List<TemplateEntity> templates;

    public List<TemplateEntity> getTemplates() {
        return templates;
    }

    public void setTemplates(List<TemplateEntity> templates) {
        this.templates = templates;
    }
}
