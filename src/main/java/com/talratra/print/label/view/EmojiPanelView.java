/*
 * Builds, in code, a bar that wraps its text to at most three lines and has a scan icon at its
 * end, and relays what happens in it to one TextCallback. When a callback is set, each typed
 * change is reported with false, and the keyboard's done action hides the keyboard and reports the
 * whole text with true. setText shows text without reporting it. attachActivity only changes which
 * context the keyboard service comes from.
 */
package com.talratra.print.label.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talratra.print.label.lemin.R;

/**
 * Text entry bar of the parameter panels: an edit field whose text goes to the selected item as it
 * is typed (TextCallback with false) and once more when the keyboard's done key closes it (true),
 * and a scan button (TextCallback.onSwipeClick).
 */
public class EmojiPanelView extends FrameLayout {

    /**
     * Implemented by the host; both methods are called from view listeners, and nothing is called
     * while no callback is set.
     */
    public interface TextCallback {
        void onTextUpdated(String text, boolean isClosePop);

        void onSwipeClick();
    }

    private final EditText editText;
    private TextCallback textCallback;
    private Activity activity;
    /**
     * True only while setText runs, so the watcher skips the change that setText itself causes.
     */
    private boolean settingText = false;

    public EmojiPanelView(Context context) {
        this(context, null);
    }

    public EmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine(false);
        // A raw input type without the multi-line flag lets the keyboard offer the done action
        // from setImeOptions, while setSingleLine(false) and setHorizontallyScrolling(false) still
        // let the text wrap.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setHorizontallyScrolling(false);
        editText.setMaxLines(3);
        LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 40 dp right margin keeps the text clear of the 36 dp scan icon at the end, leaving a
        // 4 dp gap between them.
        editParams.rightMargin = dpToPx(context, 40);
        addView(editText, editParams);
        // the scan button at the bar's end: the host scans a code into the text
        ImageView scan = new ImageView(context);
        scan.setImageResource(R.mipmap.icon_sweep_code_template);
        scan.setOnClickListener(v -> {
            if (textCallback != null) {
                textCallback.onSwipeClick();
            }
        });
        addView(scan, new LayoutParams(dpToPx(context, 36), dpToPx(context, 36), Gravity.END | Gravity.CENTER_VERTICAL));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skipped during setText, so showing a stored value is not sent back as a fresh
                // edit.
                if (!settingText && textCallback != null) {
                    textCallback.onTextUpdated(s.toString(), false);
                }
            }
        });
        // Only the done action is handled; returning true consumes it, and any other action falls
        // through to the default handling. The keyboard is hidden before the callback receives the
        // final text with true.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                if (textCallback != null) {
                    textCallback.onTextUpdated(editText.getText().toString(), true);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Converts with the screen density and truncates the result: at density 2.75, 36 dp gives 99
     * px and 40 dp gives 110 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTextCallBack(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    /**
     * Shows text without reporting it back through the callback.
     */
    public void setText(String text) {
        // The flag is set before setText and cleared after it because the TextWatcher fires inside
        // setText. The caret is then moved to the end of the new text.
        settingText = true;
        editText.setText(text);
        editText.setSelection(editText.getText().length());
        settingText = false;
    }

    public void showKeyboard() {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        editText.requestFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        editText.clearFocus();
        InputMethodManager imm = inputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    private InputMethodManager inputMethodManager() {
        // The attached activity is used when there is one; otherwise the view's own context
        // supplies the service.
        Context context = activity != null ? activity : getContext();
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
