// Stand-in for SmartTable 2.x (SmartTable): a view that draws a TableData as a grid (the table name, the column
// letters and row numbers if the config shows them, the column titles, then the rows) and scrolls when dragged.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.table.TableData;

/**
 * The stub moves the table only by dragging, clamped to the content's edges. SmartTable itself can
 * also fling, and once zoom is turned on with setZoom it can pinch-zoom the table; neither happens
 * here.
 */
public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint headerPaint = new Paint();
    private final Rect cell = new Rect();
    private final int padding;
    private TableData<T> tableData;
    private int[] columnWidths = new int[0];
    private int sequenceWidth;
    private int rowHeight;
    private int contentWidth;
    private int contentHeight;
    private float scrollX;
    private float scrollY;
    private float lastX;
    private float lastY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        textPaint.setColor(Color.DKGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        headerPaint.setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        scrollX = 0;
        scrollY = 0;
        measureTable();
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private IDrawFormat<Object> format() {
        IDrawFormat<?> format = tableData.getDrawFormat();
        return (IDrawFormat<Object>) (format != null ? format : new TextDrawFormat<>());
    }

    private static String columnLetters(int column) {
        StringBuilder letters = new StringBuilder();
        for (int n = column + 1; n > 0; n = (n - 1) / 26) {
            letters.insert(0, (char) ('A' + (n - 1) % 26));
        }
        return letters.toString();
    }

    private void measureTable() {
        if (tableData == null) {
            columnWidths = new int[0];
            contentWidth = contentHeight = 0;
            return;
        }
        IDrawFormat<Object> format = format();
        int columns = tableData.getColumnCount();
        int rows = tableData.getRowCount();
        rowHeight = format.measureHeight("", textPaint) + 2 * padding;
        columnWidths = new int[columns];
        for (int c = 0; c < columns; c++) {
            int width = format.measureWidth(tableData.getTitleName(c), textPaint);
            width = Math.max(width, format.measureWidth(columnLetters(c), textPaint));
            for (int r = 0; r < rows; r++) {
                width = Math.max(width, format.measureWidth(tableData.getValue(c, r), textPaint));
                rowHeight = Math.max(rowHeight, format.measureHeight(tableData.getValue(c, r), textPaint) + 2 * padding);
            }
            columnWidths[c] = width + 2 * padding;
        }
        sequenceWidth = config.showYSequence ? format.measureWidth(String.valueOf(rows), textPaint) + 2 * padding : 0;
        contentWidth = sequenceWidth;
        for (int width : columnWidths) {
            contentWidth += width;
        }
        contentWidth = Math.max(contentWidth, format.measureWidth(tableData.getTableName(), textPaint) + 2 * padding);
        contentHeight = rowHeight * (headerRows() + rows);
    }

    private int headerRows() {
        return (tableData.getTableName() != null ? 1 : 0) + (config.showXSequence ? 1 : 0) + 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) {
            return;
        }
        IDrawFormat<Object> format = format();
        canvas.save();
        canvas.translate(getPaddingLeft() - scrollX, getPaddingTop() - scrollY);
        int top = 0;
        if (tableData.getTableName() != null) {
            drawCell(canvas, format, tableData.getTableName(), 0, top, contentWidth, true);
            top += rowHeight;
        }
        if (config.showXSequence) {
            int left = sequenceWidth;
            if (sequenceWidth > 0) {
                drawCell(canvas, format, "", 0, top, sequenceWidth, true);
            }
            for (int c = 0; c < columnWidths.length; c++) {
                drawCell(canvas, format, columnLetters(c), left, top, columnWidths[c], true);
                left += columnWidths[c];
            }
            top += rowHeight;
        }
        int left = sequenceWidth;
        if (sequenceWidth > 0) {
            drawCell(canvas, format, "", 0, top, sequenceWidth, true);
        }
        for (int c = 0; c < columnWidths.length; c++) {
            drawCell(canvas, format, tableData.getTitleName(c), left, top, columnWidths[c], true);
            left += columnWidths[c];
        }
        top += rowHeight;
        for (int r = 0; r < tableData.getRowCount(); r++) {
            left = 0;
            if (sequenceWidth > 0) {
                drawCell(canvas, format, String.valueOf(r + 1), 0, top, sequenceWidth, true);
                left = sequenceWidth;
            }
            for (int c = 0; c < columnWidths.length; c++) {
                drawCell(canvas, format, tableData.getValue(c, r), left, top, columnWidths[c], false);
                left += columnWidths[c];
            }
            top += rowHeight;
        }
        canvas.restore();
    }

    private void drawCell(Canvas canvas, IDrawFormat<Object> format, Object value, int left, int top, int width, boolean header) {
        cell.set(left, top, left + width, top + rowHeight);
        if (header) {
            canvas.drawRect(cell, headerPaint);
        }
        canvas.drawRect(cell, gridPaint);
        format.draw(canvas, value, cell, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxX = Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
                int maxY = Math.max(0, contentHeight + getPaddingTop() + getPaddingBottom() - getHeight());
                scrollX = Math.max(0, Math.min(maxX, scrollX + lastX - event.getX()));
                scrollY = Math.max(0, Math.min(maxY, scrollY + lastY - event.getY()));
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
