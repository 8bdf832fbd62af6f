// Stand-in for uCrop's crop screen: shows the picture inside a crop frame (the whole picture when free-style, else the centred square) and on OK writes that part to the output Uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private Bitmap picture;
    private Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri input = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        try (InputStream in = getContentResolver().openInputStream(input)) {
            picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("Not a picture: " + input);
            }
        } catch (IOException | RuntimeException e) {
            answerError(e);
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (getIntent().getBooleanExtra(UCrop.EXTRA_FREE_STYLE_CROP, false)) {
            // The crop frame is fixed in this stub. In uCrop the user can move, scale and rotate
            // the picture under the frame before pressing OK.
            cropRect = new Rect(0, 0, width, height);
        } else {
            int side = Math.min(width, height);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            cropRect = new Rect(left, top, left + side, top + side);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(picture);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> cropAndFinish());
        layout.addView(done);
        setContentView(layout);
    }

    private void cropAndFinish() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Bitmap cropped = Bitmap.createBitmap(picture, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            answerError(e);
            return;
        }
        // Only the output Uri goes back in this stub. uCrop's result also holds the crop's aspect
        // ratio, size and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        finish();
    }

    private void answerError(Throwable error) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        finish();
    }
}
