/*
 * Edits a serial-number barcode element: the number format (prefix, suffix, starting number,
 * increment), the barcode type, the text position, the font size, the alignment and
 * bold/italic/underline. bindElement copies the element's data into the widgets. Listeners set up
 * in onViewCreated write each change straight back to the bound BarPrintView. Text edits pass
 * through saveFormatFromFields, which also refreshes the preview line, while fillFormatFields
 * raises isUpdatingFields so its own setText calls are not saved back. The host activity must
 * implement TextParameterListener, which is told when editing ends, either through the confirm
 * button or when the panel hides.
 */
package com.talratra.print.label.fragment.print;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.talratra.print.label.base.fragment.BaseMvpFragment;
import com.talratra.print.label.dialog.TypeBarChooseDialogFragment;
import com.talratra.print.label.entity.Format;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.data.SerialBarPrintData;
import com.talratra.print.label.print.view.base.PrintItemView;
import com.talratra.print.label.print.view.view.BarPrintView;
import com.talratra.print.label.utils.BarcodeFormatUtils;
import com.talratra.print.label.utils.Keyboard4Utils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.view.AddSubView;
import com.talratra.print.label.view.EmojiPanelView;
import com.talratra.print.label.view.ParameterChooseView;
import com.talratra.print.label.view.RightChooseView;
import com.talratra.print.label.view.RightMultipleChooseView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import barcode2.BarcodeEncoder;
import com.talratra.print.label.base.mvp.BasePresenter;

public class SerialBarParameterFragment extends BaseMvpFragment {


    /**
     * These view fields are filled in from the inflated layout by
     * SerialBarParameterFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.parameterChooseView)
    ParameterChooseView parameterChooseView;
    @BindView(R.id.llBar)
    LinearLayout llBar;
    @BindView(R.id.clFirst)
    LinearLayout clFirst;
    @BindView(R.id.textTypeView)
    TextView textTypeView;
    @BindView(R.id.textLocationChooseView)
    RightChooseView textLocationChooseView;
    @BindView(R.id.fontSizeSeekBar)
    IndicatorSeekBar fontSizeSeekBar;
    @BindView(R.id.alignChooseView)
    RightChooseView alignChooseView;
    @BindView(R.id.styleChooseView)
    RightMultipleChooseView styleChooseView;
    @BindView(R.id.addViewTrans)
    View addViewTrans;
    @BindView(R.id.llFontSize)
    LinearLayout llFontSize;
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
     * Holds the last type picker shown; showType replaces it on each call.
     */
    private TypeBarChooseDialogFragment typeDialog;


    /**
     * Stays null until bindElement receives a BarPrintView. Handlers other than the font-size seek
     * bar use it without checking, so an element must be bound before the user edits.
     */
    private BarPrintView barcodeElement;

    /**
     * True only while fillFormatFields writes the inputs, so the three text watchers skip changes
     * that come from the data itself.
     */
    private boolean isUpdatingFields = false; // 标志位

    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private PrintTextParameterFragment.TextParameterListener parameterListener;


    public SerialBarParameterFragment() {
    }

    /**
     * Loads the element's data into every control. Anything that is not a BarPrintView, including
     * null, is ignored and leaves the previous binding in place. The format fields are filled
     * first with the flag raised, so the watchers do not write the same values back.
     */
    public void bindElement(PrintItemView element) {
        if (element != null && element instanceof BarPrintView) {
            barcodeElement = (BarPrintView) element;
            fillFormatFields(barcodeElement.getData());

            //文字位置
            switch (barcodeElement.getData().getTextLocation()) {
                // Stored location codes and chooser indices run in opposite order: stored 0
                // selects index 2, 1 stays 1, and 2 selects index 0. Any other code leaves the
                // chooser as it was.
                case 0:
                    textLocationChooseView.setSelectedIndex(2);
                    break;
                case 1:
                    textLocationChooseView.setSelectedIndex(1);
                    break;
                case 2:
                    textLocationChooseView.setSelectedIndex(0);
                    break;
            }
            //类型
            textTypeView.setText(BarcodeFormatUtils.getChooseBarcodeName(barcodeElement.getData().getBarCodeType()));

            // Always reopens on the first page, matching the visibility set just below.
            parameterChooseView.setIndex(0);
            llBar.setVisibility(View.GONE);
            clFirst.setVisibility(View.VISIBLE);


            //字号
            fontSizeSeekBar.setProgress(barcodeElement.getData().getFont().getFontSize() / 2.0F);
            //字对齐
            switch (barcodeElement.getData().getFont().getAlignHorizontal()) {
                // Same reversed mapping as the text location: stored alignment 0 selects index 2
                // and stored 2 selects index 0.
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
            //样式
            updateStyleChooseView(barcodeElement.getData());
        }
    }

    /**
     * The arguments bundle is empty; all state comes later through bindElement.
     */
    public static SerialBarParameterFragment newInstance() {
        Bundle args = new Bundle();
        SerialBarParameterFragment fragment = new SerialBarParameterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fails fast with a RuntimeException when the host lacks the callback interface, because
     * onHide and toSure call it without a check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PrintTextParameterFragment.TextParameterListener) {
            parameterListener = (PrintTextParameterFragment.TextParameterListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        parameterListener = null;
    }

    /**
     * Unregisters the listener registered in onViewCreated, so keyboard changes no longer resize
     * bottomView once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parameter_serial_bar, container, false);
    }

    /**
     * Each handler reads barcodeElement at the moment it fires, so binding a different element
     * later needs no rewiring.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //键盘高度变化时调整底部占位高度
        Keyboard4Utils.registerKeyboardHeightListener(getActivity(), keyboardHeightListener);

        // Focusing any of the three inputs opens the soft keyboard for that input.
        editTextPrefix.setOnFocusChangeListener(focusListener);
        editTextSuffix.setOnFocusChangeListener(focusListener);
        editTextInitNumber.setOnFocusChangeListener(focusListener);

        initTextListeners();


        initParameterChooseView();

        //文字位置
        textLocationChooseView.setListener(this::applyTextLocation);


        //字号
        fontSizeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Progress is half the stored font size, so dragging to 12 sets size 24. The
                // programmatic setProgress in bindElement is not fromUser, so it is not echoed
                // back.
                if (seekParams.fromUser && barcodeElement != null) {
                    barcodeElement.setFontTextFont(seekParams.progress * 2);
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        //字对齐
        alignChooseView.setListener(new RightChooseView.ChooseListener() {
            @Override
            public void onChoose(int index) {
                // Index 0 stores alignment 2 and index 2 stores 0, the inverse of the mapping in
                // bindElement; other indices change nothing.
                switch (index) {
                    case 0:
                        barcodeElement.setFontTextAlign(2);
                        break;
                    case 1:
                        barcodeElement.setFontTextAlign(1);
                        break;
                    case 2:
                        barcodeElement.setFontTextAlign(0);
                        break;
                }
            }
        });

        //样式 加粗、斜体、下划线
        styleChooseView.setListener(new RightMultipleChooseView.MultipleChooseListener() {
            @Override
            public void onChoose(int index, boolean isChoose) {
                // Each toggle changes one flag on the shared font object and then reapplies the
                // whole style: index 0 is bold, 1 is italic, and any other index is underline.
                BarPrintView barcodeElement = SerialBarParameterFragment.this.barcodeElement;
                final SerialBarPrintData textData = barcodeElement.getData();
                //加粗
                if (index == 0) {
                    textData.getFont().setBold(isChoose);
                    barcodeElement.applyTextStyle(textData);
                } else if (index == 1) {
                    //斜体
                    textData.getFont().setItalics(isChoose);
                    barcodeElement.applyTextStyle(textData);
                } else {
                    //下划线
                    textData.getFont().setUnderLine(isChoose);
                    barcodeElement.applyTextStyle(textData);
                }
            }
        });
    }

    /**
     * 初始化参数页切换
     */
    private void initParameterChooseView() {
        // Page 0 shows clFirst and page 1 shows llBar; any other flag leaves visibility unchanged.
        parameterChooseView.setIndex(0);
        parameterChooseView.setListener(new ParameterChooseView.SelectListener() {
            @Override
            public void onOptionSelected(int flag) {
                if (flag == 0) {
                    llBar.setVisibility(View.GONE);
                    clFirst.setVisibility(View.VISIBLE);
                } else if (flag == 1) {
                    llBar.setVisibility(View.VISIBLE);
                    clFirst.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHide() {
                // Closes the keyboard and notifies the host. Unlike toSure, it does not save the
                // field contents first.
                KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
                parameterListener.onParameterChanged();
            }
        });
    }

    /**
     * Trial-encodes the element's current text in the chosen format at 20 by 20. A null bitmap
     * means the text cannot be encoded that way, and this is reported as an error carrying the
     * localized message. Nothing is emitted once the subscriber has disposed.
     */
    private void generateBarcodeBitmap(int index, ObservableEmitter<Bitmap> emitter) {
        Bitmap bitmap = BarcodeEncoder.createBarcode(barcodeElement.getText(),
                BarcodeFormatUtils.getBarcodeFormat(index), 20, 20, false);
        if (bitmap != null) {
            if (!emitter.isDisposed()) {
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        } else {
            if (!emitter.isDisposed()) {
                //提示哪些是1D码
                emitter.onError(new Exception(Utils.getApp().getResources().getString(R.string.not_support_1d_format)));
                //结束
                emitter.onComplete();
            }

        }
    }

    /**
     * 显示选择一维码的类型
     */
    @OnClick(R.id.textTypeView)
    public void showType() {
        // Opens the picker with the current type preselected; the choice comes back through
        // typeChooseListener.
        typeDialog = TypeBarChooseDialogFragment.newInstance(barcodeElement.getData().getBarCodeType());
        typeDialog.setOnChooseListener(typeChooseListener);
        typeDialog.show(getChildFragmentManager(), TypeBarChooseDialogFragment.class.getSimpleName());

    }

    /**
     * Forwards the picked type to applyBarcodeType, which tests it before storing it.
     */
    TypeBarChooseDialogFragment.BarTypeChooseListener typeChooseListener = new TypeBarChooseDialogFragment.BarTypeChooseListener() {
        @Override
        public void onBarTypeChosen(int type) {
            applyBarcodeType(type);
        }
    };


    /**
     * 处理条形码类型选择
     */
    private void applyBarcodeType(int index) {
        // Encoding runs on the io scheduler and results arrive on the main thread. The type is
        // stored and its name shown only after a successful encode, so an unsupported choice
        // leaves the element unchanged and shows a toast.
        Observable.<Bitmap>create(e -> generateBarcodeBitmap(index, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading is hidden again by onError or onComplete.
                        showLoading();
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        barcodeElement.setBarcodeFormat(index);
                        textTypeView.setText(BarcodeFormatUtils.getChooseBarcodeName(index));
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showShort(R.string.not_support_1d_format);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 文字位置
     */
    private void applyTextLocation(int index) {
        // Index 0 stores location 2 and index 2 stores 0; other indices are ignored.
        switch (index) {
            case 0:
                barcodeElement.setTextLocation(2);
                break;
            case 1:
                barcodeElement.setTextLocation(1);
                break;
            case 2:
                barcodeElement.setTextLocation(0);
                break;
        }
    }

    /**
     * 初始化文本监听
     */
    private void initTextListeners() {
        // Prefix, suffix and starting number each save the whole format after every edit, unless
        // fillFormatFields is the one writing them.
        editTextPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isUpdatingFields) {
                    saveFormatFromFields();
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
                if (!isUpdatingFields) {
                    saveFormatFromFields();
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
                if (!isUpdatingFields) {
                    saveFormatFromFields();
                }
            }
        });

        // The increment stepper saves the whole format on every value change.
        increaseRightView.setLisenter(new AddSubView.ValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                saveFormatFromFields();
            }
        });


    }

    /**
     * A null or empty prefix or suffix becomes an empty field. The starting number is shown in
     * decimal, so a stored 7 appears as "7".
     */
    private void fillFormatFields(SerialBarPrintData serialBarPrintData) {
        isUpdatingFields = true; // 开始更新
        if (!TextUtils.isEmpty(serialBarPrintData.getFormat().getPrefix())) {
            editTextPrefix.setText(serialBarPrintData.getFormat().getPrefix());
        } else {
            editTextPrefix.setText("");
        }
        if (!TextUtils.isEmpty(serialBarPrintData.getFormat().getSuffix())) {
            editTextSuffix.setText(serialBarPrintData.getFormat().getSuffix());
        } else {
            editTextSuffix.setText("");
        }
        editTextInitNumber.setText(serialBarPrintData.getFormat().getInitialNumber() + "");
        increaseRightView.setCurrentIndex(serialBarPrintData.getFormat().getIncrementalData());
        isUpdatingFields = false; // 结束更新
    }

    /**
     * Reads all inputs into the element's format object, pushes it back with setFormat, and shows
     * the text returned by getGenerateText as a preview.
     */
    private void saveFormatFromFields() {
        Format format = barcodeElement.getData().getFormat();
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
        // An empty starting-number field keeps the previously stored value. Text that
        // Integer.parseInt rejects, such as "12a" or "3000000000" (beyond int range), is ignored
        // the same way.
        if (!TextUtils.isEmpty(editTextInitNumber.getText())) {
            int value = 0;
            try {
                value = Integer.parseInt(editTextInitNumber.getText().toString());
                format.setInitialNumber(value);
            } catch (NumberFormatException e) {
                // nothing to do
            }
        }
        // The stepper value is truncated to int, so 2.0 stores 2.
        format.setIncrementalData((int) increaseRightView.getCurrentIndex());
        barcodeElement.setFormat(format);
        editShowInfoRight.setText(barcodeElement.getGenerateText()); //设置 预览
    }


    /**
     * 重制
     */
    @OnClick(R.id.btReset)
    public void reset() {
        // Restores the defaults of no prefix or suffix, starting number 0 and increment 1, then
        // redisplays them with the text watchers muted.
        Format format = barcodeElement.getData().getFormat();
        format.setPrefix("");
        format.setSuffix("");
        format.setInitialNumber(0);
        format.setIncrementalData(1);
        barcodeElement.setFormat(format);
        fillFormatFields(barcodeElement.getData());
    }

    /**
     * 确认按钮
     */
    @OnClick(R.id.btSure)
    protected void toSure() {
        // Saving and then refilling normalizes what is shown: typing "007" saves 7 and the field
        // then reads "7", while an unparsable entry reverts to the stored number.
        saveFormatFromFields(); //1 更新一下数据
        fillFormatFields(barcodeElement.getData());
        KeyboardUtils.closeKeybord(editTextInitNumber, getContext());
        parameterListener.onParameterChanged();
    }


    /**
     * Shared by the three inputs; it opens the keyboard only on gaining focus, never closes it.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                KeyboardUtils.openKeybord(((EditText) v), getContext());
            }
        }
    };

    /**
     * 键盘高度变化时调整底部占位高度
     */
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {

            // A closed keyboard (height 0 or less) shrinks the spacer to 1 pixel. Otherwise the
            // spacer is the keyboard height less 48 dp converted by dpToPx; if that conversion
            // gives 144 px, an 800 px keyboard leaves 656 px.
            if (height <= 0) {
                height = 1;
            } else {
                height = height - EmojiPanelView.dpToPx(getContext(), 48);
            }
            // The cast requires bottomView to sit inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.height = height;
            bottomView.setLayoutParams(layoutParams);
        }
    };

    /**
     * Nothing to load here; the data arrives through bindElement.
     */
    @Override
    public void loadData() {

    }

    /**
     * There is no presenter; the fragment edits the bound element directly.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    /**
     * Sets each of the three style toggles explicitly on or off, so no selection carries over from
     * an element bound earlier.
     */
    private void updateStyleChooseView(SerialBarPrintData textData) {
        if (textData.getFont().isBold()) {
            styleChooseView.selectIndex(0);
        } else {
            styleChooseView.deselectIndex(0);
        }
        if (textData.getFont().isItalics()) {
            styleChooseView.selectIndex(1);
        } else {
            styleChooseView.deselectIndex(1);
        }
        if (textData.getFont().isUnderLine()) {
            styleChooseView.selectIndex(2);
        } else {
            styleChooseView.deselectIndex(2);
        }
    }
}
