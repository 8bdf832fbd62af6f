/*
 * Corner size scaled by the height of the bounds it is given.
 */
package app.shape.size;

import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * Defines a corner size that is constructed using percentages of a set {@code RectF} bound.
 * <p>
 * Percentages range from 0.0 to 1.0
 *
 */
public final class RelativeCornerSize implements CornerSize {

    private final float percent;

    /**
     * FloatRange is only a lint hint and the value is stored unchecked, so a fraction outside 0 to
     * 1 gives a size above the height or below zero.
     */
    public RelativeCornerSize(@FloatRange(from = 0, to = 1) float percent) {
        this.percent = percent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelativeCornerSize)) {
            return false;
        } else {
            RelativeCornerSize that = (RelativeCornerSize) o;
            // Exact float comparison of the stored fractions.
            return this.percent == ((RelativeCornerSize) that).percent;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.percent});
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        // Only the height is used: 0.5 against bounds 200 wide and 80 high gives 40, and the width
        // has no effect.
        return this.percent * bounds.height();
    }
}
