/*
 * Event named for multi-select deselection that carries one print item view reference, given in
 * the constructor and replaceable through the setter.
 */
package com.talratra.print.label.entity.event;

import com.talratra.print.label.print.view.base.PrintItemView;

public class MutilyNotChooseEvent {
    private PrintItemView basePrintView;

    public MutilyNotChooseEvent(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }

    public PrintItemView getBasePrintView() {
        return basePrintView;
    }

    public void setBasePrintView(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }
}
