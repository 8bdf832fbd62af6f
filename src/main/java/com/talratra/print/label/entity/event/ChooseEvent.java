/*
 * Event that carries the chosen print item view; the reference is set at construction and can be
 * replaced through the setter.
 */
package com.talratra.print.label.entity.event;

import com.talratra.print.label.print.view.base.PrintItemView;

public class ChooseEvent {
    private PrintItemView basePrintView;

    public ChooseEvent(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }

    public PrintItemView getBasePrintView() {
        return basePrintView;
    }

    public void setBasePrintView(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }
}
