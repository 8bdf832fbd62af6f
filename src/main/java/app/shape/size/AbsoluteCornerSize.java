/*
 * Corner size fixed at construction and returned unchanged for whatever bounds are passed.
 */
package app.shape.size;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * Defines a corner size based on a set value.
 */
public final class AbsoluteCornerSize implements CornerSize {

    private final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbsoluteCornerSize)) {
            return false;
        } else {
            AbsoluteCornerSize that = (AbsoluteCornerSize) o;
            // Exact float comparison, so sizes that differ by any rounding are unequal.
            return this.size == that.size;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.size});
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        // Bounds are ignored: a size of 8 gives 8 for any rectangle.
        return this.size;
    }
}
