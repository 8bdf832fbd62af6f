// Stand-in for SmartTable 2.x (TableData): a table's name, column titles and cells (cells[column][row]).
package com.bin.david.form.data.table;

import com.bin.david.form.data.format.draw.IDrawFormat;

public class TableData<T> {
    final String tableName;
    final String[] titleNames;
    final T[][] data;
    final IDrawFormat<T> drawFormat;

    TableData(String tableName, String[] titleNames, T[][] data, IDrawFormat<T> drawFormat) {
        this.tableName = tableName;
        this.titleNames = titleNames == null ? new String[0] : titleNames;
        this.data = data;
        this.drawFormat = drawFormat;
    }

    public String getTableName() {
        return tableName;
    }

    public int getColumnCount() {
        return titleNames.length;
    }

    public String getTitleName(int column) {
        return titleNames[column];
    }

    public int getRowCount() {
        int rows = 0;
        if (data != null) {
            for (T[] column : data) {
                if (column != null) {
                    rows = Math.max(rows, column.length);
                }
            }
        }
        return rows;
    }

    /** The cell, or null where a column holds fewer rows. */
    public T getValue(int column, int row) {
        if (data == null || column >= data.length || data[column] == null || row >= data[column].length) {
            return null;
        }
        return data[column][row];
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }
}
