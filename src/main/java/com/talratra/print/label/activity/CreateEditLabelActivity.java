/*
 * Lets the user create a new label template or change the size and print settings of an existing
 * one, then passes the result on through BigDataSendByActivityUtils.startToEditTemplateActivity
 * and closes. initViews reads the current device from MmkvUtils and builds the paper-type,
 * feed-direction and tail-direction pickers and the cable-label switch. It then calls
 * fillFromTemplate, which either loads a template from the Intent or saved state or applies the
 * device's defaults. The fields paperType, feedDirect and cableProperty hold the user's choices:
 * listeners update them and create() copies them into the template's AllPrintData. Picking another
 * device in the dialog resets the direction, default size, paper list and cable-label section.
 */
package com.talratra.print.label.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.dialog.DeviceChooseDialogFragment;
import com.talratra.print.label.entity.CheckUpdateData;
import com.talratra.print.label.entity.DeviceTypeEntity;
import com.talratra.print.label.entity.PaperTypeItemData;
import com.talratra.print.label.entity.Template;
import com.talratra.print.label.lemin.R;
import com.talratra.print.label.print.AllPrintData;
import com.talratra.print.label.print.CableProperty;
import com.talratra.print.label.print.data.TextLabelData;
import com.talratra.print.label.print.view.view.TextLabelView;
import com.talratra.print.label.utils.BigDataSendByActivityUtils;
import com.talratra.print.label.utils.InputFilterMinMax;
import com.talratra.print.label.utils.Keyboard4Utils;
import com.talratra.print.label.utils.KeyboardUtils;
import com.talratra.print.label.utils.MathUtils;
import com.talratra.print.label.utils.MmkvUtils;
import com.talratra.print.label.view.SelectListView;

import java.util.ArrayList;
import java.util.List;

import com.talratra.print.label.base.mvp.BasePresenter;

public class CreateEditLabelActivity extends BaseMvpActivity {

    @BindView(R.id.etWidth)
    EditText etWidth;
    @BindView(R.id.etHeight)
    EditText etHeight;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.btCreate)
    Button btCreate;

    @BindView(R.id.pagerTypeSelectView)
    SelectListView<PaperTypeItemData> pagerTypeSelectView;

    @BindView(R.id.selectRotaView)
    SelectListView<SelectListView.SelectItem> selectRotaView;

    @BindView(R.id.selectTailRotationView)
    SelectListView<SelectListView.SelectItem> selectTailRotationView;

    @BindView(R.id.swicthView)
    Switch swicthView;
    @BindView(R.id.clTailBottom)
    ConstraintLayout clTailBottom;

    @BindView(R.id.etMM)
    EditText etMM;
    @BindView(R.id.tvDeviceType)
    TextView tvDeviceType;
    @BindView(R.id.clTableLabel)
    ConstraintLayout clTableLabel;
    @BindView(R.id.bottomView)
    View bottomView;


    /**
     * Paper type code as stored in AllPrintData, not a list position;
     * PaperTypeItemData.getPagerTypeIndex maps it to a row of pagerTypeSelectView.
     */
    private int paperType = 0;

    /**
     * Position 0 to 3 in selectRotaView (normal, right 90, 180, left 90), also passed to
     * deviceType to get the allowed and default sizes for that direction.
     */
    private int feedDirect = 0;

    /**
     * Replaced by the template's own cable settings in edit mode; the switch, tail picker and
     * lengthWatcher write into whichever object is held here.
     */
    private CableProperty cableProperty = new CableProperty();

    /**
     * Null means create mode, non-null means edit mode; create(), onBackPressed and
     * onSaveInstanceState all branch on it.
     */
    private Template template;
    DeviceTypeEntity deviceType;
    DeviceChooseDialogFragment deviceChooseDialog;

    /**
     * 从Intent或保存的状态中读取模板并填充界面
     */
    private void fillFromTemplate(Bundle savedInstanceState) {
        // On a fresh start the template comes from the Intent; after recreation it comes from the
        // bundle written by onSaveInstanceState. In create mode that bundle held no template, so
        // defaults are applied again.
        if (savedInstanceState == null) {
            this.template = BigDataSendByActivityUtils.getTemplate(getIntent());
        } else {
            this.template = BigDataSendByActivityUtils.getTemplate(savedInstanceState);
        }
        if (this.template != null) {
            AllPrintData allPrintData = template.getAllPrintData();
            etName.setText(template.getName());
            etWidth.setText(allPrintData.getPrintWidth() + "");
            etHeight.setText(allPrintData.getPrintHeight() + "");
            setTitleWithBack(getString(R.string.setting), true);
            btCreate.setText(R.string.save);

            paperType = allPrintData.getPaperType();
            // Relies on deviceType, which initViews sets before calling this method.
            int pagerTypeIndex = PaperTypeItemData.getPagerTypeIndex(deviceType, paperType);
            pagerTypeSelectView.updateSelection(pagerTypeIndex);

            feedDirect = allPrintData.getFeedDirect();
            selectRotaView.setSelectedPosition(feedDirect);

            cableProperty = allPrintData.getCableLabels();

            swicthView.setChecked(cableProperty.isOn());
            if (cableProperty.isOn()) {
                clTailBottom.setVisibility(View.VISIBLE);
            } else {
                clTailBottom.setVisibility(View.GONE);

            }
            // The cable direction is used directly as a position in the up, down, left, right list
            // built in initViews.
            selectTailRotationView.setSelectedPosition(cableProperty.getDirect());
            etMM.setText(cableProperty.getLength() + "");
            // Limits come from the template's feed direction, so the width and height bounds match
            // the orientation being edited.
            etWidth.setFilters(new InputFilter[]{new InputFilterMinMax(1, deviceType.getRealMaxWidth(feedDirect))});
            etHeight.setFilters(new InputFilter[]{new InputFilterMinMax(1, deviceType.getRealMaxHeight(feedDirect))});
        } else {
            // 初始化旋转
            initFeedDirect();
            applyDefaultSize();
        }
       // Runs in both modes so the device button always shows the active model.
       tvDeviceType.setText(deviceType.getModel());
    }

    /**
     * Resets width and height to the device defaults for the current feedDirect and sets the
     * matching 1-to-max limits.
     */
    private void applyDefaultSize() {
        // Filters also act on setText, so the old limits are cleared first; otherwise a default
        // from a new direction or device could be cut by the previous maximum.
        etWidth.setFilters(new InputFilter[]{});
        etHeight.setFilters(new InputFilter[]{});
        etWidth.setText(deviceType.getRealDefaultWidth(feedDirect) + "");
        etHeight.setText(deviceType.getRealDefaultHeight(feedDirect) + "");
        etWidth.setFilters(new InputFilter[]{new InputFilterMinMax(1, deviceType.getRealMaxWidth(feedDirect))});
        etHeight.setFilters(new InputFilter[]{new InputFilterMinMax(1, deviceType.getRealMaxHeight(feedDirect))});
    }

    private void initFeedDirect() {
        feedDirect = deviceType.getFeedDirect();
        selectRotaView.updateSelection(feedDirect);
    }

    /**
     * Grows the bottom spacer to the keyboard height so the fields can scroll above the keyboard.
     */
    Keyboard4Utils.KeyboardHeightListener keyboardHeightListener = new Keyboard4Utils.KeyboardHeightListener() {
        @Override
        public void onKeyboardHeightChanged(int height) {
            // 底部占位视图随键盘高度调整，避免输入框被键盘遮挡
            if (height <= 0) {
                // A hidden keyboard shrinks the spacer to 1 px rather than 0; a visible one adds
                // 50 px of margin, so a keyboard of 800 gives 850.
                height = 1;
            } else {
                height += 50;
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
            layoutParams.height = height;
            bottomView.setLayoutParams(layoutParams);
        }
    };

    /**
     * INVISIBLE, not GONE, hides the cable-label section while keeping its space in the layout.
     */
    private void updateCableLabelVisibility() {
        if (deviceType.getIsCableProperty() != 0) {
            clTableLabel.setVisibility(View.VISIBLE);
        } else {
            clTableLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the paper list for the given device and reselects the current paperType code in
     * that device's list.
     */
    private void setupPaperTypeView(DeviceTypeEntity deviceTypeEntity) {
        int pagerTypeIndex = PaperTypeItemData.getPagerTypeIndex(deviceTypeEntity, paperType);
        pagerTypeSelectView.setItemsWithSelection(PaperTypeItemData.getPagerItemList(deviceTypeEntity), pagerTypeIndex);
        pagerTypeSelectView.setOnChooseListener(new SelectListView.OnChooseListener<PaperTypeItemData>() {
            @Override
            public void onChoose(int position, SelectListView.SelectEntry<PaperTypeItemData> entry) {
                // Stores the item's type code, not the position, because positions differ between
                // devices.
                paperType = entry.getData().getPagerType();
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // deviceType must be set first, because setupPaperTypeView, updateCableLabelVisibility and
        // fillFromTemplate all read it.
        deviceType = MmkvUtils.getInstance().getCurrentDevice();
        Keyboard4Utils.registerKeyboardHeightListener(this, keyboardHeightListener);
        setTitleWithBack(getString(R.string.create_new), true);
        setupPaperTypeView(deviceType);
        updateCableLabelVisibility();
        List<SelectListView.SelectItem> items = new ArrayList<>();
        items.add(new SelectListView.SelectItem(getString(R.string.normal)));
        items.add(new SelectListView.SelectItem(getString(R.string.right90)));
        items.add(new SelectListView.SelectItem(getString(R.string.reverse_180)));
        items.add(new SelectListView.SelectItem(getString(R.string.left90)));
        // Position 0 is only provisional; fillFromTemplate then selects the template's direction
        // or the device's own direction.
        selectRotaView.setItemsWithSelection(items, 0);
        selectRotaView.setOnChooseListener(new SelectListView.OnChooseListener() {
            @Override
            public void onChoose(int position, SelectListView.SelectEntry entry) {
                // Changing direction drops any typed size and loads that direction's defaults,
                // because width and height limits swap with rotation.
                feedDirect = position;
                applyDefaultSize();
            }
        });

        List<SelectListView.SelectItem> rotationItems = new ArrayList<>();
        rotationItems.add(new SelectListView.SelectItem(getString(R.string.tail_direct_up)));
        rotationItems.add(new SelectListView.SelectItem(getString(R.string.tail_direct_down)));
        rotationItems.add(new SelectListView.SelectItem(getString(R.string.tail_direct_left)));
        rotationItems.add(new SelectListView.SelectItem(getString(R.string.tail_direct_right)));
        selectTailRotationView.setItemsWithSelection(rotationItems, 0);
        selectTailRotationView.setOnChooseListener(new SelectListView.OnChooseListener() {
            @Override
            public void onChoose(int position, SelectListView.SelectEntry entry) {
                cableProperty.setDirect(position);

            }
        });

        swicthView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    clTailBottom.setVisibility(View.VISIBLE);
                } else {
                    clTailBottom.setVisibility(View.GONE);
                }
                cableProperty.setOn(isChecked);
            }
        });
        // Added before fillFromTemplate, so the template's length written into etMM also passes
        // through setLength.
        etMM.addTextChangedListener(lengthWatcher);
        fillFromTemplate(savedInstanceState);
    }

    TextWatcher lengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty value is parsed as whole millimetres into cableProperty.
            if (!TextUtils.isEmpty(s)) {
                cableProperty.setLength(Integer.parseInt(s.toString()));
            } else {
                ToastUtils.showShort("不能为空字符串");
                // The watcher is removed while "0" is written back, so setText does not call
                // afterTextChanged again from inside itself.
                etMM.removeTextChangedListener(lengthWatcher);
                etMM.setText("0");
                etMM.addTextChangedListener(lengthWatcher);
            }
        }
    };

    /**
     * Checks the three fields, enforces the device maximum for the current direction, then builds
     * or updates the template. The content is re-encoded last so it includes every setting.
     */
    @OnClick(R.id.btCreate)
    public void create() {
        if (TextUtils.isEmpty(etName.getText().toString())) {
            ToastUtils.showShort(R.string.label_name_not_empty);
            return;
        }
        if (TextUtils.isEmpty(etWidth.getText().toString())) {
            ToastUtils.showShort(R.string.print_width_not_empty);
            return;
        }
        if (TextUtils.isEmpty(etHeight.getText().toString())) {
            ToastUtils.showShort(R.string.print_height_not_empty);
            return;
        }
        int width = Integer.parseInt(etWidth.getText().toString());
        int height = Integer.parseInt(etHeight.getText().toString());

        // The minimum of 1 is enforced only by the input filters; only the upper bound is checked
        // again here.
        int realMaxWidth = deviceType.getRealMaxWidth(feedDirect);
        int realMaxHeight = deviceType.getRealMaxHeight(feedDirect);

        if (width > realMaxWidth) {
            ToastUtils.showShort("超过最大宽度" + realMaxWidth);
            return;
        }
        if (height > realMaxHeight) {
            ToastUtils.showShort("超过最大高度" + realMaxHeight);
            return;
        }

        String name = etName.getText().toString();

        if (template != null) {
            AllPrintData allPrintData = template.getAllPrintData();
            // The float cast avoids integer division. Keeping the drawing width and scaling its
            // height by the new ratio keeps the aspect ratio: 668 wide with 40 by 30 gives 501.
            allPrintData.setDrawHeight(allPrintData.getDrawWidth() * (height / (float) width));
            allPrintData.setPrintWidth(width);
            allPrintData.setPrintHeight(height);
            allPrintData.setPaperType(paperType);
            allPrintData.setFeedDirect(feedDirect);

            allPrintData.setCableLabels(cableProperty);
            template.setName(name);
            allPrintData.setLabelName(name);

            // Must follow every setter above, because the stored content is a snapshot of
            // allPrintData at this moment.
            template.setContent(allPrintData.getContentBase64());
            BigDataSendByActivityUtils.startToEditTemplateActivity(this, template);
            finish();
        } else {
            Template template1 = EditTemplateActivity.createTemplate(width, height, name, paperType);
            AllPrintData entity = template1.getAllPrintData();
            // New templates use a fixed drawing width of 668. The height is the height-to-width
            // ratio times that width, cut to an int: 50 by 30 gives 0.6 × 668 = 400.8, stored as
            // 400.
            entity.setDrawWidth(668.0F);
            entity.setDrawHeight((int) (MathUtils.divide(entity.getPrintHeight(), entity.getPrintWidth()) * entity.getDrawWidth()));

            entity.setPaperType(paperType);
            entity.setFeedDirect(feedDirect);

            entity.setCableLabels(cableProperty);

            List<TextLabelData> textLabels = new ArrayList<>();
            // Gives every new template one default text label sized to the label.
            textLabels.add(TextLabelView.createDefaultData(height, width));
            entity.setTextLabel(textLabels);
            template1.setContent(entity.getContentBase64());
            BigDataSendByActivityUtils.startToEditTemplateActivity(this, template1);
            finish();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used on this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_edit_label;
    }

    @Override
    public void showUpdateInfo(CheckUpdateData data) {

    }

    /**
     * In edit mode, going back reopens the editor with the template as it is held here; in create
     * mode the screen just closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // 判断是否被编辑页面打开
        if (template != null) {
            BigDataSendByActivityUtils.startToEditTemplateActivity(this, template);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to match the registration in initViews, so the listener and this
        // activity are not kept after destruction.
        Keyboard4Utils.unregisterKeyboardHeightListener(keyboardHeightListener);
    }



    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the template is saved; the other field values are rebuilt by initViews after
        // recreation.
        BigDataSendByActivityUtils.saveTempToBundle(outState, template);
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.tvDeviceType)
    public void showDeviceType() {
        // 关闭键盘
        KeyboardUtils.closeKeybord(etHeight, getApplicationContext());
        // The dialog covers the form, so the spacer is shrunk at once instead of waiting for the
        // keyboard callback.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomView.getLayoutParams();
        layoutParams.height = 1;
        bottomView.setLayoutParams(layoutParams);
        deviceChooseDialog = DeviceChooseDialogFragment.newInstance(tvDeviceType.getText().toString());
        deviceChooseDialog.setOnChooseListener(new DeviceChooseDialogFragment.OnDeviceChosenListener() {
            @Override
            public void onChosen(DeviceTypeEntity device) {
                // Saving the device makes it the current device read by initViews the next time
                // this screen opens.
                deviceType = device;
                MmkvUtils.getInstance().saveCurrentDevice(device);
                // 更新当前设备类型
                tvDeviceType.setText(device.getModel());
                // 更新方向
                initFeedDirect();
                // 更新默认尺寸显示
                applyDefaultSize();
                //  更新纸张类型
                setupPaperTypeView(deviceType);
                //  更新线标显示
                updateCableLabelVisibility();
            }
        });
        deviceChooseDialog.show(getSupportFragmentManager(), DeviceChooseDialogFragment.class.getSimpleName());
    }
}
