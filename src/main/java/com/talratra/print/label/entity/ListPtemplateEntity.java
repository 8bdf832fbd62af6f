/*
 * Holds the account's templates as Template objects carried on top of ApiResult; the list stays
 * null until set.
 */
package com.talratra.print.label.entity;

import api.ApiResult;
import java.util.List;

/**
 * The account's templates.
 */
public class ListPtemplateEntity extends ApiResult {

    private List<Template> templates;

    public List<Template> getTemplates() {
        return templates;
    }

    public void setTemplates(List<Template> templates) {
        this.templates = templates;
    }
}
