/*
 * Reads the first sheet of an XSSF workbook into a map from column index to ColumnExcelEntity. The
 * first row's cell texts become column names, and each later non-blank row adds one cell to every
 * column that has a cell in it. readExcel then passes the map to alignMapValuesSize, which pads
 * all columns to the same length and renumbers the keys from zero. filterEmptyColumns follows,
 * dropping columns that have no name or no non-blank value and renumbering again. Cell values are
 * turned into text through one shared NumberFormat and a formula evaluator. A single instance is
 * reached through a holder-class singleton.
 */
package com.zalvitec.excel.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtils {
    public final String TAG = ExcelUtils.class.getSimpleName() ;

    // 使用NumberFormat避免精度丢失
    private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
    static {
        // With grouping off, 1234567.5 formats as 1234567.5 with no group separators. Because the
        // minimum number of fraction digits stays at zero, 3.0 comes out as 3. The decimal
        // separator follows the default locale.
        NUMBER_FORMAT.setGroupingUsed(false);
        // Keep every fraction digit a double can carry instead of the default three.
        NUMBER_FORMAT.setMaximumFractionDigits(340);
    }
    // 默认容量
    private static final int DEFAULT_CAPACITY = 16;
    /**
     * 将map对象的value值(arrayList)填充到相同长度，并重新编号key
     */
    private Map<Integer, ColumnExcelEntity> alignMapValuesSize(Map<Integer, ColumnExcelEntity> sourceColumnExcelEntityMap) {
        // Example: with columns of 3 and 5 cells, maxSize is 5, and the first column gets new
        // empty cells for rows 3 and 4. Padding appends to each entity's own list, so the entities
        // passed in are changed rather than copied. Entries whose entity or list is null are left
        // out of the result.
        if (sourceColumnExcelEntityMap.isEmpty()) {
            return new HashMap<>(0);
        }
        Map<Integer, ColumnExcelEntity> resultMap = new HashMap<>(sourceColumnExcelEntityMap.size());
        //获取value属性中集合长度最大值
        int maxSize = 0;
        for (ColumnExcelEntity columnExcelEntity : sourceColumnExcelEntityMap.values()) {
            if (columnExcelEntity == null || columnExcelEntity.getCellDataArrayList() == null) {
                continue;
            }
            maxSize = Math.max(maxSize, columnExcelEntity.getCellDataArrayList().size());
        }
        int keyIndex = 0;
        // If every list is empty, the result is empty even though the source had entries.
        if (maxSize <= 0) {
            return resultMap;
        }
        for (Map.Entry<Integer, ColumnExcelEntity> entry : sourceColumnExcelEntityMap.entrySet()) {
            ColumnExcelEntity columnExcelEntity = entry.getValue();
            if (columnExcelEntity == null || columnExcelEntity.getCellDataArrayList() == null) {
                continue;
            }
            //将源数据的list长度填充到最大的值
            ArrayList<CellData> list = columnExcelEntity.getCellDataArrayList();
            int currentSize = list.size();
            if (currentSize <= maxSize) {
                int currentKey = entry.getKey();
                for (int i = currentSize; i < maxSize; i++) {
                    // The padding cell's column is the entry's key at this point, which is the
                    // sheet column index when called from readExcel.
                    list.add(new CellData(currentKey, i, "")); // currentKey是列，i是行
                }
            }
            //重新添加到 resultMap 中
            resultMap.put(keyIndex++, columnExcelEntity);
        }

        return resultMap;
    }

    /**
     * 过滤空列
     */
    private Map<Integer, ColumnExcelEntity> filterEmptyColumns(Map<Integer, ColumnExcelEntity> sourceMap) {
        // Surviving columns get consecutive keys. For example, keys 0, 1 and 2 where column 1 is
        // empty become 0 and 1.
        if (sourceMap.isEmpty()) {
            return new HashMap<>(0);
        }
        Map<Integer, ColumnExcelEntity> resultMap = new HashMap<>(sourceMap.size());
        int keyIndex = 0;
        for (Map.Entry<Integer, ColumnExcelEntity> entry : sourceMap.entrySet()) {
            ColumnExcelEntity column = entry.getValue();
            if (column == null || column.getCellDataArrayList() == null) {
                continue;
            }
            // 检查列是否为空
            boolean isEmpty = isColumnEmpty(column);
            if (!isEmpty) {
                resultMap.put(keyIndex++, column);
            }
        }
        return resultMap;
    }

    /**
     * 检查列是否为空（无标题或所有单元格都为空）
     */
    private boolean isColumnEmpty(ColumnExcelEntity column) {
        // 无标题的列视为空列
        if (column == null || column.getName() == null || column.getName().trim().isEmpty()) {
            // A blank name makes the column empty whatever its cells hold. A named column counts
            // as non-empty only if at least one cell value contains a non-whitespace character.
            return true;
        }
        // 检查所有单元格
        ArrayList<CellData> cellList = column.getCellDataArrayList();
        if (cellList != null && !cellList.isEmpty()) {
            for (CellData cell : cellList) {
                String value = cell.getValue();
                if (value != null && !value.trim().isEmpty()) {
                    return false;
                }
            }
            // 所有单元格都为空
            return true;
        }
        // 列表为空或null
        return true;
    }

    /**
     * 获取单元格值作为字符串
     */
    private String getCellValueAsString(Cell cell, FormulaEvaluator evaluator) {
        if (cell == null) {
            return null;
        }

        // Per the labels below, type 0 is numeric, 1 is string and 4 is boolean.
        switch (cell.getCellType()) {
            case 0: // 数值
                // 使用NumberFormat避免精度丢失
                return NUMBER_FORMAT.format(cell.getNumericCellValue());
            case 1: // 字符串
                return cell.getStringCellValue();
            case 4: // 布尔值
                return String.valueOf(cell.getBooleanCellValue());
            default:
                // 尝试计算公式
                evaluator.evaluateInCell(cell);
                return cell.toString().trim();
        }
    }

    /**
     * 检查行是否为空（所有单元格都为空）
     */
    private boolean isRowEmpty(Row row, FormulaEvaluator evaluator) {
        if (row == null) {
            return true;
        }

        // A row without cells reports -1 here, and the last cell number is one past the last
        // index. Example: cells only in columns 2 and 4 give 2 and 5, so columns 2, 3 and 4 are
        // checked.
        int firstCellNum = row.getFirstCellNum();
        int lastCellNum = row.getLastCellNum();

        if (firstCellNum < 0 || lastCellNum < 0) {
            return true;
        }

        for (int cn = firstCellNum; cn < lastCellNum; cn++) {
            Cell cell = row.getCell(cn);
            if (cell != null) {
                // This evaluates formula cells in place, so by the time readExcel reads the data
                // they already hold results.
                String value = getCellValueAsString(cell, evaluator);
                if (value != null && !value.trim().isEmpty()) {
                    return false;
                }
            }
        }

        return true; // 所有单元格都为空或全空格
    }

    /**
     * 读取Excel
     */
    public Map<Integer, ColumnExcelEntity> readExcel(String excelFileName) {
        // A null or empty path, or a file that does not exist, gives an empty map. Read errors are
        // logged, and whatever was collected before them is still aligned and filtered.
        if (excelFileName == null || excelFileName.isEmpty()) {
            return new HashMap<>(0);
        }

        File xcelFile = new File(excelFileName);
        if (!xcelFile.exists()) {
            return new HashMap<>(0);
        }
        String fileName = xcelFile.getName();

        Map<Integer, ColumnExcelEntity> dataMap = new HashMap<>(DEFAULT_CAPACITY);
        Map<Integer, String> titleMap = new HashMap<>(DEFAULT_CAPACITY);

        try (FileInputStream inputStream = new FileInputStream(xcelFile);
             XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {

            XSSFSheet sheet = workbook.getSheetAt(0);

            // A sheet with no physical rows returns the empty map straight away.
            int physicalRowCount = sheet.getPhysicalNumberOfRows();
            if (physicalRowCount <= 0) {
                return dataMap;
            }

            // 创建公式计算器
            FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

            // 获取首行号，可能不是0（可能从1开始）
            int firstRowNum = sheet.getFirstRowNum();
            // Made exclusive so the loop below reaches the last row.
            int lastRowNum = sheet.getLastRowNum() + 1;

            // 预先计算有效行索引
            ArrayList<Integer> validRowIndices = new ArrayList<>();
            // The first row is always treated as the title row, even when it is blank.
            validRowIndices.add(firstRowNum); // 第一行是标题行

            // Blank rows are skipped, so later rows move up. Example: row 0 is the title, row 1
            // has data, row 2 is blank and row 3 has data; validRowIndices becomes [0, 1, 3], and
            // row 3's cells go to list position 1.
            for (int i = firstRowNum + 1; i < lastRowNum; i++) {
                Row row = sheet.getRow(i);
                if (row != null && !isRowEmpty(row, evaluator)) {
                    validRowIndices.add(i);
                }
            }

            // 按行读取数据，按列归类
            for (int rowIndex : validRowIndices) {
                Row row = sheet.getRow(rowIndex);
                if (row == null) {
                    continue;
                }

                int firstColNum = row.getFirstCellNum();
                int lastColNum = row.getLastCellNum();

                for (int colIndex = firstColNum; colIndex < lastColNum; colIndex++) {
                    Cell cell = row.getCell(colIndex);
                    if (cell == null) {
                        continue;
                    }

                    String cellValue = getCellValueAsString(cell, evaluator);

                    // The title row is first in validRowIndices, so every title is known before
                    // any data column is created. A column with only a title never gets an entity.
                    if (rowIndex == firstRowNum) {
                        // 标题行
                        titleMap.put(colIndex, cellValue != null ? cellValue : "");
                    } else {
                        // 数据行
                        ColumnExcelEntity column = dataMap.get(colIndex);
                        if (column == null) {
                            column = new ColumnExcelEntity();
                            column.setFileName(fileName);
                            // A data column without a title is named "" and is removed later by
                            // filterEmptyColumns.
                            column.setName(titleMap.getOrDefault(colIndex, ""));
                            column.setCellDataArrayList(new ArrayList<>());
                            dataMap.put(colIndex, column);
                        }
                        // 计算在validRowIndices中的索引
                        int listIndex = validRowIndices.indexOf(rowIndex) - 1; // 减1因为第一行是标题
                        // Rows that had no cell in this column get empty cells so positions match row numbers.
                        while (column.getCellDataArrayList().size() < listIndex) {
                            // Each padding cell's row number equals its list position. For
                            // example, a column first seen at listIndex 2 gets empty cells at 0
                            // and 1 first.
                            column.getCellDataArrayList().add(new CellData(colIndex, column.getCellDataArrayList().size(), ""));
                        }
                        // The stored row number is the position among kept data rows, not the
                        // sheet row number.
                        CellData cellData = new CellData(colIndex, listIndex, cellValue);
                        column.getCellDataArrayList().add(cellData);
                    }
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "读取Excel文件失败: " + e.getMessage(), e);
        } catch (Exception e) {
            Log.e(TAG, "处理Excel数据异常: " + e.getMessage(), e);
        }

        // Padding must come before filtering so that every kept column has the same length. Both
        // steps renumber keys, so the final keys are no longer sheet column indexes.
        dataMap = alignMapValuesSize(dataMap);
        dataMap = filterEmptyColumns(dataMap);
        return dataMap;
    }

    //region 单例（静态内部类）
    private ExcelUtils() {

    }

    /**
     * The holder class is initialized on the first call, which creates the single instance lazily.
     * The JVM's class initialization guarantees only one is made.
     */
    public static ExcelUtils getInstance() {
        return ExcelUtils.InnerClass.instance;
    }

    static class InnerClass {
        private static ExcelUtils instance = new ExcelUtils();
    }
    //endregion

}
