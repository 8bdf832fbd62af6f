/*
 * Adds corners to a ShapePath. appendCorner resolves a CornerSize against the shape's bounds into
 * the radius it passes to addCorner.
 */
package app.shape.size;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapePath;

public class CornerPathProvider {
  public void addCorner(@NonNull ShapePath shapePath, float angle, float interpolation, float radius) {
    throw null;
  }

  public void appendCorner(@NonNull ShapePath shapePath, float angle, float interpolation, @NonNull RectF bounds, @NonNull CornerSize cornerSize) {
    // The radius is computed once here; for a RelativeCornerSize of 0.25 and bounds 40 high,
    // addCorner receives 10.
    addCorner(shapePath, angle, interpolation, cornerSize.getCornerSize(bounds));
  }
}
