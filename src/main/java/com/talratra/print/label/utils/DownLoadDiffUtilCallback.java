package com.talratra.print.label.utils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.talratra.print.label.entity.TypeFaceFont;

import java.util.List;

/**
 * Diffs two font lists: rows are the same font when their download URLs match, unchanged when the
 * fonts are equal and their download states agree; a changed row gets the new font as payload.
 */
public class DownLoadDiffUtilCallback extends DiffUtil.Callback {

    private final List<TypeFaceFont> oldList;
    private final List<TypeFaceFont> newList;

    public DownLoadDiffUtilCallback(List<TypeFaceFont> oldList, List<TypeFaceFont> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldUrl = oldList.get(oldItemPosition).getDownLoadUrl();
        String newUrl = newList.get(newItemPosition).getDownLoadUrl();
        return oldUrl == null ? newUrl == null : oldUrl.equals(newUrl);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        TypeFaceFont oldItem = oldList.get(oldItemPosition);
        TypeFaceFont newItem = newList.get(newItemPosition);
        return oldItem.equals(newItem) && oldItem.getDownStatus() == newItem.getDownStatus();
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return newList.get(newItemPosition);
    }
}
