/*
 * Describes the template editing actions offered to the user, each with a type code, a display
 * name, a drawable and a select-all flag. createOperationEntityList builds the list from two
 * parallel resource arrays and takes each entry's type from its position.
 */
package com.talratra.print.label.entity;

import android.content.res.Resources;
import android.content.res.TypedArray;

import androidx.annotation.DrawableRes;

import com.talratra.print.label.lemin.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OperationEntity {

    @Type
    private int type;
    @DrawableRes
    private int resId;
    private String name;
    /**
     * Starts false and changes only through setSelectAll.
     */
    private boolean isSelectAll = false;

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    public OperationEntity(@Type int type, String name, int resId) {
        this.type = type;
        this.name = name;
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @DrawableRes
    public int getResId() {
        return resId;
    }

    public void setResId(@DrawableRes int drawableId) {
        this.resId = drawableId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Codes 0 to 8 equal positions in the resource arrays, so the arrays must list Delete, Zoom
     * In, Zoom Out, Rotation, Select, Cancel, Resume, Copy, Move in that order.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int type_Delete = 0;
        int type_Zoom_In = 1;
        int type_Zoom_Out = 2;
        int type_Rotation = 3;
        int type_Select = 4;
        int type_Cancel = 5;
        int type_Resume = 6;
        int type_Copy = 7;
        int type_Move = 8;
    }

    public static List<OperationEntity> createOperationEntityList(Resources resources) {
        List<OperationEntity> operationEntities = new ArrayList<>();
        TypedArray typedArray = resources.obtainTypedArray(R.array.templateOperationDrawable);
        String[] nameArray = resources.getStringArray(R.array.templateOperationName);
        // The name array sets the count; entry i gets type i, name i and drawable i, with 0 when
        // that drawable slot holds no resource.
        for (int i = 0; i < nameArray.length; i++) {
            OperationEntity operationEntity = new OperationEntity(i, nameArray[i], typedArray.getResourceId(i, 0));
            operationEntities.add(operationEntity);
        }
        // The TypedArray must be recycled after use so the system can reuse it, and only after
        // every id has been read.
        typedArray.recycle();
        return operationEntities;
    }
}
