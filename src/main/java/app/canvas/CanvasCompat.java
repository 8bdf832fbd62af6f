/*
 * Static helper, restricted to its library group, that passes saveLayerAlpha straight through to
 * the given Canvas and returns the save count the Canvas reports.
 */
package app.canvas;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public  class CanvasCompat {

        public static int saveLayerAlpha(@NonNull Canvas canvase, float left, float top, float right,
                                         float bottom, int alpha) {
            return canvase.saveLayerAlpha(left, top, right, bottom, alpha);
        }
}
