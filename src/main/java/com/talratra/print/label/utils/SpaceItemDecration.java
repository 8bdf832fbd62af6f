package com.talratra.print.label.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Leaves a gap of 4 dp on every side of each card of a grid, 8 dp between neighbouring cards.
 */
public class SpaceItemDecration extends RecyclerView.ItemDecoration {

    private final int space = ConvertUtils.dp2px(4);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
