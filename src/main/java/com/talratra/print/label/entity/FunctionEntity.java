/*
 * Builds the editor's function grid entries from two parallel resource arrays. Each name in
 * templateFunctionName is paired with the drawable at the same index in templateFunctionDrawable.
 */
package com.talratra.print.label.entity;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the editor's function grid; the type is the index in templateFunctionName, which
 * EditTemplateActivity.onFunctionSelected reads.
 */
public class FunctionEntity extends OperationEntity {

    public FunctionEntity(int type, String name, int resId) {
        super(type, name, resId);
    }

    public static List<FunctionEntity> createFunctionEntityList(Resources resources) {
        List<FunctionEntity> list = new ArrayList<>();
        TypedArray typedArray = resources.obtainTypedArray(R.array.templateFunctionDrawable);
        String[] nameArray = resources.getStringArray(R.array.templateFunctionName);
        // Entry i gets type i, so a type always equals its position in the returned list and in
        // both arrays.
        for (int i = 0; i < nameArray.length; i++) {
            list.add(new FunctionEntity(i, nameArray[i], typedArray.getResourceId(i, 0)));
        }
        // recycle hands the TypedArray back to the system, so it must come after the last
        // getResourceId call.
        typedArray.recycle();
        return list;
    }
}
