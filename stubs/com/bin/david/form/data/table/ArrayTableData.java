// Stand-in for SmartTable 2.x (ArrayTableData): a table made from column titles and a 2-D array of cells,
// indexed [column][row].
package com.bin.david.form.data.table;

import com.bin.david.form.data.format.draw.IDrawFormat;

public class ArrayTableData<T> extends TableData<T> {

    private ArrayTableData(String tableName, String[] titleNames, T[][] data, IDrawFormat<T> drawFormat) {
        super(tableName, titleNames, data, drawFormat);
    }

    public static <T> ArrayTableData<T> create(String tableName, String[] titleNames, T[][] data, IDrawFormat<T> drawFormat) {
        return new ArrayTableData<>(tableName, titleNames, data, drawFormat);
    }
}
