/*
 * Event named for moving that carries one print item view reference, given in the constructor and
 * replaceable by the setter.
 */
package com.talratra.print.label.entity.event;

import com.talratra.print.label.print.view.base.PrintItemView;

public class MoveEvent {
    private PrintItemView basePrintView;

    public MoveEvent(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }
    public PrintItemView getBasePrintView() {
        return basePrintView;
    }

    public void setBasePrintView(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }
}
