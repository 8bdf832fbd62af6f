/*
 * A RecyclerView layout manager that puts items in a fixed grid and scrolls it vertically. Each
 * cell is the view height divided by the row count per screen, by the view width divided by the
 * column count. Each layout pass computes a rect for every adapter position in content
 * coordinates. fillView then attaches the positions whose rect meets the visible window at
 * verticalScrollOffset. removeView recycles children that have left the screen. itemStates records
 * which positions are attached, so a view is never added twice, and both steps run again on every
 * scroll.
 */
package com.talratra.print.label.utils;

import android.graphics.Rect;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * RecyclerView layout manager
 */
public class SimpleManager extends RecyclerView.LayoutManager {

    /**
     * key 所有item的位置信息
     */
    private SparseArray<Rect> allItemRects = new SparseArray<>();
    /**
     * 当前屏幕item状态
     */
    private SparseBooleanArray itemStates = new SparseBooleanArray();
    /**
     * 垂直偏移量
     */
    int verticalScrollOffset = 0;
    /**
     * Content height of all rows, used to clamp scrolling.
     */
    private int totalHeight = 0;
    /**
     * 每屏显示的行数
     */
    private int line;
    private int column;
    private int itemWidth;
    private int itemHeight;

    /**
     * Both values must be at least 1 because they are used as divisors.
     */
    public SimpleManager(@IntRange(from = 1) int line, @IntRange(from = 1) int column) {
        this.line = line;
        this.column = column;
    }

    /**
     * childItem 布局信息
     */
    private void calculateChildrenRect(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // With an empty adapter every view is scrapped and no rects are built.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }
        // A pre-layout pass with no children has nothing to animate, so it is skipped.
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        int height = getHeight() ;
        int width = getWidth() ;
        // Integer division drops the remainder, e.g. height 1000 with 4 rows gives 250 per row,
        // and width 722 with 3 columns gives 240 per cell.
        itemHeight = height / line;
        itemWidth = width / column ;
        // Rounds up so a partly filled last row still counts: 10 items in 3 columns give 4 rows,
        // so totalHeight is 1000 with 250-pixel rows.
        int lineCount = new BigDecimal(getItemCount()).divide(new BigDecimal(column), 0,
          RoundingMode.UP).intValue();

        totalHeight = itemHeight*lineCount;
        for (int i = 0; i < getItemCount(); i++) {
            // Position 7 in 3 columns falls in column 1 and row 2, so its rect starts at left 240
            // and top 500 with the sizes above.
            int lc = i % column;
            int lr = i / column;
            int left = lc * itemWidth;
            int top = lr * itemHeight;
            Rect itemRect = new Rect();
            itemRect.top = top;
            itemRect.left = left;
            itemRect.right = left + itemWidth;
            itemRect.bottom = top + itemHeight;
            allItemRects.put(i, itemRect);
            itemStates.put(i, false);
        }
    }

    /**
     * 添加View
     */
    private void fillView(RecyclerView.Recycler recycler) {
        // The visible window expressed in content coordinates, so it can be compared with the
        // stored rects.
        Rect rect = new Rect(0, verticalScrollOffset, getHorizontalSpace(), verticalScrollOffset
          + getVerticalSpace());
        for (int i = 0; i < getItemCount(); i++) {
            // Positions already attached are skipped, so scrolling does not add a duplicate view.
            if (Rect.intersects(allItemRects.get(i), rect) && !itemStates.get(i)) {
                itemStates.put(i, true);
                Rect itemRect = allItemRects.get(i);
                View view = recycler.getViewForPosition(i);
                // Passing the parent size minus the cell size as used space leaves each child
                // exactly one cell to measure into.
                measureChildWithMargins(view, getWidth() - itemWidth, getHeight() - itemHeight);
                addView(view);
                // Subtracting the scroll offset turns content coordinates into on-screen
                // coordinates.
                layoutDecoratedWithMargins(view, itemRect.left, itemRect.top - verticalScrollOffset
                  , itemRect.right, itemRect.bottom - verticalScrollOffset);
            }
        }
    }

    private void removeView(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            return;
        }
        // Children are already placed in screen coordinates, so the bounds start at 0 rather than
        // at the scroll offset.
        Rect boundaryRect = new Rect(0, 0, getHorizontalSpace(), getVerticalSpace());
        Rect tempItemRect = new Rect();
        // Walks backwards because removing a child shifts the indices of the ones after it.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            tempItemRect.left = getDecoratedLeft(child);
            tempItemRect.top = getDecoratedTop(child);
            tempItemRect.right = getDecoratedRight(child);
            tempItemRect.bottom = getDecoratedBottom(child);
            if (!Rect.intersects(boundaryRect, tempItemRect)) {
                int pos = getPosition(child);
                removeAndRecycleView(child, recycler);
                // Clearing the flag lets fillView attach this position again when it scrolls back
                // into view.
                itemStates.put(pos, false);
            }
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // The default params fill the parent; the real size comes from measureChildWithMargins.
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
          RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Rects are rebuilt from scratch on each layout, while verticalScrollOffset is kept within
        // the new height.
        allItemRects.clear();
        itemStates.clear();
        calculateChildrenRect(recycler, state);
        // With totalHeight 1000 and 800 visible pixels the offset stays between 0 and 200. When
        // the content is shorter than the view, max forces it to 0.
        verticalScrollOffset = Math.max(0, Math.min(verticalScrollOffset,
          totalHeight - getVerticalSpace()));
        removeView(recycler, state);
        fillView(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No movement, or nothing laid out, means no scroll is consumed.
        if (dy == 0 || getChildCount() == 0) {
            return 0;
        }

        // Content that fits inside the view does not scroll.
        if (totalHeight <= getHeight()) {
            return 0;
        }

        int realDy = dy;
        // Limits the move to the content edges: with offset 150, maximum 200 and dy 100, only 50
        // is applied.
        if ((verticalScrollOffset + dy) < 0) {
            realDy = -verticalScrollOffset;
        } else if (verticalScrollOffset + dy > totalHeight - getVerticalSpace()) {
            realDy = totalHeight - getVerticalSpace() - verticalScrollOffset;
        }

        // Children move opposite to the scroll, and the consumed amount is returned so
        // RecyclerView can tell when an edge was reached.
        offsetChildrenVertical(-realDy);
        verticalScrollOffset += realDy;
        removeView(recycler, state);
        fillView(recycler);
        return realDy;
    }

    /**
     * 获取RecyclerView 宽度
     */
    private int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 获取RecyclerView高度
     */
    private int getVerticalSpace() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling only; canScrollHorizontally keeps the base class default.
        return true;
    }
}
