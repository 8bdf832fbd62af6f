/*
 * Event that carries a print item view with its old and new coordinate arrays. The arrays are
 * stored by reference and not copied, so later changes made by the caller show through the
 * getters.
 */
package com.talratra.print.label.entity.event;

import com.talratra.print.label.print.view.base.PrintItemView;

public class MoveOverEvent {
    private PrintItemView basePrintView;
    /**
     * Package-private, so classes in this package can read or replace the arrays without the
     * getters.
     */
    Float[] oldXy, newXy;

    public MoveOverEvent(PrintItemView basePrintView, Float[] oldXy, Float[] newXy) {
        this.basePrintView = basePrintView;
        this.oldXy = oldXy;
        this.newXy = newXy;
    }

    public PrintItemView getBasePrintView() {
        return basePrintView;
    }

    public Float[] getNewXy() {
        return newXy;
    }

    public Float[] getOldXy() {
        return oldXy;
    }

    public void setBasePrintView(PrintItemView basePrintView) {
        this.basePrintView = basePrintView;
    }

    public void setNewXy(Float[] newXy) {
        this.newXy = newXy;
    }

    public void setOldXy(Float[] oldXy) {
        this.oldXy = oldXy;
    }
}
