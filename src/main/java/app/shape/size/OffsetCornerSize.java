/*
 * Adds a fixed offset to another CornerSize's result and never returns less than zero.
 */
package app.shape.size;

import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/**
 * Defines a corner size that is constructed using an offset of an inner corner size
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class OffsetCornerSize implements CornerSize {

    private final CornerSize inner;
    private final float offset;

    public OffsetCornerSize(float offset, @NonNull CornerSize inner) {
        // Nested offsets are flattened into a single offset of the innermost size
        while (inner instanceof OffsetCornerSize) {
            OffsetCornerSize wrapped = (OffsetCornerSize) inner;
            inner = wrapped.inner;
            // For example, an offset of 3 around an offset of 2 around a size of 10 becomes one
            // offset of 5 around 10, so equals and hashCode see the same fields for any such
            // nesting.
            offset += wrapped.offset;
        }
        this.inner = inner;
        this.offset = offset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OffsetCornerSize)) {
            return false;
        } else {
            OffsetCornerSize that = (OffsetCornerSize) o;
            // Compares the flattened inner size and the summed offset, so equality also depends on
            // the inner type's equals.
            return this.inner.equals(((OffsetCornerSize) that).inner) &&
                    this.offset == ((OffsetCornerSize) that).offset;
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.inner, this.offset});
    }

    @Override
    public float getCornerSize(@NonNull RectF bounds) {
        // Clamped at zero: an inner size of 4 with an offset of -6 gives 0, not -2.
        return Math.max(0, this.inner.getCornerSize(bounds) + this.offset);
    }
}
