package com.talratra.print.label.entity.event;

import com.talratra.print.label.entity.Template;

/**
 * Posted by the editor after a save, so an open detail screen shows the saved template.
 */
public class LabelDetailRefreshEvent {
    private final Template template;

    public LabelDetailRefreshEvent(Template template) {
        this.template = template;
    }

    public Template getTemplate() {
        return template;
    }
}
