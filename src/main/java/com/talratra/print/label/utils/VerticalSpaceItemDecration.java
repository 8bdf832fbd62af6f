package com.talratra.print.label.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Leaves a gap of 8 dp below every row of a vertical list.
 */
public class VerticalSpaceItemDecration extends RecyclerView.ItemDecoration {

    private final int space = ConvertUtils.dp2px(8);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
    }
}
