package app.shape.size;

import androidx.annotation.NonNull;

import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * An object that holds a ShapeAppearanceModel.
 *
 */
public interface ShapeAppearanceHolder {

    /**
     * Returns the ShapeAppearanceModel that represents this object.
     */
    @NonNull
    ShapeAppearanceModel getShapeAppearanceModel();

    /**
     * Applies a new ShapeAppearanceModel to this object.
     */
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
