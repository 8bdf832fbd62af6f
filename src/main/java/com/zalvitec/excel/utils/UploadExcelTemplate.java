package com.zalvitec.excel.utils;

import java.io.Serializable;
import java.util.List;

/**
 * An imported spreadsheet bound to a label: its columns (each holding its cells), its file name
 * and the id the cloud gave it.
 */
public class UploadExcelTemplate implements Serializable {

    private int id;
    private String fileName;
    private List<ColumnExcelEntity> columnExcelEntityList;

    public UploadExcelTemplate(List<ColumnExcelEntity> columnExcelEntityList) {
        this.columnExcelEntityList = columnExcelEntityList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<ColumnExcelEntity> getColumnExcelEntityList() {
        return columnExcelEntityList;
    }
}
