/*
 * DiffUtil callback comparing two template lists, where a null list counts as empty.
 */
package com.talratra.print.label.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.talratra.print.label.entity.Template;

import java.util.List;

public class MyLabelDiff extends DiffUtil.Callback {

    private List<Template> oldTemplateList;
    private List<Template> newTemplateList;

    public MyLabelDiff(List<Template> oldTemplateList, List<Template> newTemplateList) {
        this.oldTemplateList = oldTemplateList;
        this.newTemplateList = newTemplateList;
    }

    @Override
    public int getOldListSize() {
        return oldTemplateList != null ? oldTemplateList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newTemplateList != null ? newTemplateList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Item identity uses Template.equals, so equal templates at any positions are treated as
        // the same item.
        return oldTemplateList.get(oldItemPosition).equals(newTemplateList.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Every matched pair reports changed contents, so DiffUtil emits a change for each kept
        // item and the adapter rebinds all of them.
        return false;
    }
}
