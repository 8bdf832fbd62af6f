/*
 * Holds a category's templates in two separate fields, templates and list, each with its own
 * accessors. Nothing here copies one into the other, so a reader must check which of the two the
 * answer filled.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * Templates of a category (public or own).
 */
public class ListPublictemplateEntity extends ApiResult {

    private List<Template> templates;
    private List<Template> list;

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }

    public List<Template> getList() {
        return list;
    }

    public void setList(List<Template> list) {
        this.list = list;
    }
}
