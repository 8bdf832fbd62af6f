/*
 * Edits a serial-number text label: bindView attaches a SerialTextLabelView, loads its font and
 * format values into the controls, and each control then writes changes back to that label.
 * Prefix, suffix, start number and increment go through saveFormat into the label's Format object
 * and then labelView.setFormat, while font size, style, alignment, line spacing and horizontal
 * position are pushed straight to the label from each control's listener. showFormat raises
 * suppressTextWatch while filling the text fields, so the watchers don't save during that fill.
 * The host Context must implement FragmentActionListener and is notified when the panel is hidden
 * or confirmed. bindView must run before any control fires, because the listeners and button
 * handlers dereference labelView.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.SerialLabelPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.SerialTextLabelView;
import com.talratra.print.label.utils.Keyboard4Utils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import com.talratra.print.label.base.mvp.BasePresenter;

public class SerialLabelParameterFragment extends BaseMvpFragment {

    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.fontSizeSeekBar)
    IndicatorSeekBar fontSizeSeekBar;
    @BindView(R.id.styleChooseView)
    RightMultipleChooseView styleChooseView;

    @BindView(R.id.clFirst)
    LinearLayout clFirst;
    @BindView(R.id.editTextPrefix)
    EditText editTextPrefix;
    @BindView(R.id.editTextSuffix)
    EditText editTextSuffix;
    @BindView(R.id.editTextInitNumber)
    EditText editTextInitNumber;
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.increaseRightView)
    AddSubView increaseRightView;

    @BindView(R.id.clSecond)
    LinearLayout clSecond;
    @BindView(R.id.alignChooseView)
    RightChooseView alignChooseView;
    @BindView(R.id.lineChooseView)
    RightChooseView lineChooseView;
    @BindView(R.id.positionChooseView)
    RightChooseView positionChooseView;
    @BindView(R.id.addViewTrans)
    View addViewTrans;
    @BindView(R.id.llFontSize)
    LinearLayout llFontSize;

    /**
     * Label being edited; assigned only by bindView, and null until then.
     */
    private SerialTextLabelView labelView;
    /**
     * Host activity, cast in onAttach and cleared in onDetach.
     */
    private FragmentActionListener listener;

    /**
     * 为true时（程序设置文本期间），文本变化不回调保存
     */
    private boolean suppressTextWatch = false;


    /**
     * Each text watcher saves the whole format, not just its own field, after every edit.
     */
    private void addListeners() {
        editTextPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without this check, each setText in showFormat would call saveFormat while the
                // other fields still hold the previous label's text, e.g. saving the new prefix
                // with the old suffix.
                if (!suppressTextWatch) {
                    saveFormat();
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
                if (!suppressTextWatch) {
                    saveFormat();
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
                if (!suppressTextWatch) {
                    saveFormat();
                }

            }
        });
        // This listener has no suppressTextWatch check and saves on every value change.
        increaseRightView.setLisenter(new AddSubView.ValueChangeListener() {
            @Override
            public void onValueChange(float currentValue) {
                saveFormat();
            }
        });
    }

    /**
     * Index 0 is bold, 1 italics and 2 underline, the same indices the styleChooseView listener in
     * onViewCreated reads back.
     */
    private void applyFontStyle(SerialLabelPrintData serial) {
        if (serial.getFont().isBold()) {
            styleChooseView.selectIndex(0);
        } else {
            styleChooseView.deselectIndex(0);
        }
        if (serial.getFont().isItalics()) {
            styleChooseView.selectIndex(1);
        } else {
            styleChooseView.deselectIndex(1);
        }
        if (serial.getFont().isUnderLine()) {
            styleChooseView.selectIndex(2);
        } else {
            styleChooseView.deselectIndex(2);
        }
    }

    /**
     * The argument bundle stays empty; all data arrives later through bindView.
     */
    public static SerialLabelParameterFragment newInstance() {
        Bundle args = new Bundle();
        SerialLabelParameterFragment fragment = new SerialLabelParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the format fields from the data; an empty or null prefix or suffix is written as "" so
     * the field clears instead of keeping text from an earlier label.
     */
    private void showFormat(SerialLabelPrintData serialLabelPrintData) {
        suppressTextWatch = true;
        if (!TextUtils.isEmpty(serialLabelPrintData.getFormat().getPrefix())) {
            editTextPrefix.setText(serialLabelPrintData.getFormat().getPrefix());
        } else {
            editTextPrefix.setText("");
        }
        if (!TextUtils.isEmpty(serialLabelPrintData.getFormat().getSuffix())) {
            editTextSuffix.setText(serialLabelPrintData.getFormat().getSuffix());
        } else {
            editTextSuffix.setText("");
        }
        // Concatenation with "" turns the int start number into its decimal text, e.g. 7 becomes
        // "7".
        editTextInitNumber.setText(serialLabelPrintData.getFormat().getInitialNumber() + "");
        increaseRightView.setCurrentIndex(serialLabelPrintData.getFormat().getIncrementalData());
        suppressTextWatch = false;
    }

    /**
     * 保存格式
     */
    private void saveFormat() {
        // Mutates the label's own Format object in place, then hands it back through setFormat.
        Format format = labelView.getData().getFormat();
        if (!TextUtils.isEmpty(editTextPrefix.getText())) {
            format.setPrefix(editTextPrefix.getText().toString());
        } else {
            format.setPrefix("");
        }
        if (!TextUtils.isEmpty(editTextSuffix.getText())) {
            format.setSuffix(editTextSuffix.getText().toString());
        } else {
            format.setSuffix("");
        }
        // An empty field leaves the stored start number unchanged; text that does not parse as an
        // int, e.g. "99999999999" which overflows, is dropped by the catch, so the last valid
        // number stays.
        if (!TextUtils.isEmpty(editTextInitNumber.getText())) {
            try {
                format.setInitialNumber(Integer.parseInt(editTextInitNumber.getText().toString()));
            } catch (NumberFormatException e) {
                //Ignore
            }
        }
        // The float value is cast to int, which truncates, e.g. 2.9 becomes 2.
        format.setIncrementalData((int) increaseRightView.getCurrentIndex());
        labelView.setFormat(format);
    }

    /**
     * Implemented by the host Context; called from onHide and toSure.
     */
    public interface FragmentActionListener {
        void onParameterChanged();
    }

    /**
     * A null item or one that is not a SerialTextLabelView is ignored and the previously bound
     * label stays current.
     */
    public void bindView(PrintItemView itemView) {
        if (itemView == null) {
            return;
        }
        if (itemView instanceof SerialTextLabelView) {
            labelView = (SerialTextLabelView) itemView;
            // Switches back to the first page of options for each newly bound label.
            parameterChooseView.setIndex(0);
            SerialLabelPrintData serial = labelView.getData();
            // The seek bar shows half the font size and onSeeking doubles it back, e.g. size 24
            // shows as progress 12.
            fontSizeSeekBar.setProgress(serial.getFont().getFontSize() / 2.0f);
            showFormat(serial);

            // 选项顺序与对齐值相反
            final int horizontal = serial.getFont().getAlignHorizontal();
            // Maps align 0 to option 2, 1 to 1 and 2 to 0, the inverse of the alignChooseView
            // listener; any other value leaves the current selection as it is.
            switch (horizontal) {
                case 0:
                    alignChooseView.setSelectedIndex(2);
                    break;
                case 1:
                    alignChooseView.setSelectedIndex(1);
                    break;
                case 2:
                    alignChooseView.setSelectedIndex(0);
                    break;
            }
            applyFontStyle(serial);
        }
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used by this fragment.
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive parameter-change callbacks.
        if (!(context instanceof FragmentActionListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        this.listener = (FragmentActionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onHide and toSure call listener without a null check, so they must not run after detach.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the keyboard listener added in onViewCreated.
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the listener is not left holding
        // bottomView after the view is gone.
        Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_serial_label, container, false);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Keyboard height changes resize bottomView through keyboardHeightListener.
        Keyboard4Utils.registerKeyboardHeightListener(getActivity(), keyboardHeightListener);

        // All three text fields share one focus listener that opens the keyboard.
        editTextPrefix.setOnFocusChangeListener(focusChangeListener

        );
        editTextSuffix.setOnFocusChangeListener(focusChangeListener

        );
        editTextInitNumber.setOnFocusChangeListener(focusChangeListener

        );

        // Must run after the views are bound, since it attaches watchers to them.
        addListeners();

        // Starts on page 0: only clSecond is hidden here.
        clSecond.setVisibility(View.GONE);
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int index) {
                // Page 0 shows the format fields; page 1 hides them and closes the keyboard first,
                // since the fields it served are no longer visible.
                switch (index) {
                    case 0:
                        clSecond.setVisibility(View.GONE);
                        clFirst.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        clFirst.setVisibility(View.GONE);
                        KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
                        clSecond.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onHide() {
                KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
                // Does not call saveFormat; text edits were already saved by the watchers.
                listener.onParameterChanged();
            }
        });

        fontSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onSeeking(SeekParams indicatorSeekBarVO) {
                // Doubles the progress into the font size, e.g. progress 12 sets size 24.
                labelView.setFontTextFont(indicatorSeekBarVO.progress * 2);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        styleChooseView.setListener(

                new RightMultipleChooseView.MultipleChooseListener() {
                    @Override
                    public void onChoose(int index, boolean select) {
                        SerialTextLabelView serialTextLabelView = labelView;
                        SerialLabelPrintData serial = serialTextLabelView.getData();
                        // Index 0 sets bold, 1 italics, and any other index underline; each change
                        // updates the Font and reapplies the style to the label.
                        if (index == 0) {
                            serial.getFont().setBold(select);
                            serialTextLabelView.applyPrintStyle(serial);
                        } else if (index == 1) {
                            serial.getFont().setItalics(select);
                            serialTextLabelView.applyPrintStyle(serial);
                        } else {
                            serial.getFont().setUnderLine(select);
                            serialTextLabelView.applyPrintStyle(serial);
                        }
                    }
                }

        );

        alignChooseView.setListener(
                new RightChooseView.ChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        // Option 0 sets align 2, 1 sets 1, 2 sets 0, matching the reversed mapping
                        // in bindView.
                        switch (index) {
                            case 0:
                                labelView.setFontTextAlign(2);
                                break;
                            case 1:
                                labelView.setFontTextAlign(1);
                                break;
                            case 2:
                                labelView.setFontTextAlign(0);
                                break;
                            default:
                                break;
                        }
                    }
                }

        );
        lineChooseView.setListener(
                new RightChooseView.ChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        // Options 0, 1 and 2 set line spacing multipliers 1.0, 1.2 and 1.5.
                        switch (index) {
                            case 0:
                                labelView.setLineSpacing(1.0f);
                                break;
                            case 1:
                                labelView.setLineSpacing(1.2f);
                                break;
                            case 2:
                                labelView.setLineSpacing(1.5f);
                                break;
                            default:
                                break;
                        }
                    }
                }

        );

        positionChooseView.setListener(
                new RightChooseView.ChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        // Positions are relative to the parent's width: with parent 600 and label
                        // 200, left is 0, center 200 and right 400; the center is halved in int
                        // arithmetic, so a parent of 601 still gives 200.
                        float x = 0;
                        // Requires the label to be attached to a parent View when an option is
                        // chosen.
                        View parentView = (View) labelView.getParent();
                        switch (index) {
                            case 0:
                                labelView.setNewX(0);
                                break;
                            case 1:
                                x = (parentView.getWidth() - labelView.getWidth()) / 2;
                                labelView.setNewX(x);
                                break;
                            case 2:
                                x = parentView.getWidth() - labelView.getWidth();
                                labelView.setNewX(x);
                                break;
                            default:
                                break;
                        }
                    }
                }

        );

    }

    /**
     * Only focus gain opens the keyboard; losing focus does nothing.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                KeyboardUtils.openKeybord((EditText) v, getContext());
            }
        }
    };

    /**
     * Sets bottomView's height to the keyboard height minus 48dp, e.g. an 800 px keyboard at
     * density 2 gives 800 - 96 = 704; a hidden keyboard (height 0 or less) gives 1 px rather than
     * 0.
     */
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            int currentHeight;
            if (height <= 0) {
                currentHeight = 1;
            } else {
                int bottomHeight = EmojiPanelView.dpToPx(SerialLabelParameterFragment.this.getContext(), 48.0f);
                currentHeight = height - bottomHeight;
            }
            // The cast requires bottomView to sit inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            params.height = currentHeight;
            bottomView.setLayoutParams(params);
        }
    };

    /**
     * Restores the defaults (empty prefix and suffix, start 0, increment 1), then redisplays them;
     * showFormat suppresses the watchers, so the refilled fields are not saved again.
     */
    @OnClick({R.id.btReset})
    public void reset() {
        Format format = labelView.getData().getFormat();
        format.setPrefix("");
        format.setSuffix("");
        format.setInitialNumber(0);
        format.setIncrementalData(1);
        labelView.setFormat(format);

        showFormat(labelView.getData());
    }

    /**
     * Saves the fields, then redisplays the stored values, so an unparsable start number is
     * replaced by the last valid one; then closes the keyboard and notifies the host.
     */
    @OnClick({R.id.btSure})
    protected void toSure() {
        saveFormat();
        showFormat(labelView.getData());
        KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
        listener.onParameterChanged();
    }
}
