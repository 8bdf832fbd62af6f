// Stand-in for WheelView 1.0.x (WheelView): a vertical wheel of items; dragging or flinging it moves the middle
// (selected) row, and the listener hears the scroll, each change of the middle item and the settled selection.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private List<T> data = new ArrayList<>();
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private float scrollOffsetY;
    private int currentPosition;
    private int scrollState = SCROLL_STATE_IDLE;
    private float lastY;
    private VelocityTracker velocityTracker;
    private OnWheelChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        dividerPaint.setColor(Color.LTGRAY);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        moveTo(Math.max(0, Math.min(currentPosition, this.data.size() - 1)));
        requestLayout();
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        currentPosition = Math.max(0, position);
        if (!data.isEmpty()) {
            moveTo(Math.min(currentPosition, data.size() - 1));
        }
        invalidate();
    }

    public int getSelectedItemPosition() {
        return data.isEmpty() ? currentPosition : Math.min(currentPosition, data.size() - 1);
    }

    public T getSelectedItemData() {
        int position = getSelectedItemPosition();
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setTextSize(float textSize, boolean isSp) {
        textPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) : textSize);
        requestLayout();
        invalidate();
    }

    public void setDividerHeight(float dividerHeight, boolean isDp) {
        dividerPaint.setStrokeWidth(isDp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerHeight, getResources().getDisplayMetrics()) : dividerHeight);
        invalidate();
    }

    public void setNormalItemTextColorRes(int colorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setSelectedItemTextColorRes(int colorRes) {
        selectedColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    private void moveTo(int position) {
        currentPosition = position;
        scrollOffsetY = position * itemHeight();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2f;
    }

    private float maxOffset() {
        return Math.max(0, data.size() - 1) * itemHeight();
    }

    private String textOf(T item) {
        if (item instanceof IWheelEntity) {
            return ((IWheelEntity) item).getWheelText();
        }
        return String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (T item : data) {
            widest = Math.max(widest, textPaint.measureText(textOf(item)));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Rows are drawn flat and all the same size in this stub. WheelView can also bend them onto a
     * 3D curve.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - itemHeight / 2, getWidth() - getPaddingRight(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + itemHeight / 2, getWidth() - getPaddingRight(), centerY + itemHeight / 2, dividerPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2f;
        int first = Math.max(0, (int) Math.floor(scrollOffsetY / itemHeight) - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) Math.ceil(scrollOffsetY / itemHeight) + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffsetY;
            textPaint.setColor(i == currentPosition ? selectedColor : normalColor);
            canvas.drawText(textOf(data.get(i)), centerX, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getY();
                lastY = event.getY();
                if (dy != 0) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    scrollTo(scrollOffsetY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, (int) scrollOffsetY, 0, (int) -velocity, 0, 0, 0, (int) maxOffset());
                    // end on a whole row
                    float itemHeight = itemHeight();
                    int target = Math.round(scroller.getFinalY() / itemHeight);
                    scroller.setFinalY((int) (Math.max(0, Math.min(data.size() - 1, target)) * itemHeight));
                } else {
                    int target = Math.round(scrollOffsetY / itemHeight());
                    scroller.startScroll(0, (int) scrollOffsetY, 0, (int) (target * itemHeight() - scrollOffsetY));
                }
                setScrollState(SCROLL_STATE_SCROLLING);
                postInvalidateOnAnimation();
                if (scroller.isFinished()) {
                    settle();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scrollState != SCROLL_STATE_SCROLLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            settle();
        }
    }

    private void scrollTo(float offset) {
        // The offset always stops at the first and last item in this stub. A WheelView set to
        // cyclic wraps round past the ends instead.
        scrollOffsetY = Math.max(0, Math.min(maxOffset(), offset));
        int position = Math.round(scrollOffsetY / itemHeight());
        if (listener != null) {
            listener.onWheelScroll((int) scrollOffsetY);
        }
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            if (listener != null) {
                listener.onWheelItemChanged(old, position);
            }
        }
        invalidate();
    }

    private void settle() {
        scroller.forceFinished(true);
        scrollTo(Math.round(scrollOffsetY / itemHeight()) * itemHeight());
        setScrollState(SCROLL_STATE_IDLE);
        if (listener != null) {
            listener.onWheelSelected(currentPosition);
        }
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }
}
