/*
 * Holds everything needed to print one label: printer and drawing sizes, paper and feed settings,
 * cable settings, one list per kind of element (text, serial numbers, QR codes, barcodes, images,
 * dates, lines and boxes) and an optional Excel template. Elements bound to Excel read their value
 * through getChooseCellData, which takes the row from cellIndex. Gson turns the whole object into
 * JSON, either plainly through toJson or Base64-encoded through getContentBase64. The JSON keys
 * are the field names, so renaming a field changes the output.
 */
package com.talratra.print.label.print;

import android.util.Base64;

import com.zalvitec.excel.utils.CellData;
import com.zalvitec.excel.utils.ColumnExcelEntity;
import com.zalvitec.excel.utils.UploadExcelTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talratra.print.label.entity.DateTimePrintData;
import com.talratra.print.label.print.data.DrawBarPrintData;
import com.talratra.print.label.print.data.DrawBoxPrintData;
import com.talratra.print.label.print.data.DrawGraphicPrintData;
import com.talratra.print.label.print.data.DrawLinePrintData;
import com.talratra.print.label.print.data.DrawQRPrintData;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.data.SerialDrawQRPrintData;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.data.TextLabelData;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * @Description 所有标签打印的数据
 */
public class AllPrintData implements Serializable {
    /**
     * Starts at 1 rather than the int default of 0, unless setFromType replaces it.
     */
    private int fromType = 1;
    private int printWidth;
    private int printHeight;
    private int paperType;
    private int feedDirect;
    private float drawWidth;
    private float drawHeight;
    private String labelName;
    /**
     * Created eagerly, so getCableLabels returns an object unless setCableLabels is given null.
     */
    private CableProperty cableLabels = new CableProperty();// 内容-线缆标签属性
    private float screenWidth;

    /**
     * These element lists stay null until their setters run, so readers must treat null as no
     * elements of that kind.
     */
    private List<TextLabelData> textLabel;//内容-文字
    private UploadExcelTemplate uploadExcelTemplate;//内容-excel
    private List<SerialLabelPrintData> serialLabel;//内容-序列号
    private List<DrawQRPrintData> qrLabel;//内容-二维码
    private List<DrawBarPrintData> barLabel;//内容-条形码
    private List<DrawGraphicPrintData> imageLabel;//内容-图形
    private List<SerialDrawQRPrintData> serialQr;//序列号二维码
    private List<SerialBarPrintData> serialBar;//序列号条形码
    private List<DateTimePrintData> dateLabel;//打印日期

    private List<DrawLinePrintData> lineLabel;//绘制图形 画线
    private List<DrawBoxPrintData> figureLabel;//绘制图形 画框

    /**
     * Zero-based row index into each column's cell list; it is not checked against the list size
     * when set.
     */
    private int cellIndex;//当前使用的Excel数据，即第几行

    /**
     * Returns null when there is no Excel column data, or when the chosen column's cell list is
     * null or empty. Otherwise it returns the cell at row cellIndex of column columnIndex. Neither
     * index is bounds-checked here, so an out-of-range value makes List.get throw. Example:
     * columnIndex 2 with cellIndex 5 yields the sixth cell of the third column.
     */
    public CellData getChooseCellData(int columnIndex) {
        if (isHaveExcelData()) {
            if (getUploadExcelTemplate().getColumnExcelEntityList().get(columnIndex).getCellDataArrayList() != null
                    && getUploadExcelTemplate().getColumnExcelEntityList().get(columnIndex).getCellDataArrayList().size() > 0)
                return getUploadExcelTemplate().getColumnExcelEntityList().get(columnIndex).getCellDataArrayList().get(cellIndex);
        }
        return null;
    }

    public String getContentBase64() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lets NaN and infinite float fields be written as JSON literals; without this setting
        // Gson throws on them.
        gsonBuilder.serializeSpecialFloatingPointValues();
        Gson gson = gsonBuilder.create();
        // The JSON is encoded as UTF-8 bytes, then Base64-encoded with NO_WRAP so no line breaks
        // are inserted. The Base64 output is plain ASCII, so turning it back into a UTF-8 String
        // is lossless.
        return new String(Base64.encode(gson.toJson(this).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),StandardCharsets.UTF_8);
    }

    public List<DrawBarPrintData> getBarLabel() {
        return barLabel;
    }

    public CableProperty getCableLabels() {
        return cableLabels;
    }

    public int getCellIndex() {
        return cellIndex;
    }

    public List<DateTimePrintData> getDateLabel() {
        return dateLabel;
    }

    public float getDrawHeight() {
        return drawHeight;
    }

    public float getDrawWidth() {
        return drawWidth;
    }

    public int getFeedDirect() {
        return feedDirect;
    }

    public List<DrawBoxPrintData> getFigureLabel() {
        return figureLabel;
    }

    public int getFromType() {
        return fromType;
    }

    public List<DrawGraphicPrintData> getImageLabel() {
        return imageLabel;
    }

    public String getLabelName() {
        return labelName;
    }

    public List<DrawLinePrintData> getLineLabel() {
        return lineLabel;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getPrintHeight() {
        return printHeight;
    }

    public int getPrintWidth() {
        return printWidth;
    }

    public List<DrawQRPrintData> getQrLabel() {
        return qrLabel;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public List<SerialBarPrintData> getSerialBar() {
        return serialBar;
    }

    public List<SerialLabelPrintData> getSerialLabel() {
        return serialLabel;
    }

    public List<SerialDrawQRPrintData> getSerialQr() {
        return serialQr;
    }

    public List<TextLabelData> getTextLabel() {
        return textLabel;
    }

    public UploadExcelTemplate getUploadExcelTemplate() {
        return uploadExcelTemplate;
    }

    /**
     * True only when a template exists with at least one column; the columns' cell lists are not
     * inspected.
     */
    public boolean isHaveExcelData() {
        return uploadExcelTemplate != null && uploadExcelTemplate.getColumnExcelEntityList() != null && uploadExcelTemplate.getColumnExcelEntityList().size() > 0;
    }

    public void setBarLabel(List<DrawBarPrintData> barLabel) {
        this.barLabel = barLabel;
    }

    public void setCableLabels(CableProperty cableLabels) {
        this.cableLabels = cableLabels;
    }

    public void setCellIndex(int cellIndex) {
        this.cellIndex = cellIndex;
    }

    public void setDateLabel(List<DateTimePrintData> dateLabel) {
        this.dateLabel = dateLabel;
    }

    public void setDrawHeight(float drawHeight) {
        this.drawHeight = drawHeight;
    }

    public void setDrawWidth(float drawWidth) {
        this.drawWidth = drawWidth;
    }

    public void setFeedDirect(int feedDirect) {
        this.feedDirect = feedDirect;
    }

    public void setFigureLabel(List<DrawBoxPrintData> figureLabel) {
        this.figureLabel = figureLabel;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setImageLabel(List<DrawGraphicPrintData> imageLabel) {
        this.imageLabel = imageLabel;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLineLabel(List<DrawLinePrintData> lineLabel) {
        this.lineLabel = lineLabel;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPrintHeight(int printHeight) {
        this.printHeight = printHeight;
    }

    public void setPrintWidth(int printWidth) {
        this.printWidth = printWidth;
    }

    public void setQrLabel(List<DrawQRPrintData> qrLabel) {
        this.qrLabel = qrLabel;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setSerialBar(List<SerialBarPrintData> serialBar) {
        this.serialBar = serialBar;
    }

    public void setSerialLabel(List<SerialLabelPrintData> serialLabel) {
        this.serialLabel = serialLabel;
    }

    public void setSerialQr(List<SerialDrawQRPrintData> serialQr) {
        this.serialQr = serialQr;
    }

    public void setTextLabel(List<TextLabelData> textLabel) {
        this.textLabel = textLabel;
    }

    /**
     * Replacing the template does not reset cellIndex, so the old row index carries over to the
     * new data.
     */
    public void setUploadExcelTemplate(UploadExcelTemplate uploadExcelTemplate) {
        this.uploadExcelTemplate = uploadExcelTemplate;
    }

    /**
     * Uses a default Gson, which, unlike getContentBase64, throws on NaN or infinite floats and
     * returns plain JSON without Base64.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
