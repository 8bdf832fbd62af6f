// Stand-in for the QR scanner library (CaptureActivity). The camera is a device, so this screen takes the code's
// content instead: from the extra "codedContent" when the starting intent carries one (it then answers at once),
// else typed into a field. It answers as the scanner does: RESULT_OK with the content in the extra "codedContent";
// going back answers RESULT_CANCELED.
package com.activity.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private static final String CODED_CONTENT = "codedContent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String supplied = getIntent().getStringExtra(CODED_CONTENT);
        if (supplied != null) {
            answer(supplied);
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        EditText content = new EditText(this);
        content.setHint("Code content");
        content.setInputType(InputType.TYPE_CLASS_TEXT);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(content.getText())) {
                answer(content.getText().toString());
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void answer(String content) {
        Intent data = new Intent();
        data.putExtra(CODED_CONTENT, content);
        setResult(RESULT_OK, data);
        finish();
    }
}
