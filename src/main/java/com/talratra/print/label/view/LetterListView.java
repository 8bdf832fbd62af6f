/*
 * A vertical index bar that draws a list of strings in equal slots and maps touch positions to one
 * of them. dispatchTouchEvent turns the y coordinate into a slot index and reports letter changes
 * and touch start and end to a TouchListener; it also stores selectedIndex and touching for
 * onDraw. onDraw highlights the selected slot. setChars replaces the list and redraws. With a null
 * or empty list the view draws nothing and ignores touches.
 */
package com.talratra.print.label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

public class LetterListView extends View {
    private Context context;

    public LetterListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    List<String> chars;
    /**
     * -1 means no slot is selected; it is reset to -1 whenever a touch ends or is cancelled.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    TouchListener listener;
    boolean touching = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Handling happens here rather than in onTouchEvent, and the method returns true even with
        // no chars, so this view consumes every event that reaches it.
        if (chars != null && chars.size() > 0) {
            int action = event.getAction();
            float y = event.getY();
            int oldSelected = selectedIndex;
            TouchListener listener = this.listener;
            // Slot index from the proportion of the height: with a height of 260 and 26 entries, a
            // y of 105 gives 105/260*26 = 10.5, truncated to slot 10.
            int c = (int) (y / getHeight() * chars.size());
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    // A letter is reported only when the slot differs from the current selection.
                    // On ACTION_DOWN the touch-start callback also fires only in that case, and
                    // only while a listener is set.
                    if (oldSelected != c && listener != null) {
                        if (c >= 0 & c < chars.size()) {
                            listener.onLetterChanged(chars.get(c));
                            listener.onTouchingChanged(true);
                            selectedIndex = c;
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (oldSelected != c && listener != null) {
                        // Moving above or below the view gives an index outside the list, which is
                        // ignored, so the last valid selection stays.
                        if (c >= 0 && c < chars.size()) {
                            listener.onLetterChanged(chars.get(c));
                            selectedIndex = c;
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Touch end clears the selection and notifies the listener even if no letter
                    // was chosen.
                    touching = false;
                    selectedIndex = -1;
                    if (listener != null) {
                        listener.onTouchingChanged(false);
                    }
                    invalidate();
                    break;
            }
        }
        return true;
    }

    public LetterListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chars != null && chars.size() > 0) {
            if (touching) {
                canvas.drawColor(Color.parseColor("#00FFFFFF"));
            }
            int height = getHeight();
            int width = getWidth();
            // Integer division, so any remainder of the height is left unused at the bottom.
            int singleHeight = height / chars.size();
            for (int i = 0; i < chars.size(); i++) {
                paint.setColor(Color.parseColor("#4A90E2"));
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setAntiAlias(true);
                paint.setTextSize(20.0F);
                if (i == selectedIndex) {
                    paint.setColor(Color.parseColor("#3399ff"));
                    paint.setFakeBoldText(true);
                }
                float xPos = width / 2f;
                // The baseline sits at the bottom of each slot: slot i spans singleHeight*i up to
                // singleHeight*(i+1).
                canvas.drawText(chars.get(i), xPos, singleHeight * i + singleHeight, paint);
                // reset clears the highlight color and fake bold, which is why every attribute is
                // set again at the top of each pass.
                paint.reset();
            }
        }
    }

    public void setChars(List<String> chars) {
        this.chars = chars;
        invalidate();
    }

    public interface TouchListener {
        void onTouchingChanged(boolean touching);

        void onLetterChanged(String letter);
    }

    public void setOnTouchingLetterChangedListener(TouchListener listener) {
        this.listener = listener;
    }
}
