package com.talratra.print.label.entity;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.talratra.print.label.lemin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the editor's component grid. The type is the index in templateComponentName,
 * which EditTemplateActivity.onComponentSelected reads (0 text ... 11 serial barcode).
 */
public class ComponentEntity extends OperationEntity {

    public ComponentEntity(int type, String name, int resId) {
        super(type, name, resId);
    }

    public static List<ComponentEntity> createFunctionEntityList(Resources resources) {
        List<ComponentEntity> list = new ArrayList<>();
        TypedArray typedArray = resources.obtainTypedArray(R.array.templateComponentDrawable);
        String[] nameArray = resources.getStringArray(R.array.templateComponentName);
        for (int i = 0; i < nameArray.length; i++) {
            list.add(new ComponentEntity(i, nameArray[i], typedArray.getResourceId(i, 0)));
        }
        typedArray.recycle();
        return list;
    }
}
