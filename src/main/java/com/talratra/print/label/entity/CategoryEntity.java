/*
 * A category shown for picking: its type, a name taken once from LocalFileUtils, and whether the
 * user has it selected.
 */
package com.talratra.print.label.entity;

import com.talratra.print.label.utils.LocalFileUtils;

/**
 * A local template category (LocalFileUtils.LocalTypeName 0 to 5), named like its folder.
 */
public class CategoryEntity {

    private int type;
    private String name;
    private boolean choose;

    public CategoryEntity(int type) {
        this.type = type;
        this.name = LocalFileUtils.getLocalTypeDirName(type);
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isChoose() {
        return choose;
    }

    /**
     * Only the selection changes after construction; type and name stay fixed.
     */
    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
