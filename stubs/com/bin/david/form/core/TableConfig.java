// Stand-in for SmartTable 2.x (TableConfig): whether the table shows the column letters (X) and row numbers (Y).
package com.bin.david.form.core;

public class TableConfig {
    boolean showXSequence = true;
    boolean showYSequence = true;

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }
}
