/*
 * Edits the prefix, suffix, starting number and increment of a serial-number QR label, writes them
 * into the bound label view's Format and shows the generated text as the user types. bindPrintView
 * must run before any edit or button press, because every format read or write goes through
 * printView. Each text change calls applyFormatToData, and showFormat fills the fields back from
 * the stored Format with suppressEvents set so those watchers skip writing while it runs. The host
 * activity must implement OnFragmentInteractionListener and is told on confirm or when the chooser
 * hides, while a keyboard-height listener resizes a bottom spacer.
 */
package com.talratra.print.label.fragment.print;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.SerialDrawQRPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.SerialQrLabelView;
import com.talratra.print.label.utils.Keyboard4Utils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;

import com.talratra.print.label.base.mvp.BasePresenter;

/**
 * 序列号二维码参数调整界面
 */
public class SerialQrParameterFragment extends BaseMvpFragment {

    /**
     * The view fields below are filled from these layout ids by
     * SerialQrParameterFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.clFirst)
    LinearLayout clFirst;
    @BindView(R.id.editTextPrefix)
    EditText editTextPrefix;
    @BindView(R.id.editTextSuffix)
    EditText editTextSuffix;
    @BindView(R.id.editTextInitNumber)
    EditText editTextInitNumber;

    @BindView(R.id.increaseRightView)
    AddSubView increaseRightView;

    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.editShowInfoRight)
    TextView editShowInfoRight;

    /**
     * Label whose format this screen edits; it stays null until bindPrintView receives a
     * SerialQrLabelView.
     */
    private SerialQrLabelView printView;

    /**
     * Checked against the host context in onAttach; onParameterChanged fires from toSure and from
     * the chooser's onHide.
     */
    public interface OnFragmentInteractionListener {
        void onParameterChanged();
    }

    private OnFragmentInteractionListener fragmentListener;

    /**
     * Set to true only for the span of showFormat, so the three text watchers ignore the setText
     * calls made there.
     */
    private boolean suppressEvents = false; // 阻断改变时事件传递

    public SerialQrParameterFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle is empty and no argument is read back by this class.
     */
    public static SerialQrParameterFragment newInstance() {
        Bundle args = new Bundle();
        SerialQrParameterFragment fragment = new SerialQrParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail at once rather than on
        // the first confirm.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the listener does not touch bottomView
        // after the views are gone.
        Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_serial_qr, container, false);
    }

    /**
     * No presenter is created; the screen works directly on the bound label view.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void loadData() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the fields can take focus, so the spacer tracks the keyboard opened by
        // focusChangeListener.
        Keyboard4Utils.registerKeyboardHeightListener(getActivity(), keyboardHeightListener);
        editTextPrefix.setOnFocusChangeListener(focusChangeListener);
        editTextSuffix.setOnFocusChangeListener(focusChangeListener);
        editTextInitNumber.setOnFocusChangeListener(focusChangeListener);
        addTextWatchers();
        // Option 0 is the one that shows the clFirst input group, matching the switch below.
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int optionIndex) {

                // Option 0 shows the inputs; option 1 hides them and closes the keyboard; any
                // other index changes nothing.
                switch (optionIndex) {
                    case 0: {
                        clFirst.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 1: {
                        clFirst.setVisibility(View.GONE);
                        KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
                    }
                    break;
                }


            }

            @Override
            public void onHide() {
                KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
                // fragmentListener is set in onAttach and cleared only in onDetach, so it is
                // non-null while the view exists.
                fragmentListener.onParameterChanged();
            }
        });

    }


    @OnClick(R.id.btReset)
    public void reset() {
        // Writes the defaults into the same Format object the label holds: empty prefix and
        // suffix, start 0, increment 1. showFormat then refreshes the fields under suppressEvents,
        // so the watchers do not fire; the host is not notified and editShowInfoRight is not
        // updated here.
        Format mFormat = printView.getData().getFormat();
        mFormat.setPrefix("");
        mFormat.setSuffix("");
        mFormat.setInitialNumber(0);
        mFormat.setIncrementalData(1);
        printView.setFormat(mFormat);
        showFormat(printView.getData());
    }

    @OnClick(R.id.btSure)
    protected void toSure() {
        // Applying and then showing again rewrites the fields from what was stored; with a stored
        // start of 5 and "99999999999" typed, parsing overflows int, the value stays 5 and the
        // field shows "5" again.
        applyFormatToData();
        showFormat(printView.getData());
        KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
        // Notifies the host only after the keyboard is closed.
        fragmentListener.onParameterChanged();
    }


//-----------------------功能代码------------------------------

    /**
     * 键盘滑动监听
     */
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int keyboardHeightInPx) {

            // A closed keyboard (0 or less) gives a 1 px spacer; otherwise the spacer is the
            // keyboard height minus the value EmojiPanelView.dpToPx returns for 48.
            if (keyboardHeightInPx <= 0) {
                keyboardHeightInPx = 1;
            } else {
                keyboardHeightInPx -= EmojiPanelView.dpToPx(getContext(), 48.0F);
            }

            // 设置空视图高度
            ViewGroup.LayoutParams params1 = bottomView.getLayoutParams();
            ((LinearLayout.LayoutParams) params1).height = keyboardHeightInPx;
            bottomView.setLayoutParams(params1);

        }
    };

    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus opens the keyboard; losing focus leaves it as it is.
            if (hasFocus) {
                KeyboardUtils.openKeybord(((EditText) v), getContext());
            }
        }
    };


    /**
     * The three text watchers act only in afterTextChanged and share one body, so each keystroke
     * in any field rewrites the whole format.
     */
    private void addTextWatchers() {

        editTextPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!suppressEvents) {
                    applyFormatToData();
                }
            }
        });

        editTextSuffix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!suppressEvents) {
                    applyFormatToData();
                }
            }
        });


        editTextInitNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!suppressEvents) {
                    applyFormatToData();
                }
            }
        });

        // Unlike the text watchers, this listener does not check suppressEvents.
        increaseRightView.setLisenter(new AddSubView.ValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                applyFormatToData();
            }
        });


    }

    /**
     * 输出显示
     */
    private void showFormat(SerialDrawQRPrintData drawQRPrintData) {
        // Must be set before the setText calls, since each one fires afterTextChanged; without it,
        // setting the prefix would run applyFormatToData while the suffix field still held its old
        // text and store that mix.
        suppressEvents = true;
        // An empty or null stored prefix clears the field instead of leaving its previous text.
        if (!TextUtils.isEmpty(drawQRPrintData.getFormat().getPrefix())) {
            editTextPrefix.setText(drawQRPrintData.getFormat().getPrefix());
        } else {
            editTextPrefix.setText("");
        }
        if (!TextUtils.isEmpty(drawQRPrintData.getFormat().getSuffix())) {
            editTextSuffix.setText(drawQRPrintData.getFormat().getSuffix());
        } else {
            editTextSuffix.setText("");
        }
        // The int is turned into text by concatenation, so a stored 0 shows as "0".
        editTextInitNumber.setText(drawQRPrintData.getFormat().getInitialNumber() + "");
        increaseRightView.setCurrentIndex(drawQRPrintData.getFormat().getIncrementalData());

        // Cleared again so later user edits reach applyFormatToData.
        suppressEvents = false;
    }

    /**
     * 将输入框的内容写入标签格式并显示生成的文本
     */
    private void applyFormatToData() {
        // An empty prefix or suffix field clears the stored value; an empty number field leaves
        // it unchanged.
        Format mFormat = printView.getData().getFormat();
        if (!TextUtils.isEmpty(editTextPrefix.getText())) {
            mFormat.setPrefix(editTextPrefix.getText().toString());
        } else {
            mFormat.setPrefix("");
        }
        if (!TextUtils.isEmpty(editTextSuffix.getText())) {
            mFormat.setSuffix(editTextSuffix.getText().toString());
        } else {
            mFormat.setSuffix("");
        }
        // A field that fails to parse, such as text too large for int, is ignored and the
        // previously stored start number stays.
        if (!TextUtils.isEmpty(editTextInitNumber.getText())) {
            try {
                mFormat.setInitialNumber(Integer.parseInt(editTextInitNumber.getText().toString()));
            } catch (NumberFormatException e) {
            }
        }
        // The index is truncated toward zero by the cast before it is stored as the increment.
        mFormat.setIncrementalData((int) increaseRightView.getCurrentIndex());
        // The Format is the same object read from the label above, passed back so the view takes
        // the new values.
        printView.setFormat(mFormat);
        // Refreshes the preview with the text the label now generates from the updated format.
        editShowInfoRight.setText(printView.getGenerateText());
    }


    /**
     * A null view or one that is not a SerialQrLabelView is ignored and the earlier binding stays;
     * a match resets the chooser to option 0 and loads its format into the fields.
     */
    public void bindPrintView(PrintItemView printView) {
        if (printView != null) {
            if (printView instanceof SerialQrLabelView) {
                this.printView = (SerialQrLabelView) printView;
                parameterChooseView.setIndex(0);
                showFormat(this.printView.getData());
            }
        }
    }


}
